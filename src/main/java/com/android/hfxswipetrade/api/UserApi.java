/*
 * Declares the Retrofit endpoints of the app. Fixed paths resolve against the base URL built in
 * RestClient, and methods that take @Url call whatever full address the caller passes. POST
 * methods send form-encoded fields, and Gson turns each answer into the model type named in the
 * Call. An answer that is not a success goes to onError through ApiManager.
 */
package com.android.hfxswipetrade.api;

import com.android.hfxswipetrade.model.CountryData;
import com.android.hfxswipetrade.model.LoginModel;
import com.android.hfxswipetrade.model.MainData;
import com.android.hfxswipetrade.model.calculator.CalculatorMain;
import com.android.hfxswipetrade.model.fq.FaqMain;
import com.android.hfxswipetrade.model.masterintro.MasterIntroMain;
import com.android.hfxswipetrade.model.mastervideos.MasterVideoMain;
import com.android.hfxswipetrade.model.setting.SettingMain;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UserApi {
    /**
     * Calls the full address given by the caller and reads its answer into CountryData.
     */
    @GET
    Call<CountryData> getCountry(@Url String url);

    /**
     * Sends the calculator inputs as strings to an address the caller supplies; the result is a
     * CalculatorMain.
     */
    @FormUrlEncoded
    @POST
    Call<CalculatorMain> getResult(@Url String url, @Field("pair") String pair, @Field("account") String account,
                                   @Field("percent") String percent, @Field("entry") String entry,
                                   @Field("loss") String loss, @Field("risk") String risk);

    /**
     * Every value, including the device and version details, is posted as a form field.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<LoginModel> login(@Field("api_key") String apiKey, @Field("email") String email,
                           @Field("password") String password, @Field("token") String token,
                           @Field("device_type") String deviceType, @Field("device_name") String deviceName,
                           @Field("version_code") String versionCode, @Field("app_version") String appVersion);

    /**
     * Takes the same credentials and device fields as login, minus the version details.
     */
    @FormUrlEncoded
    @POST("api/logout")
    Call<LoginModel> logout(@Field("api_key") String apiKey, @Field("email") String email,
                            @Field("password") String password, @Field("token") String token,
                            @Field("device_type") String deviceType);

    /**
     * The answer lists the signals in MainDataModel.data.
     */
    @FormUrlEncoded
    @POST("api/signals")
    Call<MainData.MainDataModel> getData(@Field("token") String token, @Field("api_key") String apiKey,
                                         @Field("email") String email, @Field("password") String password);

    /**
     * Returns both the user's current choices and the options they can choose from.
     */
    @FormUrlEncoded
    @POST("api/setting")
    Call<SettingMain> getSetting(@Field("api_key") String apiKey, @Field("email") String email,
                                 @Field("password") String password);

    /**
     * Booleans are sent as "true" or "false", and each list element is sent as its own repeated
     * field such as "trade_type[]", so an empty list sends no field at all.
     */
    @FormUrlEncoded
    @POST("api/update_setting")
    Call<SettingMain> updateSetting(@Field("api_key") String apiKey, @Field("email") String email,
                                    @Field("password") String password, @Field("phone_subscription") boolean mobile,
                                    @Field("email_subscription") boolean emailSubscription,
                                    @Field("trade_type[]") List<String> tradeType,
                                    @Field("trade_source[]") List<String> tradeSource,
                                    @Field("time_of_day[]") List<String> timeOfDay,
                                    @Field("alert_type[]") List<String> alertType);

    /**
     * The page number is sent as a string field.
     */
    @FormUrlEncoded
    @POST("api/master_videos")
    Call<MasterVideoMain> getMasterVideos(@Field("api_key") String apiKey, @Field("email") String email,
                                          @Field("page") String page, @Field("video_type") String videoType,
                                          @Field("language") String language);

    /**
     * Needs only the key and email.
     */
    @FormUrlEncoded
    @POST("api/master_intro_videos")
    Call<MasterIntroMain> getMasterIntroVideos(@Field("api_key") String apiKey, @Field("email") String email);

    /**
     * The answer holds the list of questions and answers.
     */
    @FormUrlEncoded
    @POST("api/faq")
    Call<FaqMain> getFaq(@Field("api_key") String apiKey);

    /**
     * A GET with no parameters; the answer is left as a raw JsonObject.
     */
    @GET("api/video")
    Call<JsonObject> getVideo();

    /**
     * The answer is read as a raw JsonArray; ChatActivity reads "user" and "message" from each
     * element.
     */
    @GET
    Call<JsonArray> getMessages(@Url String url);
}

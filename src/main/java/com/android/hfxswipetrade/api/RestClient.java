package com.android.hfxswipetrade.api;

import android.os.Handler;
import android.os.Looper;

import com.zallarix.BuildConfig;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the app. The system property "app.server" (for example
 * http://127.0.0.1:8099) sends every request, whatever host it names, to that server instead.
 */
public class RestClient {
    private static UserApi userApi;

    public static UserApi get() {
        if (userApi == null) {
            Handler main = new Handler(Looper.getMainLooper());
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(local(chain.request().url().toString())).build()))
                    .build();
            userApi = new Retrofit.Builder()
                    .baseUrl(BuildConfig.SERVER_REMOTE_URL + "/")
                    .client(client)
                    .callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(UserApi.class);
        }
        return userApi;
    }

    public static UserApi get1() {
        return get();
    }

    /**
     * The address to call for url: url itself, or its path and query on the "app.server" host.
     */
    public static String local(String url) {
        String server = System.getProperty("app.server");
        HttpUrl to = server == null ? null : HttpUrl.parse(server);
        HttpUrl from = HttpUrl.parse(url);
        if (to == null || from == null) {
            return url;
        }
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }
}

/*
 * Login screen that either jumps straight to MainActivity when saved credentials exist, or checks
 * the typed email, password and terms box and sends a login request through apiManager. The login
 * request and a video-info request both report back to this activity as ResponseListener, and
 * onSuccess and onError tell them apart by comparing the call with loginCall. A successful login
 * stores the credentials, a next-check time and server settings in PrefsManager, then opens
 * MainActivity, with an alert first when no notification token is stored. The video reply puts a
 * video code into Config and shows or hides the video link.
 */
package com.android.hfxswipetrade.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.android.hfxswipetrade.api.ResponseListener
import com.android.hfxswipetrade.model.DataModel
import com.android.hfxswipetrade.model.GetVideoModel
import com.android.hfxswipetrade.model.LoginModel
import com.android.hfxswipetrade.utils.CommonUtils.createClosingAlert
import com.android.hfxswipetrade.utils.CommonUtils.getSnackbar
import com.android.hfxswipetrade.utils.CommonUtils.get_date
import com.android.hfxswipetrade.utils.CommonUtils.isOnline
import com.android.hfxswipetrade.utils.Config
import com.android.hfxswipetrade.utils.PrefsManager
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zallarix.R

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call

/**
 * Acts as its own click listener, YouTube initialisation listener and API response listener, so
 * every callback for this screen lands in the methods below.
 */
class LoginActivity : BaseActivity(),
    View.OnClickListener,
    YouTubePlayer.OnInitializedListener,
    ResponseListener {

    private var youTubeView: YouTubePlayerView? = null
    /**
     * Starts empty, is replaced by the "Data" extra when the activity is started with one, and is
     * forwarded to MainActivity by checkLogIn.
     */
    var list = ArrayList<DataModel>()
    /**
     * Kept so onSuccess and onError can recognise the login response by identity, and so treat
     * every other response as the video reply.
     */
    private var loginCall: Call<LoginModel>? = null
    private var videoCall: Call<JsonObject>? = null
    /**
     * "0" or "" both count as having no device token, in onClick and again after a successful
     * login.
     */
    var token: String? = "0"

    /**
     * email and pass live at class level, so they outlive this activity instance once checkLogIn
     * or a login click fills them.
     */
    companion object {
        const val MyPREFERENCES: String = "MyPrefs"
        var LOGINKEY: String = "loginKey"
        var EMAILKEY: String = "emailKey"
        var PASSKEY: String = "passKey"
        private const val RECOVERY_DIALOG_REQUEST = 1
        var email: String? = null
        var pass: String? = null
    }

    var sharedpreferences: PrefsManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        com.google.firebase.FirebaseApp.initializeApp(this)

        // Runs only on versions above S_V2, that is API 33 and later, where POST_NOTIFICATIONS is
        // a runtime permission.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.S_V2) {
            requestPermission()
        }

        if (intent.hasExtra("Data")) {
            list =
                intent.getSerializableExtra("Data") as ArrayList<DataModel>
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setBackgroundDrawableResource(R.drawable.background4)
        findViewById<EditText>(R.id.password)!!.typeface = Typeface.DEFAULT
        // Must be created before checkLogIn, which unwraps it with !!.
        sharedpreferences = PrefsManager(this)
        // If checkLogIn finishes the activity, the rest of onCreate still runs, because finish
        // does not return from this method.
        checkLogIn()
        getVideo()

        findViewById<Button>(R.id.login).setOnClickListener(this)
        findViewById<TextView>(R.id.tvVideo).setOnClickListener(this)
        findViewById<TextView>(R.id.video_play).setOnClickListener(this)
    }


    private fun requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 1000 is the value onRequestPermissionsResult matches on.
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1000)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1000 && grantResults.size == 1) {
            val permissionRes = grantResults[0]
        }
    }

    override fun onPause() {

        try {
            // Reloads the stored token when the screen is left; any failure is swallowed so
            // super.onPause is still reached.
            token = sharedpreferences!!.getData("token", "0")

        } catch (e: Exception) {
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Auto-login needs loginKey "1" and a non-empty stored email and password; the defaults "0"
     * and "" keep a fresh install on this screen, and finish stops Back from returning here.
     */
    fun checkLogIn() {
        val loginKey: String = sharedpreferences!!.getData(LOGINKEY, "0")
        val emailKey: String = sharedpreferences!!.getData(EMAILKEY, "")
        val passKey: String = sharedpreferences!!.getData(PASSKEY, "")
        if (loginKey == "1") {
            if (emailKey != "" && passKey != "") {
                email = emailKey
                pass = passKey
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("Data", list as Serializable)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * A get_date result of "y" shows the closing version-update alert and returns true; "n" or any
     * other value returns false, and only false lets onSuccess save the login.
     */
    fun checkDate(date_current: String?): Boolean {
        val get_date: String = get_date(date_current)
        if (get_date == "y") {
            createClosingAlert(
                this,
                this,
                resources.getString(R.string.version_update)
            )
            return true
        } else if (get_date == "n") {
            return false
        }
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.login -> {

                token = sharedpreferences!!.getData("token", "0")
                if (!(token == "" || token == "0")) {
                    sharedpreferences!!.setData("token", token)
                } else {
                    sharedpreferences!!.setData("token", token)
                }
                // The fields are copied into the class-level email and pass before validation, so
                // they are overwritten even when a check below fails.
                email = findViewById<EditText>(R.id.edit_email)!!.text.toString()
                pass = findViewById<EditText>(R.id.password)!!.text.toString()

                // Checks run in this order: email, password, terms box, network; only the first
                // one that fails shows a snackbar.
                if (email!!.isEmpty()) {
                    getSnackbar(findViewById<RelativeLayout>(R.id.parentMain)!!, getString(R.string.username_validation))
                } else if (pass!!.isEmpty()) {
                    getSnackbar(findViewById<RelativeLayout>(R.id.parentMain)!!, getString(R.string.password_validation))
                } else if (!findViewById<CheckBox>(R.id.cbTerms).isChecked) {
                    getSnackbar(findViewById<RelativeLayout>(R.id.parentMain)!!, getString(R.string.acknowledge_validation))
                } else if (isOnline(this)) {
                    getLogin(email, pass)
                } else {
                    getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), "No Network Available")
                }
            }
            R.id.video_play, R.id.tvVideo -> {
                startActivity(Intent(this, VideoPlay::class.java))
            }
        }
    }

    /**
     * Avoids repeating the maker: manufacturer "abc" with model "X1" gives "Abc X1", while model
     * "abc x1" already starts with it and gives "Abc x1".
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /**
     * Null or empty input gives ""; otherwise only the first character is upper-cased, so "abc"
     * becomes "Abc" and "Abc" is returned as is.
     */
    private fun capitalize(str: String?): String {
        if (str == null || str.isEmpty()) {
            return ""
        }
        val first = str[0]
        return if (Character.isUpperCase(first)) {
            str
        } else {
            Character.toUpperCase(first).toString() + str.substring(1)
        }
    }

    /**
     * The value sent as appVersionCode is the device's SDK_INT, for example "33", and
     * appVersionName is a fixed string; the reply comes back through onSuccess or onError, which
     * recognise it through loginCall.
     */
    fun getLogin(uName: String?, pwrd: String?) {
        val appVersionCode: String = android.os.Build.VERSION.SDK_INT.toString()
        val appVersionName = "1.0.22"
        loginCall = apiInterface.login(
            "YOUR_API_KEY",
            uName,
            pwrd,
            token,
            "Android",
            getDeviceName(),
            appVersionCode,
            appVersionName

        )


        apiManager.makeApiCall(loginCall, this)
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?,
        errorReason: YouTubeInitializationResult
    ) {
        // A recoverable error shows the platform dialog under RECOVERY_DIALOG_REQUEST, so its
        // result returns to onActivityResult; any other error is shown as a long toast built from
        // the error_player format string.
        if (errorReason.isUserRecoverableError) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
        } else {
            val errorMessage = String.format(
                getString(R.string.error_player), errorReason.toString()
            )
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        player: YouTubePlayer,
        wasRestored: Boolean
    ) {
        // A restored player keeps its state; only a fresh one loads Config.YOUTUBE_VIDEO_CODE,
        // which the video reply in onSuccess sets, and hides the player controls.
        if (!wasRestored) {
            player.loadVideo(Config.YOUTUBE_VIDEO_CODE)
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this)
        }
    }

    /**
     * The view found under youtube_view is cast to YouTubePlayerView, which serves as the Provider
     * that initialisation needs.
     */
    private fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        return findViewById<View>(R.id.youtube_view) as YouTubePlayerView


    }


    override fun onError(
        call: Call<*>?,
        statusCode: Int,
        errorMessage: String?,
        responseListener: ResponseListener?
    ) {
        // Only login failures go on to BaseActivity's error handling; failures of the video
        // request are dropped without a message.
        if (call == loginCall) super.onError(call, statusCode, errorMessage, responseListener)
    }

    override fun onSuccess(call: Call<*>?, response: Any?) {
        if (call == loginCall) {
            val body: LoginModel = response as LoginModel
            try {

                // A null error flag throws here and reaches the outer catch, which shows
                // login_invalid; otherwise the message field is picked by language: zh uses
                // message1, es uses message2, and all others use message.
                if (body.error!!) {
                    if (Locale.getDefault().language == "zh") {
                        getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), body.message1)
                    } else if (Locale.getDefault().language == "es") {
                        getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), body.message2)
                    } else {
                        getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), body.message)
                    }
                } else if (body.error == false) {

                    try {
                        if (!checkDate(body.date)) {
                            // Formatting and parsing back drops the seconds: at 14:37:52 the date
                            // becomes 14:37, and a loginCheckAfter of 2 stores "…16:37" as
                            // next_time.
                            val formatter = SimpleDateFormat("yyyy:MM:dd HH:mm")
                            val date = Date()
                            val dateStr =
                                formatter
                                    .format(date)
                            val date1: Date = formatter.parse(dateStr)

                            val cal = Calendar.getInstance()
                            cal.time = date1
                            cal.add(Calendar.HOUR, body.loginCheckAfter!!)
                            val strdate: String =
                                formatter.format(cal.time)
                            // These writes run in order, so if showCal is null the first three
                            // keys are already saved when the throw reaches the catch below.
                            sharedpreferences!!.setData(
                                LOGINKEY,
                                "1"
                            ) //write mail and password in pref
                            sharedpreferences!!.setData(EMAILKEY, email)
                            sharedpreferences!!.setData(PASSKEY, pass)
                            sharedpreferences!!.setData("calculator", body.showCal!!)
                            sharedpreferences!!.setData("calculator_url", body.calAPI)
                            sharedpreferences!!.setData("next_time", strdate)
                            sharedpreferences!!.setData("https://zallarix.com", body.theAssetsURL)
                            // The chat list is stored as one JSON string under "chat_list".
                            val allChat =
                                Gson().toJson(body.allchats)
                            sharedpreferences!!.setData("chat_list", allChat)
                            // With a real token MainActivity opens at once; with "" or "0" an
                            // alert is shown first and its OK button opens MainActivity, and both
                            // paths finish this screen without passing list.
                            if (!(token == "" || token == "0")) {
                                val intent =
                                    Intent(this@LoginActivity, MainActivity::class.java)
                                startActivity(intent)
                                finish()

                            } else {

                                val builder: AlertDialog.Builder =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                    ) {
                                        androidx.appcompat.app.AlertDialog.Builder(
                                            this@LoginActivity,
                                            android.R.style.Theme_Material_Dialog_Alert
                                        )
                                    } else {
                                        androidx.appcompat.app.AlertDialog.Builder(this@LoginActivity)
                                    }
                                builder.setTitle("Alert")
                                    .setMessage("We are not able to get your phone id. Because of this you will not get notifications. Please try ReLogin after restart your phone and reinstall the app for get notifications.")
                                    .setPositiveButton(
                                        android.R.string.ok
                                    ) { dialog, which ->
                                        dialog.dismiss()
                                        val intent = Intent(
                                            this@LoginActivity,
                                            MainActivity::class.java
                                        )
                                        startActivity(intent)
                                        finish()
                                    }
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show()
                            }
                        }
                    } catch (e: Exception) {
                        getSnackbar(
                            findViewById<RelativeLayout>(R.id.parentMain),
                            resources.getString(R.string.login_invalid)
                        )
                    }

                } else {
                    getSnackbar(
                        findViewById<RelativeLayout>(R.id.parentMain),
                        resources.getString(R.string.login_invalid)
                    )
                }
            } catch (e: Throwable) {
                getSnackbar(
                    findViewById<RelativeLayout>(R.id.parentMain),
                    resources.getString(R.string.login_invalid)
                )
            }


        } else {
            // Any response other than the login reply is assumed to be a JsonObject, which Gson
            // maps to GetVideoModel.
            val res = response as JsonObject

            val getVideoModel: GetVideoModel =
                Gson().fromJson(res, object : TypeToken<GetVideoModel?>() {}.type)

            // Stores the code that onInitializationSuccess later loads, and uses show to switch
            // the tvVideo link between visible and gone.
            Config.YOUTUBE_VIDEO_CODE = getVideoModel.code
            if(getVideoModel.show){
                findViewById<TextView>(R.id.tvVideo).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tvVideo).visibility = View.GONE
            }
        }
    }

    /**
     * Its reply is handled in the else branch of onSuccess; onError ignores its failures.
     */
    fun getVideo(){
        videoCall = apiInterface.getVideo()
        apiManager.makeApiCall(videoCall, this)
    }

}

/*
 * Covers the login screen. A fresh start shows the form and the intro link, and a stored login
 * jumps to the main screen. A submit is checked in order against each empty field, the terms box,
 * the network, the server's answer and its language, an unreachable server, and the version check.
 */
package com.android.hfxswipetrade

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.android.hfxswipetrade.activity.LoginActivity
import com.android.hfxswipetrade.activity.MainActivity
import com.zallarix.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() = AppRun.start()

    @Test
    fun startShowsTheFormAndTheIntroVideoLink() {
        val activity = AppRun.launch(LoginActivity::class.java)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.login).visibility)
        // The intro link turns visible only after the server answers, so the test waits for it
        // instead of asserting at once.
        AppRun.waitFor { activity.findViewById<View>(R.id.tvVideo).visibility == View.VISIBLE }
    }

    @Test
    fun aReturningUserGoesOnToTheMainScreen() {
        AppRun.signIn()
        val activity = AppRun.launch(LoginActivity::class.java)
        assertEquals(MainActivity::class.java.name, AppRun.opened(activity)!!.component!!.className)
    }

    @Test
    fun signInChecksEachFieldThenTheServerThenTheVersion() {
        val activity = AppRun.launch(LoginActivity::class.java)
        // Each call sets all three inputs, so exactly one condition fails per submit. It waits for
        // the expected text among the snackbars because some answers arrive from the server later.
        fun submit(email: String, password: String, terms: Boolean, expected: String) {
            activity.findViewById<EditText>(R.id.edit_email).setText(email)
            activity.findViewById<EditText>(R.id.password).setText(password)
            activity.findViewById<CheckBox>(R.id.cbTerms).isChecked = terms
            activity.findViewById<View>(R.id.login).performClick()
            AppRun.waitFor { expected in AppRun.snackbars(activity) }
        }
        submit("", "demo1234", true, activity.getString(R.string.username_validation))
        submit("demo@example.com", "", true, activity.getString(R.string.password_validation))
        submit("demo@example.com", "demo1234", false, activity.getString(R.string.acknowledge_validation))
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The current network is read before it is cleared, so it can be put back for the later
        // submits.
        val network = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        submit("demo@example.com", "demo1234", true, "No Network Available")
        connectivity.setActiveNetworkInfo(network)
        submit("demo@example.com", "wrong", true, "Wrong email or password")
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("es", "MX"))
        // Only the default locale differs from the submit before, so the Spanish text shows the
        // error message follows the locale.
        submit("demo@example.com", "wrong", true, "Correo o contraseña incorrectos")
        Locale.setDefault(locale)

        // The server can't be reached: the error is shown.
        val server = System.getProperty("app.server")
        // The port comes from a socket that is closed right away, so nothing listens there. The
        // failed connection shows as a toast beginning "Error : ".
        System.setProperty("app.server", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        activity.findViewById<View>(R.id.login).performClick()
        AppRun.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Error : ") == true }
        System.setProperty("app.server", server)

        // The server's version date has passed: the app closes instead of signing in.
        activity.findViewById<EditText>(R.id.password).setText("demo1234")
        // The email and terms still hold the previous submit's values. Only the password is
        // corrected, so the server accepts it and the version check is reached.
        activity.findViewById<View>(R.id.login).performClick()
        AppRun.waitFor { AppRun.dialog(activity) != null }
        assertEquals(activity.getString(R.string.version_update), AppRun.message(AppRun.dialog(activity)!!))
        // LOGINKEY still reads "0", which shows no login was stored when the version check stopped
        // the sign-in.
        assertEquals("0", AppRun.prefs.getData(LoginActivity.LOGINKEY, "0"))
    }
}

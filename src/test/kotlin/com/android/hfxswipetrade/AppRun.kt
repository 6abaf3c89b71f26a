package com.android.hfxswipetrade

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.BaseActivity
import com.android.hfxswipetrade.activity.LoginActivity
import com.android.hfxswipetrade.activity.MainActivity
import com.android.hfxswipetrade.utils.PrefsManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.squareup.picasso.PicassoProvider
import com.zallarix.R
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * What the device and the user give the app in a run: the server replacement (stubs/server) on a
 * free port, pointed at by "app.server", the content providers the system would create, and a
 * stored login.
 */
object AppRun {
    private val server: String by lazy {
        val port = ServerSocket(0).use { it.localPort }
        val process = ProcessBuilder("node", "stubs/server/server.js", port.toString())
            .redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        process.inputStream.bufferedReader().readLine()
        "http://127.0.0.1:$port"
    }

    val prefs get() = PrefsManager(RuntimeEnvironment.getApplication())

    fun start() {
        System.setProperty("app.server", server)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }

    /** A stored login, signed in again only once "next_time" has passed. */
    fun signIn(password: String = "demo1234", nextTime: Date = Date(System.currentTimeMillis() + 3600000)) {
        prefs.setData(LoginActivity.LOGINKEY, "1")
        prefs.setData(LoginActivity.EMAILKEY, "demo@example.com")
        prefs.setData(LoginActivity.PASSKEY, password)
        prefs.setData("next_time", SimpleDateFormat("yyyy:MM:dd HH:mm").format(nextTime))
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** MainActivity from a stored login, its signal cards loaded, showing the tab asked for. */
    fun mainOn(tab: Int): MainActivity {
        val main = launch(MainActivity::class.java)
        waitFor { main.findViewById<RecyclerView>(R.id.flingContainer)?.adapter != null }
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = tab
        return main
    }

    /** Opens fragment on a main screen that is left with back before the server answers, then takes the answers in. */
    fun leaveBeforeTheAnswer(fragment: Fragment) {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { main.get().findViewById<RecyclerView>(R.id.flingContainer)?.adapter != null }
        main.get().changeFragent(fragment)
        main.get().supportFragmentManager.executePendingTransactions()
        main.get().onBackPressed()
        main.pause().stop().destroy()
        waitFor { !main.get().progressDialog.isShowing }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun shown(main: MainActivity): Fragment = main.supportFragmentManager.findFragmentById(R.id.frame_container)!!

    /** Runs the main looper until done() holds, as the server's answers come in. */
    fun waitFor(done: () -> Boolean) {
        repeat(2000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun texts(view: View, id: Int): List<String> = when {
        view.id == id && view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), id) }
        else -> emptyList()
    }

    fun snackbars(activity: Activity) = texts(activity.window.decorView, com.google.android.material.R.id.snackbar_text)

    /** The next screen the activity opened, passing over the system's permission request. */
    fun opened(activity: Activity): Intent? =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }

    /** The dialog in front, other than the progress dialog. */
    fun dialog(activity: BaseActivity): Dialog? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it != activity.progressDialog }

    fun message(dialog: Dialog) = dialog.findViewById<TextView>(android.R.id.message).text.toString()

    /** Picks an entry of the popup menu on screen. */
    fun pickFromPopup(position: Int) {
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        list.performItemClick(null, position, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

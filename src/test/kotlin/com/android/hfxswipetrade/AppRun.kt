package com.android.hfxswipetrade

import android.os.Looper
import com.android.hfxswipetrade.activity.LoginActivity
import com.android.hfxswipetrade.utils.PrefsManager
import com.google.firebase.FirebaseApp
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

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

    fun start() {
        System.setProperty("app.server", server)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }

    fun signIn(email: String = "demo@example.com", password: String = "demo1234") {
        val prefs = PrefsManager(RuntimeEnvironment.getApplication())
        prefs.setData(LoginActivity.LOGINKEY, "1")
        prefs.setData(LoginActivity.EMAILKEY, email)
        prefs.setData(LoginActivity.PASSKEY, password)
    }

    /** Runs the main looper until done() holds, as the server's answers come in. */
    fun waitFor(done: () -> Boolean) {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15)
        while (!done() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }
}

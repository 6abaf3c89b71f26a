/*
 * Renders the login screen as launched, once the intro link is visible after the server answers.
 * It saves the screen as a PNG and prints each visible, non-empty text in tree order, so the
 * screen can be looked at outside a device.
 */
package com.android.hfxswipetrade

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.hfxswipetrade.activity.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its launcher would, against the server replacement, then writes the screen to
 * target/screen.png and prints the texts it shows. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        AppRun.start()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        AppRun.waitFor { activity.findViewById<View>(com.zallarix.R.id.tvVideo).visibility == View.VISIBLE }
        val root = activity.window.decorView
        // NATIVE graphics mode lets draw fill this bitmap with real pixels. Its size is that of
        // the laid-out window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        printTexts(root)
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        // Children are visited in index order, so texts print depth first in the order of the view
        // tree.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

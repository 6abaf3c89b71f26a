package com.android.hfxswipetrade

import android.view.View
import com.android.hfxswipetrade.activity.LoginActivity
import com.android.hfxswipetrade.activity.MainActivity
import com.zallarix.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() = AppRun.start()

    @Test
    fun startShowsTheFormAndTheIntroVideoLink() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.login).visibility)
        AppRun.waitFor { activity.findViewById<View>(R.id.tvVideo).visibility == View.VISIBLE }
    }

    @Test
    fun aReturningUserGoesOnToTheMainScreen() {
        AppRun.signIn()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

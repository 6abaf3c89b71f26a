/*
 * Checks the main screen for a stored login. Each bottom tab must show its own screen, and the
 * calculator entry must follow the stored "calculator" flag. Logout must clear the stored login,
 * and a server that never answers must lead to a timeout dialog.
 */
package com.android.hfxswipetrade

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.CalculatorActivity
import com.android.hfxswipetrade.activity.ChatListFragment
import com.android.hfxswipetrade.activity.LoginActivity
import com.android.hfxswipetrade.activity.MainActivity
import com.android.hfxswipetrade.activity.SearchActivity
import com.android.hfxswipetrade.activity.SwipeableActivity
import com.android.hfxswipetrade.activity.VideosActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallarix.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.net.ServerSocket
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainTest {
    @Before
    fun setUp() {
        AppRun.start()
        AppRun.signIn()
    }

    /**
     * The cards count as loaded once the fling list has an adapter.
     */
    private fun cardsLoaded(main: MainActivity) =
        main.findViewById<RecyclerView>(R.id.flingContainer)?.adapter != null

    @Test
    fun eachTabShowsItsScreenAndTheCountryIsSaved() {
        val main = AppRun.launch(MainActivity::class.java)
        // The country is saved from a server answer during start, so the wait covers both the
        // cards and the saved value.
        AppRun.waitFor { cardsLoaded(main) && AppRun.prefs.getData("country", "") == "Canada" }
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        tabs.selectedItemId = R.id.membership
        AppRun.waitFor { (AppRun.shown(main) as? VideosActivity)?.list?.size == 4 && !main.progressDialog.isShowing }
        tabs.selectedItemId = R.id.explore
        AppRun.waitFor { AppRun.shown(main) is ChatListFragment }
        tabs.selectedItemId = R.id.orders
        AppRun.waitFor { AppRun.shown(main) is SearchActivity && main.findViewById<RecyclerView>(R.id.rvData).adapter != null }
        tabs.selectedItemId = R.id.home
        AppRun.waitFor { AppRun.shown(main) is SwipeableActivity && cardsLoaded(main) }
    }

    @Test
    fun theCalculatorIsOfferedOnlyWhenTheServerAllowsIt() {
        val main = AppRun.launch(MainActivity::class.java)
        AppRun.waitFor { cardsLoaded(main) }
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The flag is set after start, so it is the value read when popup entry 1 is picked. The
        // second pick, with the flag on, opens the calculator instead of the snackbar.
        AppRun.prefs.setData("calculator", false)
        tabs.selectedItemId = R.id.profile
        AppRun.pickFromPopup(1)
        AppRun.waitFor { "Calculator not Available" in AppRun.snackbars(main) }
        AppRun.prefs.setData("calculator", true)
        tabs.selectedItemId = R.id.profile
        AppRun.pickFromPopup(1)
        assertEquals(CalculatorActivity::class.java.name, AppRun.opened(main)!!.component!!.className)
    }

    @Test
    fun logoutClearsTheLoginAndShowsTheLoginScreen() {
        val main = AppRun.launch(MainActivity::class.java)
        AppRun.waitFor { cardsLoaded(main) }
        main.findViewById<View>(R.id.logout).performClick()
        AppRun.waitFor { AppRun.opened(main)?.component?.className == LoginActivity::class.java.name }
        assertEquals("0", AppRun.prefs.getData(LoginActivity.LOGINKEY, ""))
        // Both keys default to "x", so the joined text is empty only if both values are stored as
        // empty, not missing.
        assertEquals("", AppRun.prefs.getData(LoginActivity.EMAILKEY, "x") + AppRun.prefs.getData(LoginActivity.PASSKEY, "x"))
    }

    @Test
    fun aTimedOutRequestOffersARetry() {
        // This socket is bound but never accepts or reads, so requests hang until they time out.
        // use closes it once the dialog has been seen.
        ServerSocket(0).use { silent ->
            System.setProperty("app.server", "http://127.0.0.1:${silent.localPort}")
            val main = AppRun.launch(MainActivity::class.java)
            AppRun.waitFor { AppRun.dialog(main)?.let { AppRun.message(it) } == "Request timeout" }
        }
    }
}

/*
 * Covers the videos area: the value picker's result contract, the video list's paging and category
 * filter, the master intro list with its player, and the login screen's intro video. Pickers are
 * launched from the intents the screens ask for. Their results are then fed back through
 * receiveResult, since no real activity stack runs here.
 */
package com.android.hfxswipetrade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.LoginActivity
import com.android.hfxswipetrade.activity.MasterVideosActivity
import com.android.hfxswipetrade.activity.SearchWheelActivity
import com.android.hfxswipetrade.activity.VideoPlay
import com.android.hfxswipetrade.activity.VideoPlayActivity
import com.android.hfxswipetrade.activity.VideosActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallarix.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class VideosTest {
    @Before
    fun setUp() {
        AppRun.start()
        AppRun.signIn()
        AppRun.prefs.setData("https://zallarix.com", "http://assets.example/")
    }

    /**
     * The picker takes its list of choices under "value" and a request code under "code".
     */
    private fun wheel(values: ArrayList<String>) = AppRun.launch(SearchWheelActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SearchWheelActivity::class.java).putExtra("value", values).putExtra("code", 10))

    @Test
    fun thePickerReturnsTheChosenIndexOrNothing() {
        val picked = wheel(arrayListOf("Basics", "Strategy"))
        picked.findViewById<ListView>(R.id.lvValues).performItemClick(null, 1, 0)
        val result = shadowOf(picked).resultIntent
        // A picked row returns its index under "value" with "done" true, and the picker finishes.
        // Clear and back both return "done" false.
        assertEquals(listOf(1, true, true), listOf(result.getIntExtra("value", -1), result.getBooleanExtra("done", false), picked.isFinishing))
        val cleared = wheel(arrayListOf("Basics"))
        cleared.findViewById<View>(R.id.clear).performClick()
        assertEquals(false, shadowOf(cleared).resultIntent.getBooleanExtra("done", true))
        val left = wheel(arrayListOf("Basics"))
        left.onBackPressed()
        assertEquals(false, shadowOf(left).resultIntent.getBooleanExtra("done", true))
    }

    @Test
    fun videosPageOnScrollAndFilterByCategory() {
        AppRun.leaveBeforeTheAnswer(VideosActivity())
        // Offline, the filters have nothing to offer yet.
        val main = AppRun.mainOn(R.id.home)
        val connectivity = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // With no active network, the tab opens without categories, so the filter shows a "No
        // Category found" toast.
        tabs.selectedItemId = R.id.membership
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.flSelectVideo).performClick()
        assertEquals("No Category found", ShadowToast.getTextOfLatestToast())
        shadowOf(connectivity).setActiveNetworkInfo(network)
        // Once the network is back, selecting the tab again loads the first page of four videos.
        tabs.selectedItemId = R.id.membership
        AppRun.waitFor { (AppRun.shown(main) as? VideosActivity)?.list?.size == 4 && !main.progressDialog.isShowing }
        val videos = AppRun.shown(main) as VideosActivity
        val rows = main.findViewById<RecyclerView>(R.id.rvData)
        AppRun.waitFor { rows.childCount > 0 }
        // Scrolling well past the end loads the next page, which brings the list to six.
        rows.scrollBy(0, 5000)
        AppRun.waitFor { videos.list!!.size == 6 }

        main.findViewById<View>(R.id.flSelectVideo).performClick()
        // The filter click asks for a picker. Choosing row 1, "Strategy", reloads the list with
        // that category's three videos and shows the category name in the field.
        val request = AppRun.opened(main)!!
        val picker = AppRun.launch(SearchWheelActivity::class.java, request)
        picker.findViewById<ListView>(R.id.lvValues).performItemClick(null, 1, 0)
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        AppRun.waitFor { videos.list!!.size == 3 && !main.progressDialog.isShowing }
        assertEquals("Strategy", main.findViewById<TextView>(R.id.tvSelectVideoType).text.toString())
        assertEquals(listOf("Breakout trading", "Trading the news", "Gestión del riesgo"), videos.list!!.map { it.title })
    }

    @Test
    fun masterIntroVideosPlayTheirLink() {
        val masters = AppRun.launch(MasterVideosActivity::class.java)
        val rows = masters.findViewById<RecyclerView>(R.id.rvData)
        AppRun.waitFor { rows.childCount == 2 }
        // The first master's row passes only the file name as "url". The player prefixes it with
        // the asset base stored in setUp.
        rows.getChildAt(0).findViewById<View>(R.id.flMain).performClick()
        val play = AppRun.opened(masters)!!
        assertEquals("mia-intro.mp4", play.getStringExtra("url"))
        val player = Robolectric.buildActivity(VideoPlayActivity::class.java, play).setup()
        val video = shadowOf(player.get().findViewById<VideoView>(R.id.exoPlayerView))
        assertEquals("http://assets.example/mia-intro.mp4", video.videoURIString)
        // Pausing, stopping and destroying the player must leave the video in the stopped state.
        player.pause().stop().destroy()
        assertEquals(ShadowVideoView.STOP, video.currentVideoState)
    }

    @Test
    fun theIntroVideoPlaysTheServersCode() {
        val login = AppRun.launch(LoginActivity::class.java)
        AppRun.waitFor { login.findViewById<View>(R.id.tvVideo).visibility == View.VISIBLE }
        login.findViewById<View>(R.id.video_play).performClick()
        // The player is expected to show the server's intro code as text in youtube_view.
        val player = AppRun.launch(VideoPlay::class.java, AppRun.opened(login)!!)
        assertEquals("YouTube intro-2026", player.findViewById<TextView>(R.id.youtube_view).text.toString())
    }
}

/*
 * Covers signals from card to detail: the swipe stack after a fresh sign-in, and a rejected stored
 * password that ends on the login screen. It also checks the detail screen's field texts and copy
 * button, the image or video viewer, and the history list under the orders tab. drag feeds a
 * hand-built touch gesture to a view, so a card can be swiped without real input.
 */
package com.android.hfxswipetrade

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.DetailsFormActivity
import com.android.hfxswipetrade.activity.LoginActivity
import com.android.hfxswipetrade.activity.MainActivity
import com.android.hfxswipetrade.activity.SearchActivity
import com.android.hfxswipetrade.activity.SwipeableActivity
import com.android.hfxswipetrade.activity.VideoImageActivity
import com.android.hfxswipetrade.model.MainData.Datum
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallarix.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SignalsTest {
    @Before
    fun setUp() = AppRun.start()

    /**
     * Sends a down, a move to the midpoint, a move to the end and an up, all with one timestamp,
     * along the view's vertical middle. A fromX above toX makes a leftward swipe.
     */
    private fun drag(view: View, fromX: Float, toX: Float) {
        val time = SystemClock.uptimeMillis()
        val y = view.height / 2f
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to (fromX + toX) / 2,
            MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
    }

    @Test
    fun signalsBecomeCardsToSwipe() {
        // A next_time of time zero is long past, so the launch signs in again. The wait then also
        // checks what that sign-in stores: the chat rooms and the calculator flag.
        AppRun.signIn(nextTime = Date(0))
        val main = AppRun.launch(MainActivity::class.java)
        val cards = main.findViewById<RecyclerView>(R.id.flingContainer)
        AppRun.waitFor { cards.adapter?.itemCount == 3 && cards.childCount > 0 && AppRun.prefs.getData("chat_list", "").contains("Forex room") }
        assertEquals(true, AppRun.prefs.getDataBoolean("calculator"))

        // The last child is taken as the top card, since it is drawn over the others.
        fun top() = cards.getChildAt(cards.childCount - 1)
        val dropped = top().findViewById<TextView>(R.id.tvType).text
        // Dragging from 80 % to 10 % of the width throws the top card away. The count must then
        // drop from 3 to 2, with a different symbol on top.
        drag(cards, cards.width * 0.8f, cards.width * 0.1f)
        AppRun.waitFor { cards.adapter!!.itemCount == 2 && top().findViewById<TextView>(R.id.tvType).text != dropped }

        val opened = top().findViewById<TextView>(R.id.tvType).text
        top().findViewById<Button>(R.id.login).performClick()
        // The card's button must open DetailsFormActivity with that card's signal as the DataModel
        // extra, matched here by its symbol.
        val details = AppRun.opened(main)!!
        assertEquals(DetailsFormActivity::class.java.name, details.component!!.className)
        assertEquals(opened, (details.getSerializableExtra("DataModel") as Datum).selectsymbol)
        // The same leave-before-the-answer case then runs for the card screen.
        AppRun.leaveBeforeTheAnswer(SwipeableActivity())
    }

    @Test
    fun aServerErrorLeadsBackToTheLoginScreen() {
        // The server rejects this stored password, so the main screen shows its error dialog.
        // Confirming it must end on the login screen with LOGINKEY reset to "0".
        AppRun.signIn(password = "stale")
        val main = AppRun.launch(MainActivity::class.java)
        AppRun.waitFor { AppRun.dialog(main) != null }
        assertEquals("Wrong email or password", AppRun.message(AppRun.dialog(main)!!))
        (AppRun.dialog(main) as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.waitFor { AppRun.opened(main)?.component?.className == LoginActivity::class.java.name }
        assertEquals("0", AppRun.prefs.getData(LoginActivity.LOGINKEY, ""))
    }

    @Test
    fun detailsShowEveryFieldAndCopyIt() {
        // The detail screen turns raw codes into words: "Call" into "Buy market", "2400-0800" into
        // "London Session", "W" into "Won". The trade-size text joins tradeSize, tradePercent and
        // tradeValue, then adds newtradeSize on a second line after "Per every ".
        val signal = Datum().apply {
            selectsymbol = "EURUSD"; buy = "Call"; orderTypeFront = "New Idea"; td = "2400-0800"; ac = "W"
            uploadimage = ""; videoUpload = ""; profileImage = "mia.png"; name = "Mia Chen"; nickName = ""
            aboutMe = "Ten years of trading"; comments = "Breakout"; time = "2026-12-16T09:30:00.000Z"
            tradeSize = "0.5"; tradePercent = "2"; tradeValue = "1000"; newtradeSize = "1000 USD, 0.04 lots"
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsFormActivity::class.java).putExtra("DataModel", signal)
        val details = AppRun.launch(DetailsFormActivity::class.java, intent)
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("EURUSD", "Buy market", "New idea", "London Session", "Won", "Mia Chen", "Breakout",
            "0.5 lots 2 % risk of 1000 balance\nPer every 1000 USD, 0.04 lots"),
            listOf(text(R.id.textt_symbol), text(R.id.text_buy), text(R.id.login), text(R.id.tvSession),
                text(R.id.tvStatus), text(R.id.text_by), text(R.id.comments), text(R.id.text_trade_size)))

        details.findViewById<View>(R.id.copy1).performClick()
        val clipboard = details.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("EURUSD", clipboard.primaryClip!!.getItemAt(0).text)

        // The info button shows aboutMe in a dialog.
        details.findViewById<View>(R.id.info).performClick()
        assertEquals("Ten years of trading", AppRun.message(AppRun.dialog(details)!!))
    }

    @Test
    fun theViewerShowsTheImageOrPlaysTheVideo() {
        // The preference under this key holds the asset base, and the video URI is that base plus
        // the file name. An empty video name shows the image and hides the video.
        AppRun.prefs.setData("https://zallarix.com", "http://assets.example/")
        fun open(video: String) = AppRun.launch(VideoImageActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VideoImageActivity::class.java).putExtra("image", "a.png").putExtra("video", video))
        val image = open("")
        assertEquals(View.VISIBLE, image.findViewById<View>(R.id.ivImage).visibility)
        assertEquals(View.GONE, image.findViewById<View>(R.id.videoView).visibility)
        val video = open("clip.mp4").findViewById<VideoView>(R.id.videoView)
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals("http://assets.example/clip.mp4", shadowOf(video).videoURIString)
    }

    @Test
    fun theHistoryListsSignalsThatOpenTheirDetails() {
        val zone = TimeZone.getDefault()
        // GMT fixes the expected row time, which is shown as month/day and hours:minutes. The zone
        // is put back before the click, which needs no time formatting.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"))
        AppRun.signIn()
        // Runs the case of a main screen left before the history answer first, then opens a fresh
        // main screen on the orders tab.
        AppRun.leaveBeforeTheAnswer(SearchActivity())
        val main = AppRun.launch(MainActivity::class.java)
        AppRun.waitFor { main.findViewById<RecyclerView>(R.id.flingContainer).adapter != null }
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.orders
        AppRun.waitFor { main.findViewById<RecyclerView>(R.id.rvData)?.childCount == 3 }
        val row = main.findViewById<RecyclerView>(R.id.rvData).getChildAt(0)
        // The first row is expected to show the symbol, trade type and status. Clicking it must
        // open the details with that same signal.
        assertEquals(listOf("EURUSD", "Intraday", "Active"),
            listOf(R.id.tvSymbol, R.id.tv_type, R.id.tvPlus).map { row.findViewById<TextView>(it).text.toString() })
        assertEquals("12/15 14:05", main.findViewById<RecyclerView>(R.id.rvData).getChildAt(1).findViewById<TextView>(R.id.tvTime).text.toString())
        TimeZone.setDefault(zone)
        row.performClick()
        assertEquals("EURUSD", (AppRun.opened(main)!!.getSerializableExtra("DataModel") as Datum).selectsymbol)
    }
}

/*
 * Drives the chat flow on the main screen. setUp stores a login and a two-room chat list. The test
 * then opens the second room from the explore tab, checks its history and a sent message, and goes
 * back to the room list.
 */
package com.android.hfxswipetrade

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.ChatActivity
import com.android.hfxswipetrade.activity.ChatListFragment
import com.zallarix.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @Before
    fun setUp() {
        AppRun.start()
        AppRun.signIn()
        // The chat list is written straight into preferences, so the explore tab has two rooms to
        // show without waiting for a sign-in to fill it.
        AppRun.prefs.setData("chat_list", """[{"chatTitle":"Forex room","chatID":"1"},{"chatTitle":"Crypto room","chatID":"2"}]""")
    }

    @Test
    fun aChatShowsItsHistoryThenLiveMessages() {
        val main = AppRun.mainOn(R.id.explore)
        AppRun.waitFor { main.findViewById<RecyclerView>(R.id.rvData)?.childCount == 2 }
        // Child 1 is the second room, so the title and history checked next must belong to that
        // room and not to the first.
        main.findViewById<RecyclerView>(R.id.rvData).getChildAt(1).findViewById<View>(R.id.llMain).performClick()
        AppRun.waitFor { AppRun.shown(main) is ChatActivity }
        assertEquals("Crypto room", main.findViewById<TextView>(R.id.tvTitle).text.toString())
        val messages = main.findViewById<ListView>(R.id.lvMessages)
        AppRun.waitFor { messages.adapter.count == 1 }
        assertEquals("sam@example.com: BTC broke the range", messages.adapter.getItem(0))

        // The sent message is expected back as a second entry, prefixed with the stored login's
        // email, after the earlier history entry.
        main.findViewById<EditText>(R.id.etMessage).setText("hello room")
        main.findViewById<View>(R.id.send).performClick()
        AppRun.waitFor { messages.adapter.count == 2 }
        assertEquals("demo@example.com: hello room", messages.adapter.getItem(1))

        main.onBackPressed()
        AppRun.waitFor { AppRun.shown(main) is ChatListFragment }
    }
}

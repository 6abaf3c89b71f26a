/*
 * Exercises the profile tab's screens. These are the position-size calculator with its pair picker
 * and copy button, the settings screen with its switches, grouped lists and language choice, and
 * the FAQ with its video link. The settings and FAQ tests first run leaveBeforeTheAnswer with the
 * same screen. They then open a fresh main screen and reach that screen through the profile popup.
 */
package com.android.hfxswipetrade

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.CalculatorActivity
import com.android.hfxswipetrade.activity.FaqActivity
import com.android.hfxswipetrade.activity.MainActivity
import com.android.hfxswipetrade.activity.ProfileSettingsActivity
import com.android.hfxswipetrade.activity.SearchWheelActivity
import com.android.hfxswipetrade.activity.VideoPlay
import com.android.hfxswipetrade.utils.Constants
import com.zallarix.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @Before
    fun setUp() {
        AppRun.start()
        AppRun.signIn()
    }

    @Test
    fun theCalculatorWorksOutThePositionSize() {
        // The calculator activity is given an address to call before it starts.
        AppRun.prefs.setData("calculator_url", "https://appserver.example/api/calculator")
        val calculator = AppRun.launch(CalculatorActivity::class.java)
        fun type(id: Int, text: String) = calculator.findViewById<EditText>(id).setText(text)
        type(R.id.etAccount, "2500")
        type(R.id.etPercent, "2")
        // Risk follows the two inputs as they are typed: 2 % of 2500 gives 50.0.
        assertEquals("50.0", calculator.findViewById<EditText>(R.id.etRisk).text.toString())
        // Back from the pair picker keeps the pair empty; a choice fills it in.
        val pair = calculator.findViewById<EditText>(R.id.etPair)
        pair.performClick()
        // The click asks for a pair picker. Its intent is relaunched as a SearchWheelActivity, and
        // the result that activity sets is fed back by hand through receiveResult.
        val request = AppRun.opened(calculator)!!
        val left = AppRun.launch(SearchWheelActivity::class.java, request).apply { onBackPressed() }
        shadowOf(calculator).receiveResult(request, Activity.RESULT_OK, shadowOf(left).resultIntent)
        assertEquals("", pair.text.toString())
        val picked = AppRun.launch(SearchWheelActivity::class.java, request)
        // Row 1 of the picker is expected to be GBPUSD, which the calculator writes into the pair
        // field.
        picked.findViewById<ListView>(R.id.lvValues).performItemClick(null, 1, 0)
        shadowOf(calculator).receiveResult(request, Activity.RESULT_OK, shadowOf(picked).resultIntent)
        assertEquals("GBPUSD", pair.text.toString())
        // Without an entry price the button only shows the entry alert. Once entry 110 and loss
        // 100 are typed, the result is expected to be 0.5000, and copy must put that same text on
        // the clipboard.
        calculator.findViewById<View>(R.id.login).performClick()
        AppRun.waitFor { calculator.getString(R.string.entry_alert) in AppRun.snackbars(calculator) }
        type(R.id.etEntry, "110")
        type(R.id.etLoss, "100")
        calculator.findViewById<View>(R.id.login).performClick()
        val result = calculator.findViewById<TextView>(R.id.tvValue)
        AppRun.waitFor { result.text.toString() == "0.5000" }
        calculator.findViewById<View>(R.id.tvCopy).performClick()
        val clipboard = calculator.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("0.5000", clipboard.primaryClip!!.getItemAt(0).text)
    }

    /**
     * Opens settings from the profile popup's first entry and waits until goliveList is loaded, so
     * callers can read the switches at once. Calling it again opens the screen anew, which is how
     * the test checks that a toggled switch was kept.
     */
    private fun settings(main: MainActivity): ProfileSettingsActivity {
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.profile
        AppRun.pickFromPopup(0)
        AppRun.waitFor { (AppRun.shown(main) as? ProfileSettingsActivity)?.goliveList != null }
        return AppRun.shown(main) as ProfileSettingsActivity
    }

    /** On a screen this tall the alert list starts above the bottom edge, with room for fewer rows than it has. */
    @Test
    @Config(qualifiers = "h640dp")
    fun settingsLoadAreSentOnEveryToggleAndSetTheLanguage() {
        AppRun.leaveBeforeTheAnswer(ProfileSettingsActivity())
        val main = AppRun.mainOn(R.id.home)
        settings(main)
        fun switch(id: Int) = main.findViewById<SwitchCompat>(id)
        // The four switches start in the state the server's settings give: the first and third on,
        // the second and fourth off.
        assertEquals(listOf(true, false, true, false), listOf(R.id.switch_button, R.id.switch_phone, R.id.switch_first, R.id.switch_second).map { switch(it).isChecked })
        val golive = main.findViewById<RecyclerView>(R.id.rvGolive)
        AppRun.waitFor { golive.childCount == 3 }
        // Only visible headers count. Three rows giving two names means that one row hides its
        // header inside its group.
        fun headers() = AppRun.texts(golive, R.id.tvHeader).filterIndexed { i, _ -> golive.getChildAt(i).findViewById<View>(R.id.tvHeader).visibility == View.VISIBLE }
        assertEquals(listOf("English", "Español"), headers())
        // A row bound again, as when scrolled back to, keeps its group's header.
        golive.adapter!!.notifyItemChanged(1, "rebind")
        // The looper is run so the rebind has happened before the headers are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("English", "Español"), headers())
        val alerts = main.findViewById<RecyclerView>(R.id.rvSignal)
        assertEquals(listOf("Forex signals", "Crypto signals", "Metals signals"), AppRun.texts(alerts, R.id.tvTitle))

        // Toggling sends the new value, which is answered by the success snackbar. Reopening
        // settings must then show the switch on.
        switch(R.id.switch_phone).performClick()
        AppRun.waitFor { main.getString(R.string.sucess) in AppRun.snackbars(main) }
        settings(main)
        assertEquals(true, switch(R.id.switch_phone).isChecked)

        main.findViewById<View>(R.id.tvLanguage).performClick()
        // Popup entry 2 is Español. Picking it stores both the code and the name, then restarts
        // MainActivity.
        AppRun.pickFromPopup(2)
        assertEquals("es" to "Español", AppRun.prefs.getData(Constants.SELECTED_LANGUAGE, "") to AppRun.prefs.getData(Constants.SELECTED_LANGUAGE_NAME, ""))
        assertEquals(MainActivity::class.java.name, AppRun.opened(main)!!.component!!.className)
    }

    @Test
    fun theFaqListsTheServersQuestions() {
        AppRun.leaveBeforeTheAnswer(FaqActivity())
        val main = AppRun.mainOn(R.id.profile)
        // Profile popup entry 2 opens the FAQ. The wait needs the two questions and the video
        // icon, both of which appear after the server answers.
        AppRun.pickFromPopup(2)
        val rows = main.findViewById<RecyclerView>(R.id.rvData)
        AppRun.waitFor { AppRun.shown(main) is FaqActivity && rows?.childCount == 2 && main.findViewById<View>(R.id.ivVideo).visibility == View.VISIBLE }
        assertEquals("What is a signal?", rows.getChildAt(0).findViewById<TextView>(R.id.tvQuestion).text.toString())
        main.findViewById<View>(R.id.ivVideo).performClick()
        assertEquals(VideoPlay::class.java.name, AppRun.opened(main)!!.component!!.className)
    }
}

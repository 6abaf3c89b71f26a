/*
 * Shows the user's notification settings, lets the user change them on the screen, and lets the
 * user pick the app language. When the view is created it reads the stored credentials and calls
 * getSetting. The shared onSuccess callback then fills the switches and three RecyclerViews from
 * the SettingMain reply, and only after that does addInitialUi attach the switch listeners. Each
 * later toggle changes email, mobile, timeOfDay or alertType and sends the whole set through
 * changeSetting. onSuccess tells the two request kinds apart by comparing the finished call
 * against the stored settingCall and updateSettingCall.
 */
package com.android.hfxswipetrade.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.hfxswipetrade.adapter.AlertAdapter
import com.android.hfxswipetrade.adapter.ChatNotificationAdapter
import com.android.hfxswipetrade.adapter.GoliveAdapter
import com.android.hfxswipetrade.api.ResponseListener
import com.android.hfxswipetrade.model.setting.Alert
import com.android.hfxswipetrade.model.setting.ChatAlertType
import com.android.hfxswipetrade.model.setting.GoliveEducator
import com.android.hfxswipetrade.model.setting.SettingMain
import com.android.hfxswipetrade.swipecard.FlingCardListener
import com.android.hfxswipetrade.utils.CommonUtils
import com.android.hfxswipetrade.utils.Constants
import com.android.hfxswipetrade.utils.PrefsManager
import com.zallarix.R

import java.util.Locale

import retrofit2.Call

class ProfileSettingsActivity : BaseFragment(), FlingCardListener.ActionDownInterface, ResponseListener {

    /**
     * Holds the latest request of each kind so that onSuccess can match a reply to it. Starting a
     * new update replaces updateSettingCall, so a reply to an older update matches neither branch.
     */
    private var settingCall: Call<SettingMain>? = null
    private var updateSettingCall: Call<SettingMain>? = null

    var mobile: Boolean = false
    var email: Boolean = false
    var tradeType: ArrayList<String>? = null
    var tradeSource: ArrayList<String>? = null
    var timeOfDay: ArrayList<String>? = null
    var username: String? = null
    var password: String? = null
    var chatList: ArrayList<ChatAlertType>? = null
    var alertList: ArrayList<Alert>? = null
    var goliveList: ArrayList<GoliveEducator>? = null
    var check: Boolean = true


    companion object {
        var context: Context? = null
        var LOGINKEY: String = "loginKey"
        var EMAILKEY: String = "emailKey"
        var PASSKEY: String = "passKey"
        /**
         * Set in onStart and cleared in onStop. Because it lives in the companion object, it is
         * one flag shared by every instance of the class.
         */
        var active: Boolean = false
    }

    var sharedpreferences: PrefsManager? = null

    /**
     * The same list instance is handed to all three adapters in onSuccess, so a change made
     * through createAlertList is visible to each of them.
     */
    var alertType: ArrayList<String> = ArrayList()
    /**
     * These strings are compared with equals against the server's timeOfD entries and are sent
     * back unchanged. A switch is matched only when the server returns exactly the same text.
     */
    var london: String = "2400-0800"
    var us: String = "0800-1600"
    var asian: String = "1600-2400"

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_profile_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lists must exist before getSetting, because onSuccess appends into timeOfDay and
        // alertType rather than replacing them.
        tradeType = ArrayList()
        tradeSource = ArrayList()
        timeOfDay = ArrayList()
        alertType = ArrayList()

        // Missing credentials come back as empty strings, and getSetting and updateSetting send
        // them as they are.
        sharedpreferences = PrefsManager(baseActivity)
        username = sharedpreferences!!.getData(EMAILKEY, "")
        password = sharedpreferences!!.getData(PASSKEY, "")

        view.findViewById<TextView>(R.id.tvLanguage).setText(sharedpreferences!!.getData(Constants.SELECTED_LANGUAGE_NAME, "English"))

        view.findViewById<TextView>(R.id.tvLanguage).setOnClickListener(View.OnClickListener {
            showMenu()
        })


        getSetting()

    }

    override fun onStart() {
        super.onStart()
        active = true
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    override fun onActionDownPerform() {
        Log.e("action", "bingo")
    }

    /**
     * Runs only after onSuccess has set the initial checked states, so setting those states does
     * not fire these listeners or send an update.
     */
    fun addInitialUi() {
        if (view!!.findViewById<SwitchCompat>(R.id.switch_button) != null &&
                view!!.findViewById<SwitchCompat>(R.id.switch_button) != null &&
                view!!.findViewById<SwitchCompat>(R.id.switch_swipeTraade) != null
        ) {
            view!!.findViewById<SwitchCompat>(R.id.switch_button)
                    .setOnCheckedChangeListener { buttonView, isChecked ->
                        email = isChecked
                        changeSetting()
                    }



            view!!.findViewById<SwitchCompat>(R.id.switch_phone).setOnCheckedChangeListener { buttonView, isChecked ->
                mobile = isChecked
                changeSetting()
            }
        }
        // Example: the server returned ["0800-1600"]. Unchecking switch_second removes that entry,
        // and changeSetting then sends an empty timeOfDay. Checking it again adds the entry back.
        view!!.findViewById<SwitchCompat>(R.id.switch_first)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    if (!isChecked) {
                        timeOfDay!!.remove(london)
                    } else if (isChecked) {
                        timeOfDay!!.add(london)
                    }
                    changeSetting()
                }
        view!!.findViewById<SwitchCompat>(R.id.switch_second)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    if (!isChecked) {
                        timeOfDay!!.remove(us)
                    } else if (isChecked) {
                        timeOfDay!!.add(us)
                    }
                    changeSetting()
                }
        view!!.findViewById<SwitchCompat>(R.id.switch_third)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    if (!isChecked) {
                        timeOfDay!!.remove(asian)
                    } else if (isChecked) {
                        timeOfDay!!.add(asian)
                    }
                    changeSetting()
                }
    }


    /**
     * Toggles membership of value. With alertType ["a"], value "a" leaves [], and value "b" leaves
     * ["a","b"]. Each call then sends the full settings.
     */
    fun createAlertList(value: String?) {
        if (alertType.contains(value)) {
            alertType.remove(value)
        } else {
            alertType.add(value!!)
        }
        changeSetting()
    }

    /**
     * The reply comes back through onSuccess, which recognises it because it is the same call
     * object held in settingCall.
     */
    fun getSetting() {
        settingCall = apiInterface.getSetting("YOUR_API_KEY", username, password)
        apiManager.makeApiCall(settingCall, this)
    }

    fun changeSetting() {
        // When the device is offline, the change stays only in the fields. Because updateSetting
        // always posts every field rather than a difference, the next update sent while online
        // carries it along.
        if (CommonUtils.isOnline(lifecycleActivity!!)) {
            updateSetting()
        } else
            CommonUtils.getSnackbar(view!!.findViewById(R.id.parentMain), "No Internet Available")

    }


    /**
     * Sends the complete current state, so the server's copy is replaced by whatever these fields
     * hold at the moment of the call.
     */
    fun updateSetting() {
        updateSettingCall = apiInterface.updateSetting(
                "YOUR_API_KEY",
                username, password,
                mobile, email, tradeType, tradeSource, timeOfDay, alertType
        )
        apiManager.makeApiCall(updateSettingCall, this)

    }


    override fun onSuccess(call: Call<*>, response: Any) {
        super.onSuccess(call, response)
        // An answer that arrives after the screen was left has no view to fill.
        if (view == null) return
        // Because calls are matched against the stored references, a reply for a call that was
        // replaced falls through both branches silently.
        if (settingCall == call) {
            val model = response as SettingMain
            // Fresh lists on each load, so the adapter data is not appended onto a previous load.
            chatList = ArrayList()
            alertList = ArrayList()
            goliveList = ArrayList()
            email = model.status!!.emailSubscription!!
            mobile = model.status!!.phoneSubscription!!
            if (view!!.findViewById<SwitchCompat>(R.id.switch_button) != null &&
                    view!!.findViewById<SwitchCompat>(R.id.switch_phone) != null &&
                    view!!.findViewById<SwitchCompat>(R.id.switch_first) != null &&
                    view!!.findViewById<SwitchCompat>(R.id.switch_second) != null &&
                    view!!.findViewById<SwitchCompat>(R.id.switch_third) != null
            ) {
                // Setting isChecked here happens before addInitialUi attaches listeners, which is
                // why loading does not trigger updateSetting.
                view!!.findViewById<SwitchCompat>(R.id.switch_button).isChecked = email
                view!!.findViewById<SwitchCompat>(R.id.switch_phone).isChecked = mobile
                timeOfDay!!.addAll(model.status!!.timeOfD!!)
                if (model.status!!.timeOfD!!.contains(london))
                    view!!.findViewById<SwitchCompat>(R.id.switch_first).isChecked = true
                if (model.status!!.timeOfD!!.contains(us))
                    view!!.findViewById<SwitchCompat>(R.id.switch_second).isChecked = true
                if (model.status!!.timeOfD!!.contains(asian))
                    view!!.findViewById<SwitchCompat>(R.id.switch_third).isChecked = true
            }


            chatList!!.addAll(model.expectedValues!!.chatAlertTypes!!)
            goliveList!!.addAll(model.expectedValues!!.goliveEducators!!)
            alertList!!.addAll(model.expectedValues!!.alerts!!)
            // Adds the server's current alert selections to alertType, and the adapters below then
            // receive that list to show and toggle.
            alertType.addAll(model.status!!.alertTypes!!)
            // Must follow the isChecked assignments above; attaching the listeners earlier would
            // echo each loaded value back to the server.
            addInitialUi()

            var alertAdapter = AlertAdapter(this, alertList!!, alertType)
            view!!.findViewById<RecyclerView>(R.id.rvSignal).isNestedScrollingEnabled = false
            view!!.findViewById<RecyclerView>(R.id.rvSignal).adapter = alertAdapter


            var goliveAdapter = GoliveAdapter(this, goliveList!!, alertType)
            view!!.findViewById<RecyclerView>(R.id.rvGolive).isNestedScrollingEnabled = false
            view!!.findViewById<RecyclerView>(R.id.rvGolive).adapter = goliveAdapter

            var chatAdapter = ChatNotificationAdapter(this, chatList!!, alertType)
            view!!.findViewById<RecyclerView>(R.id.rvChat).isNestedScrollingEnabled = false
            view!!.findViewById<RecyclerView>(R.id.rvChat).adapter = chatAdapter


        } else if (call == updateSettingCall) {
            // Only confirms that the update request succeeded. The reply body is not read back
            // into the fields.
            CommonUtils.getSnackbar(view!!.findViewById(R.id.parentMain), getString(R.string.sucess))

        }
    }

    /**
     * Builds a language menu anchored to tvLanguage. Choosing an item calls setAppLocale with a
     * language code and the item's title.
     */
    fun showMenu() {
        //creating a popup menu
        val popup = PopupMenu(baseActivity, view!!.findViewById<TextView>(R.id.tvLanguage))
        //inflating menu from xml resource
        popup.menuInflater.inflate(R.menu.poupup_language_menu, popup.menu)
        // force the popup to show the menu item icons
        try {
            // Reaches the private mPopup field by reflection to force icons to show. If the field
            // or method is absent, the exception is swallowed and the menu appears without icons.
            val fieldMPopup = PopupMenu::class.java.getDeclaredField("mPopup")
            fieldMPopup.isAccessible = true
            val mPopup = fieldMPopup.get(popup)
            mPopup.javaClass
                    .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                    .invoke(mPopup, true)
        } catch (e: Exception) {
        }

        popup.gravity = Gravity.BOTTOM
        //adding click listener
        popup.setOnMenuItemClickListener{ item ->
            when (item.itemId) {
                R.id.english -> {
                    // The item title is stored as the language name and is shown in tvLanguage the
                    // next time this view is created.
                    setAppLocale("en", item.title!!)
                }
                R.id.chinese -> {
                    setAppLocale("zh", item.title!!)
                }
                R.id.spanish -> {
                    setAppLocale("es", item.title!!)

                }
                R.id.japanese -> {
                    setAppLocale("ja", item.title!!)

                }
            }
            // Returning true marks the click as handled, even for an item that matches none of the
            // cases.
            true
        }
        //displaying the popup
        popup.show()
    }
    /**
     * Stores the display name and the code, for example "es", under separate preference keys. It
     * sets the process default locale, updates the resources configuration, then starts
     * MainActivity and pops this screen so that the new activity inflates its views with the
     * chosen locale.
     */
    fun setAppLocale(localeCode: String, title: CharSequence) {
        sharedpreferences!!.setData(Constants.SELECTED_LANGUAGE_NAME, title.toString())
        val locale = Locale(localeCode)
        Locale.setDefault(locale)
        val config = resources.configuration
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
        sharedpreferences!!.setData(Constants.SELECTED_LANGUAGE, localeCode)
        startActivity(Intent(baseActivity, MainActivity::class.java))
        baseActivity.onBackPressed()
    }

}

/*
 * Hosts the bottom-navigation screen: one frame container whose fragment is swapped per tab, plus
 * a popup menu for the profile tab. On creation it applies the saved language, starts a country
 * lookup whose result is written to preferences, builds the navigation and, on newer Android, asks
 * for notification permission. Tab taps go through changeTab to changeFragent, which replaces the
 * frame without a back stack. Because of that, onBackPressed and the popup's dismiss listener look
 * at the current fragment to decide what to do and which tab to mark checked.
 */
package com.android.hfxswipetrade.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.MenuInflater

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.android.hfxswipetrade.api.ResponseListener
import com.android.hfxswipetrade.model.CountryData
import com.android.hfxswipetrade.utils.CommonUtils
import com.android.hfxswipetrade.utils.Constants
import com.android.hfxswipetrade.utils.Globals
import com.android.hfxswipetrade.utils.PrefsManager
import com.zallarix.R

import java.lang.reflect.Field
import java.util.Locale

import kotlinx.android.synthetic.main.activity_main.*

import retrofit2.Call

class MainActivity : BaseActivity(), ResponseListener {
    /**
     * Created in onCreate; later calls use !!, so they rely on onCreate having run first.
     */
    var sharedpreferences: PrefsManager? = null
    private lateinit var countryCall: Call<CountryData>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        sharedpreferences = PrefsManager(this@MainActivity)

        // Falls back to "en" when no language was saved; the locale is applied before initUI
        // commits the first fragment.
        val lanValue = sharedpreferences!!.getData(Constants.SELECTED_LANGUAGE, "en")
        setAppLocale(lanValue)
        countryCall = apiInterface.getCountry("http://ip-api.com/json")
        // The response comes back through onSuccess below.
        apiManager.makeApiCall(countryCall, false, this)

        initUI()

        // Newer than S_V2 means API 33 and up, where POST_NOTIFICATIONS must be requested at run
        // time.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.S_V2)
            requestPermission()
    }

    private fun requestPermission(){
        if(ContextCompat.checkSelfPermission(
                this,android.Manifest.permission.POST_NOTIFICATIONS
            )!= PackageManager.PERMISSION_GRANTED){
            // Request code 1000 is the value onRequestPermissionsResult matches.
            requestPermissions(
                arrayOf(
                    android.Manifest.permission.POST_NOTIFICATIONS
                ),1000)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode==1000){//Notification Permission REsult
            if (grantResults.size ==1){

            }
        }
    }

    /**
     * Changes both the JVM default locale and this activity's resource configuration, so strings
     * loaded afterwards use the new language, while views already inflated keep their text.
     */
    fun setAppLocale(localeCode: String) {
        Locale.setDefault(Locale(localeCode))
        val configuration = resources.configuration
        configuration.locale = Locale(localeCode)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private fun initUI() {
        // Opened with a "chat" extra, the screen starts on the chat fragment with the explore tab
        // marked instead of home.
        if (intent.hasExtra("chat")) {
            bottomNavigation.menu.findItem(R.id.explore).isChecked = true
            changeFragent(ChatActivity())
        } else gotoHome()

        // Handling reselection too means tapping the current tab replaces its fragment with a
        // fresh instance, or reopens the profile menu.
        bottomNavigation.setOnNavigationItemReselectedListener { item ->
            changeTab(item.itemId)
        }
        bottomNavigation.setOnNavigationItemSelectedListener { item ->
            changeTab(item.itemId)
            // Returning true lets the bottom bar show the tapped item as selected.
            true
        }

    }

    fun gotoHome() {
        changeFragent(SwipeableActivity())
    }

    private fun changeTab(itemId: Int) {
        when (itemId) {
            R.id.home -> {
                gotoHome()
            }
            R.id.membership -> {
                changeFragent(VideosActivity())
            }
            R.id.explore -> {
                changeFragent(ChatListFragment())
            }
            R.id.orders -> {
                changeFragent(SearchActivity())
            }
            R.id.profile -> {
                // Profile swaps no fragment; its choices come from the popup, and the dismiss
                // listener may move the checked mark back to another tab.
                showMenu()
            }
        }
    }

    /**
     * Each call replaces the container's fragment without adding to the back stack, so back
     * navigation is handled in onBackPressed; commit runs asynchronously.
     */
    fun changeFragent(fragment: Fragment) {
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.fade_in,
            R.anim.fade_out
        ).replace(R.id.frame_container, fragment).commit()
    }

    fun showMenu() {
        // Stays 0 unless a menu item leads somewhere; the dismiss listener reads it to restore the
        // tab of the fragment still on screen.
        var click = 0
        val popup = PopupMenu(this, ivStatic)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.poupup_menu, popup.menu)
        // Force the popup to show item icons via the hidden helper
        try {
            // If the field or method is missing, the exception is swallowed and the menu just
            // shows without forced icons.
            val fieldMPopup: Field = PopupMenu::class.java.getDeclaredField("mPopup")
            fieldMPopup.isAccessible = true
            val mPopup: Any = fieldMPopup.get(popup)
            mPopup.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                .invoke(mPopup, true)
        } catch (e: Exception) {
        }
        popup.gravity = Gravity.BOTTOM
        popup.setOnMenuItemClickListener {
            click = 1
            when (it.itemId) {
                R.id.setting -> {
                    changeFragent(ProfileSettingsActivity())
                    bottomNavigation.menu.findItem(R.id.profile).isChecked = true
                }
                R.id.calculator -> {
                    // The calculator opens only when the "calculator" preference flag is true.
                    if (sharedpreferences!!.getDataBoolean("calculator")) {
                        startActivity(Intent(this, CalculatorActivity::class.java))
                        bottomNavigation.menu.findItem(R.id.home).isChecked = true
                    } else {
                        // Nothing opens, so the dismiss listener marks the shown fragment's tab.
                        click = 0
                        CommonUtils.getSnackbar(parentMain, "Calculator not Available")
                    }
                }
                R.id.faq -> {
                    changeFragent(FaqActivity())
                    bottomNavigation.menu.findItem(R.id.profile).isChecked = true
                }
            }
            true
        }
        popup.setOnDismissListener {
            // Example: on the search screen the user taps profile, then closes the popup without
            // choosing; click is 0 and the fragment is SearchActivity, so the orders tab is
            // checked again.
            if (click == 0){
                val fragment = supportFragmentManager.findFragmentById(R.id.frame_container)

                if (fragment is SwipeableActivity) {
                    bottomNavigation.menu.findItem(R.id.home).isChecked = true
                } else if (fragment is SearchActivity) {
                    bottomNavigation.menu.findItem(R.id.orders).isChecked = true
                } else if (fragment is VideosActivity) {
                    bottomNavigation.menu.findItem(R.id.membership).isChecked = true
                } else if (fragment is ChatListFragment) {
                    bottomNavigation.menu.findItem(R.id.explore).isChecked = true
                }
            }
        }
        popup.show()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.frame_container)

        // A chat opened from the list returns to the list; any other fragment closes the activity,
        // since changeFragent keeps no back stack.
        if (fragment is ChatActivity) {
            changeFragent(ChatListFragment())
        } else {
            finish()
        }
    }

    override fun onSuccess(call: Call<*>?, response: Any?) {
        super.onSuccess(call, response)
        // Cast without checking call, matching the only request this class starts.
        val countryData: CountryData = response as CountryData
        // Stored under "country" through a PrefsManager built on Globals.activity rather than the
        // sharedpreferences field.
        PrefsManager(Globals.activity).setData("country", countryData.country)
    }
}

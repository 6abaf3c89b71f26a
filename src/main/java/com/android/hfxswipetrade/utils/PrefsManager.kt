/*
 * Reads and writes string and boolean values in the private "MyPrefs" store named by
 * LoginActivity. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.android.hfxswipetrade.utils

import android.content.Context
import com.android.hfxswipetrade.activity.LoginActivity

/**
 * The app's stored values, in the "MyPrefs" preferences.
 */
class PrefsManager(context: Context) {
    private val prefs = context.getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE)

    /**
     * A stored null falls back to the default as well.
     */
    fun getData(key: String, default: String): String = prefs.getString(key, default) ?: default

    /**
     * A missing key reads as false.
     */
    fun getDataBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    /**
     * Putting a null string removes the key, so a later getData returns its default.
     */
    fun setData(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun setData(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}

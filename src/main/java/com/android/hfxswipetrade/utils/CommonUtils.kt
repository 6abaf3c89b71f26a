/*
 * Stateless helpers for the screens: snackbars and dialogs, locale switching, clipboard copy, ad
 * loading, a connectivity check and date handling. The two date helpers build new formatters on
 * every call and turn any parse failure into a fixed answer rather than an exception.
 */
package com.android.hfxswipetrade.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import com.zallarix.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CommonUtils {
    fun getSnackbar(view: View, text: String?) {
        // A null text shows as an empty snackbar.
        Snackbar.make(view, text ?: "", Snackbar.LENGTH_LONG).show()
    }

    /**
     * Changes the default locale and this context's resource configuration; strings loaded
     * afterwards follow the new locale, while views already showing text keep it.
     */
    fun setAppLocale(context: Context, localeCode: String) {
        val locale = Locale(localeCode)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * The text is copied with the label "text", and a short toast confirms the copy.
     */
    fun copyToClipBoard(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
    }

    fun showAd(context: Context, adView: AdView) {
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Gives false when there is no active network, because the null info never equals true.
     */
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * A server time such as "2024-03-05T14:30:00.000Z" (UTC) as "05-03-2024 14:30" in the device's
     * zone, or "" when it can't be read.
     */
    fun parseDateToddMMyyyy(time: String?): String {
        // The trailing Z is a quoted literal, so the formatter does not read it as a zone; that is
        // why UTC is set on the next line.
        val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        input.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            // The output formatter uses the device's zone, and a null input becomes "", which
            // fails to parse and so returns "".
            SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(input.parse(time ?: "")!!)
        } catch (e: Exception) {
            ""
        }
    }

    /** The master's picture, name and about text. */
    fun createAlert(context: Context, image: String?, name: String?, about: String?) {
        val imageView = ImageView(context)
        imageView.adjustViewBounds = true
        // The image path is appended to the prefix stored in the preferences, the same way
        // VideoImageActivity builds its addresses.
        Glide.with(context).load(PrefsManager(context).getData("https://zallarix.com", "") + image)
            .placeholder(R.drawable.placeholder).into(imageView)
        AlertDialog.Builder(context).setTitle(name).setMessage(about).setView(imageView)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** A message that closes the app when acknowledged. */
    fun createClosingAlert(activity: Activity, context: Context, message: String) {
        // Not cancelable, so back or a tap outside cannot close the dialog; only OK does, and it
        // finishes every activity in the task.
        AlertDialog.Builder(context).setTitle(R.string.alert).setMessage(message).setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> activity.finishAffinity() }
            .show()
    }

    /**
     * "y" when the day given as "yyyy-MM-dd" has passed (or can't be read), "n" while it has not.
     */
    fun get_date(date: String?): String {
        return try {
            // The day is parsed as local midnight; a null or malformed value throws and gives "y".
            val end = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date ?: "")!!
            // One day in milliseconds is added, so the answer turns to "y" at the midnight that
            // ends the given day, and stays "n" until then.
            if (Date().after(Date(end.time + 24 * 60 * 60 * 1000L))) "y" else "n"
        } catch (e: Exception) {
            "y"
        }
    }
}

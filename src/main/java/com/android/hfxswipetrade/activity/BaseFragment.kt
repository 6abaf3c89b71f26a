/*
 * Gives fragments hosted in a BaseActivity shared setup and helpers. onCreate binds the host
 * activity, the ApiManager singleton and two UserApi clients, and the helpers and request
 * callbacks then use these. Toasts and logging go through the host. Request failures come back
 * through onError, where a timeout offers a retry and any other error is shown and the call
 * cancelled. The listener overrides are empty, so subclasses override only the ones they need.
 */
package com.android.hfxswipetrade.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.hfxswipetrade.api.ApiManager
import com.android.hfxswipetrade.api.ResponseListener
import com.android.hfxswipetrade.api.RestClient
import com.android.hfxswipetrade.api.UserApi
import retrofit2.Call

open class BaseFragment : Fragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, ResponseListener {
    lateinit var baseActivity: BaseActivity
    lateinit var apiManager: ApiManager
    lateinit var apiInterface: UserApi
    lateinit var apiInterface1: UserApi
    val lifecycleActivity: FragmentActivity?
        get() = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a BaseActivity; any other host, or no host at all, makes this cast
        // throw.
        baseActivity = lifecycleActivity as BaseActivity
        apiManager = ApiManager.getInstance()
        // Hands the host's dialog to the shared manager before this fragment makes any request.
        apiManager.updateProgressDialog(baseActivity.progressDialog)
        // Both RestClient calls must return non-null, or the !! makes onCreate throw.
        apiInterface = RestClient.get()!!
        apiInterface1 = RestClient.get1()!!
    }

    override fun onResume() {
        super.onResume()
        lifecycleActivity?.invalidateOptionsMenu()
    }

    // Trims control characters and spaces from both ends of the text.
    protected fun getText(textView: TextView): String {
        val str: String = textView.text.toString()
        var start = 0
        var end = str.length - 1
        var startFound = false
        while (start <= end) {
            // Trace for "  ab ": start moves from 0 to 2 at 'a', then end drops from 4 to 3 at
            // 'b', giving "ab"; an all-blank text runs start past end and returns an empty string.
            val blank = str[if (!startFound) start else end] <= ' '
            if (startFound) {
                if (!blank) {
                    break
                }
                end--
            } else {
                if (blank) {
                    start++
                } else {
                    startFound = true
                }
            }
        }
        return str.subSequence(start, end + 1).toString()
    }

    fun showToast(msg: String) {
        baseActivity.showToast(msg, false)
    }

    fun showToast(msg: String, isError: Boolean) {
        baseActivity.showToast(msg, isError)
    }

    fun log(s: String) {
        baseActivity.log(s)
    }

    fun gotoMainAct() {
        startActivity(Intent(baseActivity, MainActivity::class.java))
        baseActivity.finish()
    }

    fun isValidMail(email: String): Boolean {
        return Regex("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+").matches(email)
    }

    fun isValidPassword(password: String): Boolean {
        // The lookahead requires that no character is whitespace, and .{8,} requires at least
        // eight characters, so "abcd efgh" fails and "abcdefgh" passes.
        return Regex("^(?=\\S+$).{8,}$").matches(password)
    }

    override fun onSuccess(call: Call<*>, response: Any) {}
    override fun onError(call: Call<*>, statusCode: Int, errorMessage: String?, listener: ResponseListener) {
        // Only the exact message "socketTimeout" offers a retry; a null or any other message shows
        // an error toast and cancels the call.
        if (errorMessage != null && errorMessage == "socketTimeout") {
            showRetry(call, listener)
        } else {
            showToast("Error : $errorMessage", true)
            call.cancel()
        }
    }

    private fun showRetry(call: Call<*>, listener: ResponseListener) {
        val dialog = AlertDialog.Builder(baseActivity)
        dialog.setTitle("Alert !!")
        dialog.setMessage("Request timeout")
        dialog.setPositiveButton(
            "Retry"
        ) { _, _ ->
            apiManager.makeApiCall(call.clone(), listener)
        }
        dialog.show()
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}
    override fun onClick(view: View) {}
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {}
    override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {}
    override fun onNothingSelected(adapterView: AdapterView<*>) {}
}

/*
 * Shows a risk calculator screen that marks its window secure, copies the symbol list from
 * Constants and applies the saved language. Editing the account or percent field recomputes the
 * risk field at once on the device. The calculate button first checks that four fields are filled.
 * It then sends the pair, account, percent, rounded entry and loss, and risk to a URL read from
 * preferences. The reply fills the result panel through onSuccess, and the pair is chosen in a
 * picker activity whose answer arrives in onActivityResult.
 */
package com.android.hfxswipetrade.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.android.hfxswipetrade.model.calculator.CalculatorMain
import com.android.hfxswipetrade.utils.CommonUtils
import com.android.hfxswipetrade.utils.Constants
import com.android.hfxswipetrade.utils.PrefsManager
import com.google.android.gms.ads.AdView
import com.zallarix.R
import retrofit2.Call

class CalculatorActivity : BaseActivity() {

    /**
     * Copy of Constants.symbol made in onCreate; the picker shows this list, and the index it
     * returns selects from it.
     */
    var symbol: ArrayList<String>? = null
    var pairList = ArrayList<String>()
    var value = ""
    var sharedpreferences: PrefsManager? = null
    /**
     * Kept so onSuccess can tell this request's reply apart from other replies that reach the same
     * listener.
     */
    var resultCall: Call<CalculatorMain>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_calculator)

        symbol = ArrayList()
        // Constants.symbol must already be set when this screen opens, or the !! throws.
        for (i in 0 until Constants.symbol!!.size) {
            symbol!!.add(Constants.symbol!![i])
        }

        sharedpreferences = PrefsManager(this@CalculatorActivity)
        // Falls back to "en" when no language has been saved.
        CommonUtils.setAppLocale(this@CalculatorActivity, sharedpreferences!!.getData(Constants.SELECTED_LANGUAGE,"en"))

        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        findViewById<View>(R.id.login).setOnClickListener {
            if (validation()) {
                getCalculateResult()
            }
        }
        findViewById<View>(R.id.tvCopy).setOnClickListener {
            CommonUtils.copyToClipBoard(
                findViewById<TextView>(R.id.tvValue).text.toString(),
                this@CalculatorActivity
            )
        }

        CommonUtils.showAd(this@CalculatorActivity, findViewById<AdView>(R.id.adView))

        findViewById<EditText>(R.id.etPair).setOnClickListener {
            showData()
        }
        // Opening on focus as well as on click also covers the tap that first gives the field
        // focus.
        findViewById<EditText>(R.id.etPair).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showData()
                }
            }

        // Recomputes risk after every change to account or percent, without pressing the button.
        findViewById<EditText>(R.id.etAccount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                calculation()
            }
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<EditText>(R.id.etPercent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                calculation()
            }
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Checks account, percent, entry and loss in that order and shows a snackbar for the first
     * empty one only; it returns true only when all four have text.
     */
    fun validation(): Boolean {
        val acc = findViewById<EditText>(R.id.etAccount).text.toString()
        if (acc.isEmpty()) {
            CommonUtils.getSnackbar(
                findViewById(R.id.parents),
                resources.getString(R.string.acount_alert)
            )
        } else {
            val per = findViewById<EditText>(R.id.etPercent).text.toString()
            if (per.isEmpty()) {
                CommonUtils.getSnackbar(
                    findViewById(R.id.parents),
                    resources.getString(R.string.percentage_alert)
                )
            } else {
                val entry = findViewById<EditText>(R.id.etEntry).text.toString()
                if (entry.isEmpty()) {
                    CommonUtils.getSnackbar(
                        findViewById(R.id.parents),
                        resources.getString(R.string.entry_alert)
                    )
                } else {
                    val loss = findViewById<EditText>(R.id.etLoss).text.toString()
                    if (loss.isEmpty()) {
                        CommonUtils.getSnackbar(
                            findViewById(R.id.parents),
                            resources.getString(R.string.loss_alert)
                        )
                    } else {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun calculation() {
        // An empty field counts as zero, so a cleared field shows a risk of 0.0 and parsing does
        // not fail.
        val acc = java.lang.Double.parseDouble(
            if (findViewById<EditText>(R.id.etAccount).text.toString() == "")
                "0" else findViewById<EditText>(R.id.etAccount).text.toString()
        )
        val per = Integer.parseInt(
            if (findViewById<EditText>(R.id.etPercent).text.toString() == "")
                "0" else findViewById<EditText>(R.id.etPercent).text.toString()
        )

        // Risk is the given percent of the account: 1000 and 2 give 1000 * 2 / 100 = 20.0, which
        // is written as "20.0".
        val perc = acc * per / 100
        findViewById<EditText>(R.id.etRisk).setText("" + perc.toFloat())
    }

    fun showData() {
        // With an empty symbol list the picker does not open and the pair field stays as it is.
        if (symbol!!.size > 0) {
            intent = Intent(this@CalculatorActivity, SearchWheelActivity::class.java)
            intent.putExtra("value", symbol)
            // The request code also travels as an extra, and onActivityResult checks for the same
            // 10001.
            intent.putExtra("code", 10001)
            startActivityForResult(intent, 10001)
        }
    }

    private fun getCalculateResult() {
        // validation has already made sure entry and loss are non-empty. Both are rounded to whole
        // numbers before sending, so "12.6" goes as "13" and "12.4" as "12". The other fields go
        // as typed, and the base URL comes from the "calculator_url" preference, with an empty
        // default.
        resultCall = apiInterface.getResult(
            sharedpreferences!!.getData("calculator_url", ""),
            findViewById<EditText>(R.id.etPair).text.toString(),
            findViewById<EditText>(R.id.etAccount).text.toString(),
            findViewById<EditText>(R.id.etPercent).text.toString(),
            Math.round(java.lang.Double.parseDouble(findViewById<EditText>(R.id.etEntry).text.toString()))
                .toString(),
            Math.round(java.lang.Double.parseDouble(findViewById<EditText>(R.id.etLoss).text.toString()))
                .toString(),
            findViewById<EditText>(R.id.etRisk).text.toString()
        )
        apiManager!!.makeApiCall(
            resultCall,
            true,
            this
        )
    }

    override fun onSuccess(call: Call<*>, obj: Any) {
        super.onSuccess(call, obj)
        // Only the reply to resultCall is handled here; other calls reaching this listener get
        // only the base behaviour.
        if (call == resultCall) {
            val response = obj as CalculatorMain
            findViewById<LinearLayout>(R.id.llResult).visibility = View.VISIBLE
            // The message is shown with four decimals, so 1.5 appears as 1.5000, and the result
            // panel becomes visible only once a reply arrives.
            findViewById<TextView>(R.id.tvValue).text = String.format("%.4f", response.message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data, or a "done" flag that is missing or false, makes the comparison false, so
        // such a reply changes nothing.
        if (requestCode == 10001 && data?.getBooleanExtra("done", false) == true) {
            // The picker's result holds the chosen index under "value", and that index selects
            // from symbol. Left or cleared, it keeps the pair as it was.
            val b = data.extras
            val pos = b!!.getInt("value")
            val selected = symbol!![pos]
            findViewById<EditText>(R.id.etPair).setText(selected)
        }
    }
}

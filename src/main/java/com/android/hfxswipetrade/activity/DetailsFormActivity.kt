/*
 * Shows the details of one trade signal, passed in as a serialized Datum extra, and lets the user
 * copy its fields or open its media. onCreate sets the chosen app locale, reads the model and the
 * "last" flag, wires the click targets in initView, shows an ad, and then fills the views in
 * setData. setData turns coded model values into display text: order type, call or put, session
 * hours, status letters and the trade-size sentence. onClick sends each copy icon's paired
 * TextView text to the clipboard, and onBackPressed reads the "last" flag to decide whether to
 * reopen MainActivity.
 */
package com.android.hfxswipetrade.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.android.hfxswipetrade.model.MainData.Datum
import com.android.hfxswipetrade.utils.CommonUtils
import com.android.hfxswipetrade.utils.Constants
import com.android.hfxswipetrade.utils.PrefsManager
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.zallarix.R
import com.squareup.picasso.Picasso

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DetailsFormActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set once in onCreate from the "DataModel" extra. Every later method reads it, so it must be
     * assigned before initView, setData or any click.
     */
    lateinit var model: Datum
    /**
     * Set in onCreate with a default of false when the extra is absent, so it is non-null by the
     * time onBackPressed unwraps it.
     */
    var last: Boolean? = null

    lateinit var sharedpreferences: PrefsManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_form)

        sharedpreferences = PrefsManager(this)
        val language: String =
            sharedpreferences.getData(Constants.SELECTED_LANGUAGE, "en")
        // The locale must be applied before setData, because setData resolves string resources and
        // compares Locale.getDefault() to choose the comment language.
        setAppLocale(language)
        // The cast is to a non-null type, so a missing or different extra throws here instead of
        // reaching setData.
        model = intent.getSerializableExtra("DataModel") as Datum
        last = intent.getBooleanExtra("last", false)
        initView()
        val mAdView = findViewById<AdView>(R.id.adView)
        CommonUtils.showAd(this, mAdView)
        setData()
    }

    /**
     * Registers this activity as the one shared listener. onClick dispatches on view id, so any
     * view added here also needs a branch there.
     */
    fun initView() {
        findViewById<ImageButton>(R.id.back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image1).setOnClickListener(this)
        findViewById<ImageView>(R.id.image2).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy1).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy3).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy9).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy10).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy14).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy13).setOnClickListener(this)
        findViewById<ImageView>(R.id.copyLink).setOnClickListener(this)
        findViewById<ImageView>(R.id.copyStatus).setOnClickListener(this)
        findViewById<ImageView>(R.id.copySession).setOnClickListener(this)
        findViewById<ImageView>(R.id.copyExpire).setOnClickListener(this)
        findViewById<ImageView>(R.id.info).setOnClickListener(this)

    }

    /**
     * Replaces the process default locale and this activity's resource configuration. A code such
     * as "es" makes Locale.getDefault().toString() return "es", which is what setData later
     * matches.
     */
    fun setAppLocale(localeCode: String) {
        val locale = Locale(localeCode)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    @SuppressLint("SetTextI18n")
    fun setData() {
        // Starts with the raw order type. The when block swaps in a localized label only for its
        // three known values and leaves any other value as it came.
        findViewById<Button>(R.id.login).text = model.orderTypeFront
        when (model.orderTypeFront) {
            "New Idea" -> {
                findViewById<Button>(R.id.login).text = resources.getString(R.string.new_idea)
            }
            "Update" -> {
                findViewById<Button>(R.id.login).text = resources.getString(R.string.see_note)
            }
            "See Link" -> {
                findViewById<Button>(R.id.login).text = resources.getString(R.string.see_link)
            }
        }
        val imageH =
            sharedpreferences.getData("https://zallarix.com", "")
        val imageV =
            sharedpreferences.getData("https://zallarix.com", "")
        // The stored prefix is joined to the file name. A 60-second timeout is allowed and the
        // placeholder stays until loading succeeds.
        if (model.uploadimage != "") {
            Glide.with(this)
                .load(imageH + model.uploadimage)
                .placeholder(R.drawable.placeholder)
                .timeout(60000)
                .into(findViewById(R.id.image1))
        }
        val videoFile = model.videoUpload!!
        // A video file name takes priority: the play icon is shown over a solid black background
        // and no thumbnail is loaded. Otherwise the profile image is loaded, with the same request
        // for .png, .jpg or any other name.
        if (videoFile.contains(".mp4") || videoFile.contains(".3gp")) {
            findViewById<ImageView>(R.id.ivPlay).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image2).setImageResource(R.drawable.black_background_solid)
        } else if (model.profileImage!!.contains(".png") || model.profileImage!!.contains(".jpg")) {
            Glide.with(this)
                .load(imageV + model.profileImage)
                .placeholder(R.drawable.placeholder)
                .into(findViewById(R.id.image2))
        } else {
            Glide.with(this)
                .load(imageV + model.profileImage)
                .placeholder(R.drawable.placeholder)
                .into(findViewById(R.id.image2))
        }

        // The pair icon is fetched by building the URL from the symbol name, with ic_dummy shown
        // while loading or on failure.
        Picasso.get().load(
            "https://signals.example/pairs-selectsymbol/" + model.selectsymbol + ".png"
        )
            .placeholder(R.drawable.ic_dummy)
            .into(findViewById<ImageView>(R.id.cardImage))

        findViewById<TextView>(R.id.textt_symbol).text = model.selectsymbol
        findViewById<TextView>(R.id.etFixed).text = model.fixedTime
        findViewById<TextView>(R.id.tvType).text = model.selectsymbol
        findViewById<TextView>(R.id.tvDate).text = CommonUtils.parseDateToddMMyyyy(model.time)

        findViewById<TextView>(R.id.text_price).text = model.price
        findViewById<TextView>(R.id.text_price1).text = model.price2
        findViewById<TextView>(R.id.link_edit).text = model.link
        // A non-empty nickname is preferred. The real name is shown only when the nickname is null
        // or empty.
        if (model.nickName == null || model.nickName.isEmpty()) {
            findViewById<TextView>(R.id.text_by).text = model.name
        } else {
            findViewById<TextView>(R.id.text_by).text = model.nickName
        }
        findViewById<TextView>(R.id.etExpire).text = model.expiration
        // Each supported language has its own comment field, and every other locale uses comments.
        // Any empty field falls back to the same fixed English text.
        if (Locale.getDefault().toString() == "zh") {

            if (model.comments2 == null || model.comments2.isEmpty()) {
                findViewById<TextView>(R.id.comments).text = "No comments added by master"
            } else {
                findViewById<TextView>(R.id.comments).text = model.comments2
            }
        } else if (Locale.getDefault().toString() == "es") {

            if (model.comments3 == null || model.comments3.isEmpty()) {
                findViewById<TextView>(R.id.comments).text = "No comments added by master"
            } else {
                findViewById<TextView>(R.id.comments).text = model.comments3
            }
        } else if (Locale.getDefault().toString() == "ja") {

            if (model.jpcomment == null || model.jpcomment.isEmpty()) {
                findViewById<TextView>(R.id.comments).text = "No comments added by master"
            } else {
                findViewById<TextView>(R.id.comments).text = model.jpcomment
            }
        } else {
            if (model.comments == null || model.comments.isEmpty()) {
                findViewById<TextView>(R.id.comments).text = "No comments added by master"
            } else {
                findViewById<TextView>(R.id.comments).text = model.comments
            }
        }

        // "Call" and "Put" get a localized label, an arrow and a colour. Any other value is shown
        // raw, with arrow and colour left as the layout sets them.
        if (model.buy == "Call") {
            findViewById<TextView>(R.id.text_buy).text = getString(R.string.Buy_market)
            findViewById<ImageView>(R.id.ivArrow).setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_green))
            findViewById<TextView>(R.id.text_buy).setTextColor(resources.getColor(R.color.color34D5AF))
        } else if (model.buy == "Put") {
            findViewById<ImageView>(R.id.ivArrow).setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_red))
            findViewById<TextView>(R.id.text_buy).text = getString(R.string.Sell_market)
            findViewById<TextView>(R.id.text_buy).setTextColor(resources.getColor(R.color.red))
        }else{
            findViewById<TextView>(R.id.text_buy).text = model.buy
        }
        // Only these three hour ranges are mapped to a session name. Any other td leaves tvSession
        // unchanged.
        if (model.td == "2400-0800"){
            findViewById<TextView>(R.id.tvSession).text = "London Session"
        } else if (model.td == "0800-1600"){
            findViewById<TextView>(R.id.tvSession).text = "US Session"
        } else if (model.td == "1600-2400"){
            findViewById<TextView>(R.id.tvSession).text = "Asian Session"
        }


        val lots = resources.getString(R.string.lots)
        val risk1 = resources.getString(R.string.risk1)
        val risk2 = resources.getString(R.string.risk2)
        val balance = resources.getString(R.string.balace)
        // Builds the most complete sentence the fields allow. With size "0.5", percent "2" and
        // value "1000" the result is "0.5 <lots> 2 <risk1> 1000 <balance>", and without the value
        // it is "0.5 <lots> 2 <risk2>". Failing both, the third branch shows tradeSize alone
        // whenever it differs from the empty string.
        if (model.tradeSize != null && model.tradePercent != null && model.tradeValue != null &&
            model.tradeSize != "" && model.tradePercent != "" && model.tradeValue != ""
        ) {
            findViewById<TextView>(R.id.text_trade_size).text =
                model.tradeSize + " " + lots + " " + model.tradePercent + " " + risk1 + " " + model.tradeValue + " " + balance
        } else if (model.tradeSize != null && model.tradePercent != null && model.tradeSize != "" && model.tradePercent != "") {
            findViewById<TextView>(R.id.text_trade_size).text =
                model.tradeSize + " " + lots + " " + model.tradePercent + " " + risk2
        } else if (model.tradeSize != "") {
            findViewById<TextView>(R.id.text_trade_size).text = model.tradeSize
        }
        findViewById<TextView>(R.id.text_Frame).text = model.timeFrame
        val per =getString(R.string.per_every)
        // The per-every rule follows the trade-size text on a line of its own.
        if (findViewById<TextView>(R.id.text_trade_size).text.isNotEmpty())
            findViewById<TextView>(R.id.text_trade_size).append("\n")
        // This is always appended, even when no trade-size branch set any text, so the line at
        // least holds the per-every label and newtradeSize.
        findViewById<TextView>(R.id.text_trade_size).append(per+model.newtradeSize)
                val ac =model.ac
        // Status letters map to localized labels. A null or unknown code leaves tvStatus as the
        // layout set it.
        if (ac!=null){
            when (ac) {
                "T" -> {
                    findViewById<TextView>(R.id.tvStatus).text = getString(R.string.active)
                }
                "W" -> {
                    findViewById<TextView>(R.id.tvStatus).text = getString(R.string.won)

                }
                "L" -> {
                    findViewById<TextView>(R.id.tvStatus).text = getString(R.string.lost)
                }
                "D" -> {
                    findViewById<TextView>(R.id.tvStatus).text = getString(R.string.discarded)
                }
            }
        }
    }

    /**
     * When the screen was opened with last set to true, MainActivity is started before finishing,
     * so going back lands on the main screen instead of leaving the task.
     */
    override fun onBackPressed() {
        if (last!!) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    /**
     * Each copy icon copies the text as currently shown, not the raw model field. The status copy
     * therefore yields the localized label, not the letter code.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                onBackPressed()
            }
            R.id.image1 -> {
                // The upload image is shown alone, so an empty video is passed.
                val intent = Intent(this, VideoImageActivity::class.java)
                intent.putExtra("image", model.uploadimage)
                intent.putExtra("video", "")
                startActivity(intent)
            }
            R.id.image2 -> {
                // Both the profile image and the video name are passed, so the viewer can play the
                // video that setData marked with the play icon.
                val intent = Intent(this, VideoImageActivity::class.java)
                intent.putExtra("image", model.profileImage)
                intent.putExtra("video", model.videoUpload)
                startActivity(intent)
            }
            R.id.info -> {
                CommonUtils.createAlert(
                    this,
                    model.profileImage,
                    model.name,
                    model.aboutMe
                )
            }
            R.id.copy1 -> CommonUtils.copyToClipBoard(
                findViewById<TextView>(R.id.textt_symbol).text.toString(),
                this
            )
            R.id.copy3 -> CommonUtils.copyToClipBoard(
                findViewById<TextView>(R.id.text_Frame).text.toString(),
                this
            )
            R.id.copy9 -> CommonUtils.copyToClipBoard(
                findViewById<TextView>(R.id.text_price1).text.toString(),
                this
            )
            R.id.copy10 -> CommonUtils.copyToClipBoard(
                findViewById<TextView>(R.id.text_trade_size).text.toString(),
                this
            )
            R.id.copy14 -> CommonUtils.copyToClipBoard(
                findViewById<TextView>(R.id.text_price).text.toString(),
                this
            )
            R.id.copy13 -> CommonUtils.copyToClipBoard(
                findViewById<TextView>(R.id.comments).text.toString(),
                this
            )
            R.id.copyLink -> CommonUtils.copyToClipBoard(
                findViewById<TextView>(R.id.link_edit).text.toString(),
                this
            )
            R.id.copySession -> CommonUtils.copyToClipBoard(
                findViewById<TextView>(R.id.tvSession).text.toString(),
                this
            )
            R.id.copyStatus -> CommonUtils.copyToClipBoard(
                findViewById<TextView>(R.id.tvStatus).text.toString(),
                this
            )
            R.id.copyExpire -> CommonUtils.copyToClipBoard(
                findViewById<TextView>(R.id.etExpire).text.toString(),
                this
            )
        }
    }

    /**
     * Parses dateString with currentFormat, taking the time zone looked up by the ID "UTC-5", and
     * re-renders it with requiredFormat in the default zone and locale. A ParseException or a null
     * parse result yields an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    private fun changeDateFormat(
        currentFormat: String,
        requiredFormat: String,
        dateString: String
    ): String {
        var result: String
        val formatterOld = SimpleDateFormat(currentFormat, Locale.getDefault())
        val formatterNew = SimpleDateFormat(requiredFormat, Locale.getDefault())

        formatterOld.timeZone = TimeZone.getTimeZone("UTC-5")
        val date: Date? = try {
            formatterOld.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
        result = if (date != null) {
            formatterNew.format(date)
        } else {
            ""
        }
        return result
    }
}

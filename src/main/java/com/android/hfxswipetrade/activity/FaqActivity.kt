/*
 * Fragment that inflates the FAQ screen, fires two API requests when its view is created, and
 * fills the screen from their answers. Both requests report to this fragment's onSuccess, which
 * tells them apart by comparing the incoming call with the stored faqCall. The FAQ answer becomes
 * a RecyclerView list, and the video answer decides whether the video button is shown.
 */
package com.android.hfxswipetrade.activity

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.adapter.FaqAdapter
import com.android.hfxswipetrade.api.ResponseListener
import com.android.hfxswipetrade.model.GetVideoModel
import com.android.hfxswipetrade.model.fq.FaqMain
import com.android.hfxswipetrade.utils.Config
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zallarix.R
import retrofit2.Call

class FaqActivity : BaseFragment(), ResponseListener {
    /**
     * Both calls are kept in fields so onSuccess can match each response to the request that
     * produced it.
     */
    private var videoCall: Call<JsonObject>? = null
    private var faqCall: Call<FaqMain>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_faq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvFAQ: TextView = requireView().findViewById(R.id.tvFaq)
        // Lets the TextView scroll its own text when it is longer than the view.
        tvFAQ.movementMethod = ScrollingMovementMethod()

        videoCall = apiInterface.video
        apiManager.makeApiCall(videoCall, this)

        faqCall = apiInterface.getFaq("API_KEY_PLACEHOLDER")
        apiManager.makeApiCall(faqCall, this)

        requireView().findViewById<ImageView>(R.id.ivVideo).setOnClickListener {
            startActivity(Intent(baseActivity, VideoPlay::class.java))
        }
    }

    override fun onSuccess(call: Call<*>, response: Any) {
        super.onSuccess(call, response)

        // Any call other than faqCall, including the video call, falls to the else branch and is
        // cast to JsonObject.
        if (call == faqCall) {
            val faqMain = response as FaqMain
            // A response can arrive after the view is destroyed, so this check keeps requireView
            // from throwing.
            if (view?.findViewById<RecyclerView>(R.id.rvData) != null) {
                requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(lifecycleActivity!!)
                val adapter = FaqAdapter(lifecycleActivity!!, faqMain.faqs)
                requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
            }
        } else {
            val jsonObject = response as JsonObject
            val modelType = object : TypeToken<GetVideoModel>() {}.type
            val videoBean: GetVideoModel = Gson().fromJson(jsonObject, modelType)
            // Stored before the view check, so the code is kept even when the view is already
            // gone.
            Config.YOUTUBE_VIDEO_CODE = videoBean.code
            if (view == null) return
            // The show flag toggles the button, and GONE also removes it from the layout.
            if (videoBean.show) requireView().findViewById<ImageView>(R.id.ivVideo).visibility = View.VISIBLE else requireView().findViewById<ImageView>(R.id.ivVideo).visibility = View.GONE
        }
    }
}

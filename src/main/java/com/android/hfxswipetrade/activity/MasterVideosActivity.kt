/*
 * Shows a list of intro videos for the signed-in user. onCreate reads the stored email and
 * password from preferences, then requests the videos through the shared API manager if the device
 * is online, and otherwise shows a snackbar. onSuccess builds a new adapter and layout manager
 * from the response and attaches them to the RecyclerView.
 */
package com.android.hfxswipetrade.activity

import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.hfxswipetrade.adapter.IntroVideosAdapter
import com.android.hfxswipetrade.api.ResponseListener
import com.android.hfxswipetrade.model.masterintro.AllIntroVideo
import com.android.hfxswipetrade.model.masterintro.MasterIntroMain
import com.android.hfxswipetrade.utils.CommonUtils
import com.android.hfxswipetrade.utils.PrefsManager
import com.zallarix.R

import kotlinx.android.synthetic.main.activity_master_videos.*

import retrofit2.Call

class MasterVideosActivity : BaseActivity(), ResponseListener {
    var prefsManager: PrefsManager? = null
    private var videoCall: Call<MasterIntroMain>? = null
    var username: String? = null
    var password: String? = null
    var list: ArrayList<AllIntroVideo>? = null
    var mLayoutManager: LinearLayoutManager? = null
    lateinit var videosAdapter: IntroVideosAdapter
    var pageNumber = 1
    var videoType: String? = ""
    var EMAILKEY = "emailKey"
    var PASSKEY = "passKey"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_videos)
        prefsManager = PrefsManager(this)

        list = ArrayList()

        // Missing values come back as empty strings; username is the value sent with the video
        // request.
        username = prefsManager!!.getData(EMAILKEY, "")
        password = prefsManager!!.getData(PASSKEY, "")

        if (CommonUtils.isOnline(this)) {
            // pageNumber starts at 1 and is passed as a string.
            getVideos("" + pageNumber)
        } else CommonUtils.getSnackbar(parent1, "No Network Available")

        ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    fun getVideos(page: String) {
        videoCall = apiInterface.getMasterIntroVideos("YOUR_API_KEY", username)
        // The call is kept in videoCall so onSuccess can tell its response apart from others.
        apiManager.makeApiCall(videoCall, true, this)
    }

    override fun onSuccess(call: Call<*>, response: Any) {
        super.onSuccess(call, response)
        // Responses to any other call are ignored here.
        if (videoCall == call) {
            val main = response as MasterIntroMain
            list!!.clear()
            list = ArrayList()
            list!!.addAll(main.allIntroVideos)
            // A new adapter and layout manager are set on every matching response, so the list
            // shows only the latest result.
            videosAdapter = IntroVideosAdapter(this, list)
            mLayoutManager = LinearLayoutManager(this)
            rvData.setLayoutManager(mLayoutManager)
            rvData.setItemAnimator(DefaultItemAnimator())
            rvData.setAdapter(videosAdapter)
        }
    }
}

/*
 * Shows a paged list of videos that can be filtered by category and language. onViewCreated reads
 * the stored email and requests page one, and onSuccess fills the list, the category and language
 * choices, and a new adapter. A scroll listener asks for the next page when the last item is fully
 * visible, using isLoading to avoid repeats, and those results are appended. A choice made in
 * SearchWheelActivity comes back through onActivityResult, which sets the filter, resets
 * pageNumber to 1 and reloads page one.
 */
package com.android.hfxswipetrade.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.adapter.VideosAdapter
import com.android.hfxswipetrade.api.ResponseListener
import com.android.hfxswipetrade.model.mastervideos.MasterVideoMain
import com.android.hfxswipetrade.model.mastervideos.Video
import com.android.hfxswipetrade.utils.CommonUtils
import com.android.hfxswipetrade.utils.PrefsManager
import com.zallarix.R
import retrofit2.Call

class VideosActivity : BaseFragment(), ResponseListener {

    lateinit var videosAdapter: VideosAdapter
    /**
     * Set true by a next-page request and cleared by a response; while true, reaching the end of
     * the list requests nothing.
     */
    var isLoading: Boolean = false
    var mLayoutManager: LinearLayoutManager? = null
    /**
     * Last page requested, sent as a string; 1 means the first page.
     */
    var pageNumber: Int = 1
    /**
     * Backing list passed to every VideosAdapter; page one clears it, later pages append to it.
     */
    var list: ArrayList<Video>?= null
    var prefsManager: PrefsManager? = null
    /**
     * Both Calls are kept so onSuccess can match a response by identity; a newer request replaces
     * the stored Call, so a reply to the older one matches neither branch.
     */
    private var videoCall: Call<MasterVideoMain>? = null
    private var nextPageCall: Call<MasterVideoMain>? = null
    /**
     * Category and language choices from the latest page-one response; SearchWheelActivity
     * receives them and returns an index into them.
     */
    var type: ArrayList<String>?= ArrayList()
    var language: ArrayList<String>?= ArrayList()
    /**
     * Active filters sent with every request; each is reset to "" when its selection is cleared.
     */
    var videoType: String = ""
    var languages: String= ""
    var username: String? = null
    var password: String? = null
    var EMAILKEY = "emailKey"
    var PASSKEY = "passKey"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_blogs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefsManager = PrefsManager(baseActivity)
        list = ArrayList()
        // The stored email, or "" if none, is sent as the username argument of every request.
        username = prefsManager!!.getData(EMAILKEY,"")
        password = prefsManager!!.getData(PASSKEY,"")
        // Page one is requested only when online; otherwise a snackbar shows and nothing is
        // loaded.
        if (CommonUtils.isOnline(lifecycleActivity!!)) {
            getVideos("" + pageNumber)
        } else {
            CommonUtils.getSnackbar(requireView().findViewById<LinearLayout>(R.id.parent1),"No Network Available")
        }

        requireView().findViewById<FrameLayout>(R.id.flSelectVideo).setOnClickListener {
            // type and language stay empty until a first-page response fills them.
            if(type!!.size > 0){
                val intent =
                    Intent(baseActivity, SearchWheelActivity::class.java)
                intent.putExtra("value", type)
                // Request codes 10 and 11 tell onActivityResult whether a category or a language
                // was picked.
                intent.putExtra("code",10)
                startActivityForResult(intent,10)
            }else{
                Toast.makeText(baseActivity,"No Category found",Toast.LENGTH_LONG).show()
            }

        }

        requireView().findViewById<FrameLayout>(R.id.flSelectLanguage).setOnClickListener {
            if(language!!.size > 0){
                val intent =
                    Intent(baseActivity, SearchWheelActivity::class.java)
                intent.putExtra("value", language)
                intent.putExtra("code",11)
                startActivityForResult(intent,11)
            }else{
                Toast.makeText(baseActivity,"No Language found",Toast.LENGTH_LONG).show()
            }
        }

        requireView().findViewById<LinearLayout>(R.id.llMasterVideo).setOnClickListener {
            startActivity(Intent(baseActivity, MasterVideosActivity::class.java))
        }
    }


    /**
     * Requests held in videoCall replace the whole list when answered; this is used for the first
     * load and for every filter change.
     */
    fun getVideos(page: String) {
        videoCall = apiInterface.getMasterVideos("YOUR_API_KEY",username,page,videoType,languages)
        apiManager.makeApiCall(videoCall, true, this)
    }

    /**
     * Same query as getVideos, but held in nextPageCall so its result is appended instead.
     */
    fun getNextPage(page: String) {
        nextPageCall = apiInterface.getMasterVideos("YOUR_API_KEY",username,page,videoType,languages)
        apiManager.makeApiCall(nextPageCall, true, this)
    }

    override fun onSuccess(call: Call<*>, response: Any) {
        super.onSuccess(call, response)
        // An answer that arrives after the screen was left has no view to fill.
        if (view == null) return
        when{
            // Responses are told apart by the identity of the stored Call. videoCall loads page
            // one and nextPageCall appends later pages.
            videoCall == call -> {
                val data = response as MasterVideoMain
                // When this message arrives, isLoading keeps its value, so a true flag from an
                // earlier next-page request keeps blocking further page requests.
                if (!data.message.equals("No Data Available")) {
                    isLoading = false
                }
                list!!.clear()
                language = ArrayList()
                language!!.addAll(data.alllanguages)
                type = ArrayList()
                type!!.addAll(data.data)
                list!!.addAll(data.videos)
                // The last visible position in the old layout is kept so the rebuilt list scrolls
                // back to it; on the first load no layout manager exists and the list starts at 0.
                var currentPos = 0
                if (mLayoutManager != null) {
                    currentPos = mLayoutManager!!.findLastVisibleItemPosition()
                }
                // Each response builds a new layout manager and adapter over the same list.
                mLayoutManager = LinearLayoutManager(lifecycleActivity!!)
                videosAdapter = VideosAdapter(baseActivity, list)
                requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = mLayoutManager
                requireView().findViewById<RecyclerView>(R.id.rvData).itemAnimator = DefaultItemAnimator()
                requireView().findViewById<RecyclerView>(R.id.rvData).adapter = videosAdapter
                requireView().findViewById<RecyclerView>(R.id.rvData).scrollToPosition(currentPos)
                requireView().findViewById<RecyclerView>(R.id.rvData).addOnScrollListener(recyclerViewOnScrollListener)
            }
            nextPageCall == call -> {
                val data = response as MasterVideoMain
                // A different end marker is checked here; when it matches, isLoading stays true
                // and reaching the end stops asking for pages.
                if (data.message != "No Data Found Matching The Given Filter.") {
                    isLoading = false
                }
                // Read before appending: with 20 items and index 19 last visible, adding 20 more
                // scrolls back to 19, and the new items follow it.
                var currentPos = 0
                if (mLayoutManager != null) {
                    currentPos = mLayoutManager!!.findLastVisibleItemPosition()
                }
                list!!.addAll(data.videos)
                videosAdapter = VideosAdapter(baseActivity, list)
                mLayoutManager = LinearLayoutManager(baseActivity)
                requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = mLayoutManager
                requireView().findViewById<RecyclerView>(R.id.rvData).itemAnimator = DefaultItemAnimator()
                requireView().findViewById<RecyclerView>(R.id.rvData).adapter = videosAdapter
                requireView().findViewById<RecyclerView>(R.id.rvData).scrollToPosition(currentPos)
                requireView().findViewById<RecyclerView>(R.id.rvData).addOnScrollListener(recyclerViewOnScrollListener)
            }
        }



    }

    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Triggers only when index list.size - 1 is fully visible, e.g. index 19 for 20 items;
            // the listener is attached only after a response has created mLayoutManager.
            if (mLayoutManager!!.findLastCompletelyVisibleItemPosition() == list!!.size - 1) {
                if (!isLoading) {
                    // The page is advanced before the request, so page 2 follows page 1, and
                    // isLoading blocks repeat requests from further scroll events while this one
                    // is pending.
                    pageNumber++
                    isLoading = true
                    getNextPage("" + pageNumber)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10 -> {
                // "done" true means an item was chosen and "value" is its index into type; false
                // clears the category. data!! and extras!! throw if the result carries no Intent
                // extras.
                if (data!!.extras!!.getBoolean("done")) {
                    val position = data.extras!!.getInt("value")
                    videoType = type!![position]
                    requireView().findViewById<TextView>(R.id.tvSelectVideoType).text = videoType
                } else {
                    videoType = ""
                    requireView().findViewById<TextView>(R.id.tvSelectVideoType).setText(R.string.select_category)
                }
                // Any result resets paging and reloads page one with the current filters.
                pageNumber = 1
                getVideos("" + pageNumber)
            }

            11 -> {
                if (data!!.extras!!.getBoolean("done")) {
                    val position = data.extras!!.getInt("value")
                    languages = language!![position]
                    requireView().findViewById<TextView>(R.id.tvSelectLanguage).text = languages
                } else {
                    languages = ""
                    requireView().findViewById<TextView>(R.id.tvSelectLanguage).setText(R.string.select_language)
                }
                // A language result also clears the category filter before reloading.
                videoType = ""
                requireView().findViewById<TextView>(R.id.tvSelectVideoType).setText(R.string.select_category)
                pageNumber = 1
                getVideos("" + pageNumber)
            }
        }
    }
}

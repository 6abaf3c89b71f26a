/*
 * Requests the signal list through api/signals and shows it in a RecyclerView through
 * SearchAdapter. The request is sent only when a network is up, and its answer comes back through
 * onSuccess, where it is matched against dataCall.
 */
package com.android.hfxswipetrade.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.adapter.SearchAdapter
import com.android.hfxswipetrade.model.MainData.MainDataModel
import com.android.hfxswipetrade.utils.CommonUtils
import com.android.hfxswipetrade.utils.PrefsManager
import com.zallarix.R
import retrofit2.Call

/**
 * The signal history (orders tab).
 */
class SearchActivity : BaseFragment() {
    private var dataCall: Call<MainDataModel>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefs = PrefsManager(baseActivity)
        // When offline, a snackbar is shown and no request is made, so the list stays empty.
        if (CommonUtils.isOnline(baseActivity)) {
            // Token, email and password come from the stored preferences; a missing value is sent
            // as "".
            dataCall = apiInterface.getData(
                prefs.getData("token", ""), "YOUR_API_KEY",
                prefs.getData(LoginActivity.EMAILKEY, ""), prefs.getData(LoginActivity.PASSKEY, "")
            )
            // The two-argument overload shows the progress dialog while the request runs.
            apiManager.makeApiCall(dataCall, this)
        } else {
            CommonUtils.getSnackbar(view.findViewById(R.id.parent1), "No Network Available")
        }
    }

    override fun onSuccess(call: Call<*>, response: Any) {
        // An answer that arrives after the screen was left has no view to fill.
        if (call == dataCall && view != null) {
            // A model with no data list shows an empty list.
            val model = response as MainDataModel
            val rvData = requireView().findViewById<RecyclerView>(R.id.rvData)
            rvData.layoutManager = LinearLayoutManager(baseActivity)
            rvData.adapter = SearchAdapter(baseActivity, model.data ?: emptyList())
        }
    }
}

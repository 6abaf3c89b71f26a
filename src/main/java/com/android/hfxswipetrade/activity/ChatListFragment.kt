/*
 * Lists the chats stored as JSON under "chat_list" by turning them into Allchat objects with Gson
 * and handing them to ChatListAdapter. The adapter gets this fragment, so a tapped row can call
 * changeFragment, which switches MainActivity to a ChatActivity.
 */
package com.android.hfxswipetrade.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.adapter.ChatListAdapter
import com.android.hfxswipetrade.model.Allchat
import com.android.hfxswipetrade.utils.PrefsManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zallarix.R

/**
 * The chats the last sign-in listed (prefs "chat_list").
 */
class ChatListFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_chat_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When nothing is stored, the default "[]" gives an empty list.
        val json = PrefsManager(baseActivity).getData("chat_list", "[]")
        // The anonymous TypeToken keeps the element type, so Gson builds Allchat objects rather
        // than plain maps.
        val chats: List<Allchat>? = Gson().fromJson(json, object : TypeToken<List<Allchat>>() {}.type)
        val rvData = view.findViewById<RecyclerView>(R.id.rvData)
        rvData.layoutManager = LinearLayoutManager(baseActivity)
        // A null result from Gson becomes an empty list.
        rvData.adapter = ChatListAdapter(baseActivity, chats ?: emptyList(), this)
    }

    /** Opens the chat that ChatListAdapter stored in Constants. */
    fun changeFragment() {
        (baseActivity as MainActivity).changeFragent(ChatActivity())
    }
}

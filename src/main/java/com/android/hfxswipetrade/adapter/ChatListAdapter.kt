/*
 * Lists chats by title. Tapping a row writes that chat's title, send event, receive event and
 * previous-messages address into shared Constants fields, then asks ChatListFragment to change
 * fragment. Those fields are global, so they keep the last tapped chat until another tap
 * overwrites them.
 */
package com.android.hfxswipetrade.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.ChatListFragment
import com.android.hfxswipetrade.model.Allchat
import com.android.hfxswipetrade.utils.Constants
import com.zallarix.R

class ChatListAdapter(var context: Context, private val chats: List<Allchat>, val chatListFragment: ChatListFragment) :
    RecyclerView.Adapter<ChatListAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvQuestion = view.findViewById<TextView>(R.id.tvQuestion)
        var llMain = view.findViewById<LinearLayout>(R.id.llMain)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_chatlist, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvQuestion.text = chats[position].chatTitle

        // The fields are assigned before changeFragment, so they already hold the tapped chat when
        // it runs.
        holder.llMain.setOnClickListener {
            Constants.TAG_CHAT_TITLE = chats[position].chatTitle
            Constants.TAG_SEND_MESSAGE = "send_live"
            // The receive event and the history address both end in the chat ID: ID 42 gives
            // "get_live_42" and a path ending in "/previousmessages/42".
            Constants.TAG_GET_MESSAGE = "get_live_"+chats[position].chatID
            Constants.TAG_GET_PREVIOS_MESSAGE = "https://chat-host.example/previousmessages/"+chats[position].chatID

            chatListFragment.changeFragment()
        }
    }

    override fun getItemCount(): Int {
        return chats.size
    }
}

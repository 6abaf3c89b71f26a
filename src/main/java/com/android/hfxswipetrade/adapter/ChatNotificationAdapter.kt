/*
 * Uses the same row-and-switch pattern for ChatAlertType entries: each row shows chatTitle, and
 * its switch is checked when chatID is in alertType. Toggling a switch passes the chatID to
 * ProfileSettingsActivity.createAlertList, the same method the alert rows call, so chat IDs and
 * alert values feed one handler.
 */
package com.android.hfxswipetrade.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.ProfileSettingsActivity
import com.android.hfxswipetrade.model.setting.ChatAlertType
import com.zallarix.R

class ChatNotificationAdapter(
    var profileSettingsActivity: ProfileSettingsActivity,
    var alertList: ArrayList<ChatAlertType>,
    var alertType: ArrayList<String>
) :
    RecyclerView.Adapter<ChatNotificationAdapter.MyViewHolder>() {

    var header: String = ""

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        var tvHeader = itemView.findViewById<TextView>(R.id.tvHeader)
        var switch_button = itemView.findViewById<SwitchCompat>(R.id.switch_button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_notification, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Returning the position makes every row its own view type, so holders are not reused across
     * rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvHeader.visibility = View.GONE
        holder.tvTitle.text = alertList[position].chatTitle

        // A chat is on only when its exact chatID string is in alertType, so an empty list leaves
        // every switch off.
        holder.switch_button.isChecked = alertType.contains(alertList[position].chatID)

        // The position is fixed when the row binds, and the new checked state itself is not passed
        // on.
        holder.switch_button.setOnCheckedChangeListener { buttonView, isChecked ->
            profileSettingsActivity.createAlertList(alertList[position].chatID)
        }
    }

    override fun getItemCount(): Int {
        return alertList.size
    }
}

/*
 * Shows a list of educators grouped by language, one row each with a title and an on/off switch,
 * and puts a language header on the first row of each group. Each switch starts checked when
 * alertType holds that row's educatorEventID. Every toggle sends that ID back to the owning
 * ProfileSettingsActivity through createAlertList. Headers appear only where the language differs
 * from the row above, so one language split into two runs in alertList gets two headers.
 */
package com.android.hfxswipetrade.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.ProfileSettingsActivity
import com.android.hfxswipetrade.model.setting.GoliveEducator
import com.zallarix.R

class GoliveAdapter(
    var profileSettingsActivity: ProfileSettingsActivity,
    var alertList: ArrayList<GoliveEducator>,
    var alertType: ArrayList<String>
) :
    RecyclerView.Adapter<GoliveAdapter.MyViewHolder>() {

    /**
     * The language of the row before the one being bound, so a header shows at each group's start
     * whatever the bind order.
     */
    var header = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_notification, parent, false)

        return MyViewHolder(view)
    }

    /**
     * Each position returns its own view type, such as 3 for position 3. A holder is therefore
     * only ever reused for the position it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Show the language header only when the language changes from the previous item
        header = if (position > 0) alertList[position - 1].languageName ?: "" else ""
        if (header != alertList[position].languageName) {
            // The current row's languageName must be non-null whenever it differs from the
            // previous one, because the !! is forced here.
            header = alertList[position].languageName!!
            holder.tvHeader.text = header
            holder.tvHeader.visibility = View.VISIBLE
        } else {
            holder.tvHeader.visibility = View.GONE
        }
        holder.switch_button.isChecked = alertType.contains(alertList[position].educatorEventID)
        holder.tvTitle.text = alertList[position].educator
        // The listener ignores the new checked value, so every toggle of this row passes the same
        // educatorEventID to createAlertList.
        holder.switch_button.setOnCheckedChangeListener { _, _ ->
            profileSettingsActivity.createAlertList(alertList[position].educatorEventID)
        }
    }


    override fun getItemCount(): Int {
        return alertList.size
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvHeader: TextView = itemView.findViewById(R.id.tvHeader)
        var switch_button: SwitchCompat = itemView.findViewById(R.id.switch_button)
    }
}

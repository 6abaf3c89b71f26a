/*
 * Binds a list of Data items to the cards of a swipeable card stack. onCreateViewHolder inflates
 * the card layout, and MyViewHolder looks up its child views. onBindViewHolder fills them from the
 * item at the position: an image loaded by Picasso from a URL built from the name, the formatted
 * date and the description. It also sets an order label, colour and arrow chosen by the buy field.
 * The card's button forwards Direction.Right to the activity's onCardSwiped.
 */
package com.android.hfxswipetrade.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.SwipeableActivity
import com.android.hfxswipetrade.model.Data
import com.android.hfxswipetrade.utils.CommonUtils
import com.zallarix.R
import com.squareup.picasso.Picasso
import com.yuyakaido.android.cardstackview.Direction

class SwipeAdapter(val activity: SwipeableActivity, val list: ArrayList<Data>) :
    RecyclerView.Adapter<SwipeAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val picasso: Picasso = Picasso.get()
        // The URL is the item name with .png appended; ic_dummy shows while the download runs.
        picasso.load("https://cardfeed.example/pairs-selectsymbol/" + list[position].name + ".png").placeholder(R.drawable.ic_dummy)
            .into(holder.cardImage)
        holder.tvType.text = list[position].name
        holder.tvTime.text = CommonUtils.parseDateToddMMyyyy(list[position].date)
        val description = list[position].description
        // Null and empty descriptions both fall back to the fixed message.
        if (description.isNullOrEmpty()) {
            holder.tvComment.text = "No comments added by master"
        } else {
            holder.tvComment.text = description
        }
        // "Call" is shown as a market buy, "Put" as a market sell and "Result" as a result;
        // "Result" shows no arrow image.
        if (list[position].buy == "Call") {
            holder.tvOrderType.setTextColor(Color.parseColor("#34D5AF"))
            holder.tvOrderType.text = activity.resources.getString(R.string.Buy_market)
            holder.ivArrow.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_arrow_green))
        } else if (list[position].buy == "Put") {
            holder.tvOrderType.text = activity.resources.getString(R.string.Sell_market)
            holder.tvOrderType.setTextColor(Color.parseColor("#CF080C"))
            holder.ivArrow.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_arrow_red))
        } else if (list[position].buy == "Result") {
            holder.tvOrderType.text = activity.resources.getString(R.string.result_market)
            holder.tvOrderType.setTextColor(Color.parseColor("#34D5AF"))
            holder.ivArrow.setImageDrawable(null)
        }

        // The comparison ignores case, so "Update" and "UPDATE" both get the update label; a null
        // buy field throws NullPointerException here because of the !! assertion.
        if (list[position].buy!!.toLowerCase() == "update") {
            holder.login.text = activity.resources.getString(R.string.update)
        } else {
            holder.login.text = activity.resources.getString(R.string.new_idea)
        }
        // The listener is set again on every bind, so a recycled holder does not keep the previous
        // card's handler.
        holder.login.setOnClickListener {
            activity.onCardSwiped(Direction.Right)
        }
    }

    override fun getItemCount() = list.size

    /**
     * Child views are found once per holder, so each bind reuses them instead of searching the
     * view tree again.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var tvType: TextView = view.findViewById(R.id.tvType)
        var tvComment: TextView = view.findViewById(R.id.tvComment)
        var cardImage: ImageView = view.findViewById(R.id.cardImage)
        var ivArrow: ImageView = view.findViewById(R.id.ivArrow)
        var tvOrderType: TextView = view.findViewById(R.id.tvOrderType)
        var login: Button = view.findViewById(R.id.login)
    }
}

/*
 * Lists intro videos with a title, an uploader line and a description, and makes each row open the
 * video when tapped. On a tap it checks connectivity through CommonUtils.isOnline. When online, it
 * starts VideoPlayActivity with the row's link. When offline, it shows a one-button dialog saying
 * no internet is available. The Context given to the constructor is used both to launch the
 * activity and to build the dialog.
 */
package com.android.hfxswipetrade.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.VideoPlayActivity
import com.android.hfxswipetrade.model.masterintro.AllIntroVideo
import com.android.hfxswipetrade.utils.CommonUtils
import com.zallarix.R

/**
 * The list is declared nullable, but its reads force it with !!, so it must be non-null by the
 * time the RecyclerView asks for the count.
 */
class IntroVideosAdapter(var context: Context, private val videos: ArrayList<AllIntroVideo>?) :
    RecyclerView.Adapter<IntroVideosAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_videos, parent, false)

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // After this !! the smart cast lets the later reads in this method, including the click
        // lambda, use videos without repeating it.
        holder.title.text = videos!![position].title
        holder.content.text = "Video by: " + videos[position].uploadedBy
        holder.tvDes.text = videos[position].description

        // The lambda captures the position from this bind. A tap reads the link of the row as it
        // was bound.
        holder.flMain.setOnClickListener {
            if (CommonUtils.isOnline(context)) {
                val intent = Intent(context, VideoPlayActivity::class.java)
                // The video link is passed under the extra key "url".
                intent.putExtra("url", videos[position].link)
                context.startActivity(intent)
            } else {
                // A new dialog is built on every offline tap and shown on top of the current
                // screen.
                val dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // A transparent window background lets the layout's own background and shape show
                // instead of the default dialog frame.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The content view must be set before the findViewById calls below, or they find
                // nothing.
                dialog.setContentView(R.layout.alert_dialog)
                val text = dialog.findViewById<TextView>(R.id.text)
                val button = dialog.findViewById<Button>(R.id.submit)
                text.text = "No Internet Available"

                button.setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
    }


    override fun getItemCount(): Int {
        return videos!!.size
    }

    /**
     * Each view is looked up once when the holder is created, not again on every bind.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.tvTitle)
        var content: TextView = view.findViewById(R.id.tvDescription)
        var tvDes: TextView = view.findViewById(R.id.tvDes)
        var flMain: FrameLayout = view.findViewById(R.id.flMain)
        var llMain: LinearLayout = view.findViewById(R.id.llMain)
    }
}

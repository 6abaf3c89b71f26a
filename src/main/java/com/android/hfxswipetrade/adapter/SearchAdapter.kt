/*
 * Lists trading signals with a symbol, a name, a local time, a trade-type label and a status
 * label, and opens a detail screen when a row is tapped. Binding turns the GMT timestamp into a
 * short month/day time string and maps one-letter codes to words. The click listener is set once
 * per holder. At tap time it sends the whole Datum to DetailsFormActivity, so the adapter needs
 * both the context and the list, which is why the holder is an inner class.
 */
package com.android.hfxswipetrade.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.activity.DetailsFormActivity
import com.android.hfxswipetrade.model.MainData.Datum
import com.zallarix.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SearchAdapter(var context: Context, private val signals: List<Datum>) :
    RecyclerView.Adapter<SearchAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_search, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.tvSymbol.text = signals[position].selectsymbol
        holder.tvMaster.text = signals[position].name
        // HH is a 24-hour clock, so 14:05 GMT shows as 14:05 on a device set to GMT.
        holder.tvTime.text = changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","MM/dd HH:mm", signals[position].time)
        // Only "P", "S" and "I" are mapped. Any other code leaves tvType with whatever text it
        // already had.
        if (signals[position].tt=="P"){
            holder.tvType.text = "Position"
        }
        else if (signals[position].tt=="S"){
            holder.tvType.text = "Swing"
        }
        else if (signals[position].tt=="I"){
            holder.tvType.text = "Intraday"
        }
        // Status codes map T, W, L and D to words. Any other value leaves tvPlus unchanged.
        when (signals[position].ac) {
            "T" -> holder.tvPlus.text = "Active"
            "W" -> holder.tvPlus.text = "Won"
            "L" -> holder.tvPlus.text = "Lost"
            "D" -> holder.tvPlus.text = "Discarded"
        }
    }

    // Parses a GMT date string and reformats it; returns an empty string when parsing fails
    private fun changeDateFormat(currentFormat: String, requiredFormat: String, dateString: String?): String {
        var result = ""
        // The output formatter keeps the device time zone, so the result is local time. Input
        // ending T14:05:00.000Z shows as 19:35 on a device at GMT+5:30.
        val formatterOld = SimpleDateFormat(currentFormat, Locale.getDefault())
        val formatterNew = SimpleDateFormat(requiredFormat, Locale.getDefault())
        // The trailing Z in the pattern is a literal, so the input is read as GMT only because of
        // this line.
        formatterOld.timeZone = TimeZone.getTimeZone("GMT")
        var date: Date? = null
        try {
            // A string that does not match the pattern throws ParseException. The exception is
            // only logged, date stays null, and the method returns "".
            date = formatterOld.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        if (date != null) {
            result = formatterNew.format(date)
        }
        return result
    }

    override fun getItemCount(): Int {
        return signals.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvSymbol: TextView = view.findViewById(R.id.tvSymbol)
        var tvMaster: TextView = view.findViewById(R.id.tvMaster)
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var tvTOD: TextView = view.findViewById(R.id.tvTOD)
        var tvType: TextView = view.findViewById(R.id.tv_type)
        var tvPlus: TextView = view.findViewById(R.id.tvPlus)

        init {
            // The listener is attached once per holder and reads adapterPosition when tapped. It
            // therefore opens whichever signal the holder shows at that moment.
            view.setOnClickListener {
                val intent = Intent(context, DetailsFormActivity::class.java)
                // Passing the Datum as an extra requires it to be Serializable or Parcelable,
                // since those are the object overloads putExtra offers.
                intent.putExtra(
                    "DataModel",
                    signals[adapterPosition]
                )
                // The extra "last" is always false from this list.
                intent.putExtra("last", false)
                context.startActivity(intent)
            }
        }
    }
}

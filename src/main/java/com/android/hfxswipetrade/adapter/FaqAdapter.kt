/*
 * Binds each question and answer pair from a Faq list to one adapter_faq row in a RecyclerView.
 * Rows are inflated once per view holder and then rebound as they scroll.
 */
package com.android.hfxswipetrade.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.hfxswipetrade.model.fq.FaqMain.Faq
import com.zallarix.R

class FaqAdapter(var context: Context, private val faqs: List<Faq>) :
    RecyclerView.Adapter<FaqAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Passing false for attachToRoot is required because the RecyclerView attaches the row
        // view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_faq, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvQuestion.text = faqs[position].question
        holder.tvAnswer.text = faqs[position].answer
    }

    override fun getItemCount(): Int {
        return faqs.size
    }

    /**
     * The two text views are looked up once per row view, so rebinding does not search the view
     * tree again.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvQuestion: TextView = view.findViewById(R.id.tvQuestion)
        var tvAnswer: TextView = view.findViewById(R.id.tvAnswer)
    }
}

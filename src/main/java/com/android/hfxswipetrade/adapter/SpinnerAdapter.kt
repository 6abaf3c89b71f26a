/*
 * Supplies a spinner with views for a list of strings. The closed spinner inflates the layout
 * resource given to the constructor, and the open list inflates the platform's
 * simple_spinner_dropdown_item layout.
 */
package com.android.hfxswipetrade.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.android.hfxswipetrade.activity.BaseActivity

class SpinnerAdapter(
    var baseActivity: BaseActivity,
    var simpleSpinnerDropdownItem: Int,
    var language: ArrayList<String>
) : ArrayAdapter<String>(baseActivity, simpleSpinnerDropdownItem, language) {

    /**
     * Reads straight from the constructor list, so a position outside it throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): String {
        return language[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = createViewFromResource(convertView, parent, simpleSpinnerDropdownItem)
        return bindData(getItem(position), view)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = createViewFromResource(
            convertView,
            parent,
            android.R.layout.simple_spinner_dropdown_item
        )
        return bindData(getItem(position), view)
    }

    private fun createViewFromResource(
        convertView: View?, parent: ViewGroup, layoutResource: Int
    ): View {
        // A recycled view is returned as is, whatever layout it came from; otherwise inflating
        // with attachToRoot false leaves attaching the row to the parent.
        return (convertView ?: LayoutInflater.from(parent.context)
            .inflate(layoutResource, parent, false))

    }
    private fun bindData(value: String, view: View): View {
        return view
    }
}

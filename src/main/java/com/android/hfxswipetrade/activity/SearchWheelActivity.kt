package com.android.hfxswipetrade.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.zallarix.R

/**
 * Picks one entry of the "value" list: returns its index under "value" with "done" true, or
 * "done" false when the choice is cleared or the screen is left.
 */
class SearchWheelActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_wheel)
        @Suppress("UNCHECKED_CAST")
        val values = intent.getSerializableExtra("value") as ArrayList<String>
        val lvValues = findViewById<ListView>(R.id.lvValues)
        lvValues.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, values)
        lvValues.setOnItemClickListener { _, _, position, _ -> done(position, true) }
        findViewById<View>(R.id.clear).setOnClickListener { done(0, false) }
    }

    override fun onBackPressed() {
        done(0, false)
    }

    private fun done(value: Int, picked: Boolean) {
        setResult(RESULT_OK, Intent().putExtra("value", value).putExtra("done", picked))
        finish()
    }
}

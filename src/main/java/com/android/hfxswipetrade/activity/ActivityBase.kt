/*
 * Reports each pause and resume of a subclass activity by calling activityPaused or
 * activityResumed on a new MyApplication object.
 */
package com.android.hfxswipetrade.activity

import androidx.appcompat.app.AppCompatActivity

open class ActivityBase : AppCompatActivity() {
    override fun onPause() {
        super.onPause()
        MyApplication().activityPaused()
    }

    override fun onResume() {
        super.onResume()
        MyApplication().activityResumed()
    }
}

/*
 * Holds one visibility flag, false at start, that only activityResumed and activityPaused change.
 */
package com.android.hfxswipetrade.activity

import android.app.Application

class MyApplication : Application() {
    var isActivityVisible: Boolean = false
        private set

    fun activityResumed() {
        isActivityVisible = true
    }

    fun activityPaused() {
        isActivityVisible = false
    }
}

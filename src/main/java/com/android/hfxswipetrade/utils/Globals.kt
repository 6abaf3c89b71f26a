package com.android.hfxswipetrade.utils

import android.app.Activity

object Globals {
    /** The activity that shows the signal cards. */
    lateinit var activity: Activity
}

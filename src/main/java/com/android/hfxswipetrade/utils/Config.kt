package com.android.hfxswipetrade.utils

object Config {
    /** The intro video, as the server's video info names it. */
    var YOUTUBE_VIDEO_CODE: String = ""
}

package com.android.hfxswipetrade.adapter

/** The videos tab lists its rows as the intro videos are listed. */
typealias VideosAdapter = IntroVideosAdapter

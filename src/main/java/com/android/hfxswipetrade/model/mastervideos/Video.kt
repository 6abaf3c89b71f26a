package com.android.hfxswipetrade.model.mastervideos

import com.android.hfxswipetrade.model.masterintro.AllIntroVideo

/** A master video has the fields of an intro video. */
typealias Video = AllIntroVideo

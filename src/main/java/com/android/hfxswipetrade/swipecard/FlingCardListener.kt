package com.android.hfxswipetrade.swipecard

class FlingCardListener {
    /** Told when a card is first touched. */
    interface ActionDownInterface {
        fun onActionDownPerform()
    }
}

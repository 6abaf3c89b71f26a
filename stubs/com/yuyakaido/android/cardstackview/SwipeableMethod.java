/* Stand-in for the card stack library (com.yuyakaido.android.cardstackview), which no registry here serves. */
package com.yuyakaido.android.cardstackview;

/** Automatic: CardStackView.swipe(); Manual: dragging with a finger. */
public enum SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None;

    boolean automatic() {
        return this == AutomaticAndManual || this == Automatic;
    }

    boolean manual() {
        return this == AutomaticAndManual || this == Manual;
    }
}

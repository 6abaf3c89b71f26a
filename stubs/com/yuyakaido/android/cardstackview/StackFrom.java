/* Stand-in for the card stack library (com.yuyakaido.android.cardstackview), which no registry here serves. */
package com.yuyakaido.android.cardstackview;

/** Where the cards under the top one peek out. */
public enum StackFrom {
    None, Top, Bottom
}

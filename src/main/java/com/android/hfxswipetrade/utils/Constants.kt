package com.android.hfxswipetrade.utils

object Constants {
    const val SELECTED_LANGUAGE = "selected_language"
    const val SELECTED_LANGUAGE_NAME = "selected_language_name"

    /** The pairs the calculator offers. */
    var symbol: ArrayList<String>? = arrayListOf(
        "EURUSD", "GBPUSD", "USDJPY", "USDCHF", "USDCAD", "AUDUSD", "NZDUSD", "EURGBP", "EURJPY", "GBPJPY"
    )

    /** The chat room in front, set by ChatListAdapter. */
    var TAG_CHAT_TITLE = ""
    var TAG_SEND_MESSAGE = ""
    var TAG_GET_MESSAGE = ""
    var TAG_GET_PREVIOS_MESSAGE = ""
}

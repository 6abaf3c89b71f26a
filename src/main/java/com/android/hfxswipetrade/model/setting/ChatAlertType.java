/*
 * One chat alert option, given by the chat's title and id.
 */
package com.android.hfxswipetrade.model.setting;

public class ChatAlertType {
    public String chatTitle;
    public String chatID;
}

/*
 * One chat entry: its title and id, as stored in the chat list.
 */
package com.android.hfxswipetrade.model;

public class Allchat {
    public String chatTitle;
    public String chatID;
}

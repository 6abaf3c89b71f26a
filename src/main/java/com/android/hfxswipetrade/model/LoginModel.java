/*
 * The answer to login and logout, filled field by field from the JSON. Besides the messages and
 * flags, it carries the list of chats in allchats.
 */
package com.android.hfxswipetrade.model;

import java.util.List;

public class LoginModel {
    public Boolean error;
    public String message;
    public String message1;
    public String message2;
    public String date;
    /** Hours until the app signs in again. */
    public Integer loginCheckAfter;
    public Boolean showCal;
    public String calAPI;
    public String theAssetsURL;
    public List<Allchat> allchats;
}

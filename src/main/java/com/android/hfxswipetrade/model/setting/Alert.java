/*
 * One alert option: a title to show and the value to send back.
 */
package com.android.hfxswipetrade.model.setting;

public class Alert {
    public String title;
    public String value;
}

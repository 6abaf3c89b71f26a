/*
 * One live educator option: its language, event id and educator.
 */
package com.android.hfxswipetrade.model.setting;

public class GoliveEducator {
    public String languageName;
    public String educatorEventID;
    public String educator;
}

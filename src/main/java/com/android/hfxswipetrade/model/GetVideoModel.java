/*
 * Holder of a video code string and a show flag.
 */
package com.android.hfxswipetrade.model;

public class GetVideoModel {
    public String code;
    public boolean show;
}

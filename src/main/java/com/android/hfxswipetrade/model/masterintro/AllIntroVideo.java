/*
 * One video entry, listed by both intro and master video answers.
 */
package com.android.hfxswipetrade.model.masterintro;

public class AllIntroVideo {
    public String title;
    public String uploadedBy;
    public String description;
    public String link;
}

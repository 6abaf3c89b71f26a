/*
 * The api/master_videos answer for one requested page: its available languages, categories, videos
 * and a message.
 */
package com.android.hfxswipetrade.model.mastervideos;

import com.android.hfxswipetrade.model.masterintro.AllIntroVideo;

import java.util.List;

public class MasterVideoMain {
    public String message;
    public List<String> alllanguages;
    /** The video categories. */
    public List<String> data;
    public List<AllIntroVideo> videos;
}

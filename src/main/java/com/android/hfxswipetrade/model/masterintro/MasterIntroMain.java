/*
 * The api/master_intro_videos answer: a list of intro videos.
 */
package com.android.hfxswipetrade.model.masterintro;

import java.util.List;

public class MasterIntroMain {
    public List<AllIntroVideo> allIntroVideos;
}

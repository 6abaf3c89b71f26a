/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), whose old 2.x classes no registry here serves: playback goes to Android's VideoView. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends VideoView {
    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        player.attach(this);
    }
}

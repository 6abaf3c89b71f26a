/* Plain stand-in for the YouTube Android Player API (com.google.android.youtube.player): no YouTube service here. */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the id of the video it was asked to play. */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider, YouTubePlayer {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        setText("YouTube " + videoId);
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        setText("YouTube " + videoId + " (" + style + ")");
    }
}

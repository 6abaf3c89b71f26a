/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), whose old 2.x classes no registry here serves: playback goes to Android's VideoView. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/** Plays its media source in the view it is attached to. */
public class SimpleExoPlayer {
    private SimpleExoPlayerView view;
    private boolean playWhenReady;

    public void attach(SimpleExoPlayerView view) {
        this.view = view;
    }

    public void prepare(MediaSource mediaSource) {
        view.setVideoURI(mediaSource.uri);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playWhenReady) {
            view.start();
        } else {
            view.pause();
        }
    }

    public void release() {
        if (view != null) {
            view.stopPlayback();
        }
    }
}

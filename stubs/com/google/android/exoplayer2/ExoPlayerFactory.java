/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), whose old 2.x classes no registry here serves: playback goes to Android's VideoView. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}

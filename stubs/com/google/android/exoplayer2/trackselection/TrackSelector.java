/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), whose old 2.x classes no registry here serves: playback goes to Android's VideoView. */
package com.google.android.exoplayer2.trackselection;

public class TrackSelector {
}

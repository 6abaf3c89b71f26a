/*
 * Hosts a YouTube player view and loads the video code held in Config once the player is ready.
 * Initialization runs asynchronously and reports back to this activity through the two listener
 * methods.
 */
package com.android.hfxswipetrade.activity

import android.os.Bundle
import android.widget.Toast
import com.android.hfxswipetrade.utils.Config
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.zallarix.R

/**
 * Plays the intro video (Config.YOUTUBE_VIDEO_CODE).
 */
class VideoPlay : BaseActivity(), YouTubePlayer.OnInitializedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube)
        // Initialization is asynchronous; the result arrives in one of the two callbacks below.
        findViewById<YouTubePlayerView>(R.id.youtube_view).initialize("YOUR_YOUTUBE_API_KEY", this)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer, wasRestored: Boolean) {
        // A restored player resumes its own video and position, so the video is loaded only on a
        // fresh start.
        if (!wasRestored) {
            player.loadVideo(Config.YOUTUBE_VIDEO_CODE)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, errorReason: YouTubeInitializationResult) {
        // The error_player string gets the failure reason filled into its format slot.
        Toast.makeText(this, String.format(getString(R.string.error_player), errorReason.toString()), Toast.LENGTH_LONG).show()
    }
}

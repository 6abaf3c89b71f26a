/*
 * Plays one video in an ExoPlayer view. onCreate takes the "url" extra from the launching Intent
 * and passes it to prepareExoPlayerFromFileUri. That method builds an adaptive track selector,
 * joins a stored prefix with the path into a URI, and attaches an HTTP extractor source to the
 * player view. Playback starts as soon as the player is ready. The player lives in exoPlayer from
 * setup until onDestroy releases it.
 */
package com.android.hfxswipetrade.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.android.hfxswipetrade.utils.PrefsManager
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.zallarix.R

class VideoPlayActivity: AppCompatActivity() {
    var exoPlayer: SimpleExoPlayer? = null
    var sharedpreferences: PrefsManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        sharedpreferences= PrefsManager(this)
        // intent.extras!! throws if the activity was started without extras; a missing "url" key
        // only yields null.
        val mBundle: Bundle = intent.extras!!
        val url: String? = mBundle.getString("url")
        prepareExoPlayerFromFileUri(url)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
    }
    private fun prepareExoPlayerFromFileUri(videoURL: String?) {
        try {
            val bandwidthMeter = DefaultBandwidthMeter()
            // Adaptive selection switches renditions using the bandwidth estimates this meter
            // collects during playback.
            val videoTrackSelectionFactory: TrackSelection.Factory = AdaptiveTrackSelection.Factory(bandwidthMeter)
            val trackSelector: TrackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector)
            // The value stored under this key, or "" if none, is prefixed to the path; e.g. stored
            // "A/" and videoURL "b.mp4" give "A/b.mp4".
            val uri = Uri.parse( sharedpreferences!!.getData("https://zallarix.com","")+videoURL )
            val mediaSource: MediaSource = ExtractorMediaSource(
                uri,
                DefaultHttpDataSourceFactory("exoplayer_video"),
                DefaultExtractorsFactory(),
                null,
                null
            )
            findViewById<SimpleExoPlayerView>(R.id.exoPlayerView).setPlayer(exoPlayer)
            exoPlayer!!.prepare(mediaSource)
            exoPlayer!!.playWhenReady = true
        } catch (e: Exception) {
            Log.e("TAG", "Error : $e")
        }
    }

    override fun onDestroy() {
        // The ?. skips release when setup failed before the player was created.
        exoPlayer?.release()
        super.onDestroy()
    }


}

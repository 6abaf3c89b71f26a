/*
 * Shows a signal's picture or plays its video. Both paths are relative and are appended to a
 * prefix stored in the preferences.
 */
package com.android.hfxswipetrade.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import com.android.hfxswipetrade.utils.PrefsManager
import com.bumptech.glide.Glide
import com.zallarix.R

/**
 * Shows a signal's picture ("image"), or plays its video when "video" is not empty.
 */
class VideoImageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_image)
        val base = PrefsManager(this).getData("https://zallarix.com", "")
        // A missing "video" extra counts as empty and leads to the picture branch.
        val video = intent.getStringExtra("video") ?: ""
        val ivImage = findViewById<ImageView>(R.id.ivImage)
        if (video.isEmpty()) {
            // The placeholder drawable is shown while Glide loads the picture.
            Glide.with(this).load(base + intent.getStringExtra("image")).placeholder(R.drawable.placeholder).into(ivImage)
        } else {
            // The picture is hidden and the video view is made visible in its place.
            ivImage.visibility = View.GONE
            val videoView = findViewById<VideoView>(R.id.videoView)
            videoView.visibility = View.VISIBLE
            videoView.setVideoURI(Uri.parse(base + video))
            // Calling start before the video is prepared makes it play as soon as preparation
            // finishes.
            videoView.start()
        }
    }
}

/*
 * A main-looper Handler reposts one Runnable every interval, sending position, duration and buffer
 * percentage to the media controller only while playing; stop cancels it.
 */
package com.bytedance.ep.supvideoview.d

import android.content.Context
import android.os.Handler
import com.bytedance.ep.supvideoview.videoview.SupVideoView

/**
 * While started, tells the view's media controller the play position every interval, as long as
 * the view is playing.
 */
class ProgressTimer(context: Context, private val videoView: SupVideoView) {

    private val handler = Handler(context.mainLooper)
    private var interval = 500L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (videoView.isPlaying) {
                videoView.getMediaController()?.onProgressUpdate(
                    videoView.currentPosition, videoView.duration, videoView.bufferPercentage
                )
            }
            // Reposts even while paused, so ticking continues until stop.
            handler.postDelayed(this, interval)
        }
    }

    fun setInterval(interval: Long) {
        // Clamped to at least 1 ms, so 0 or a negative becomes 1.
        this.interval = interval.coerceAtLeast(1L)
    }

    fun start() {
        // running blocks a second start from doubling the tick chain.
        if (!running) {
            running = true
            handler.post(tick)
        }
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}

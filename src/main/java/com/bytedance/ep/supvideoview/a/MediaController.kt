package com.bytedance.ep.supvideoview.a

import android.view.View

/**
 * Playback controls laid over a video view: attached to the view's playback, told the progress
 * while it plays, and reset when taken off a view.
 */
interface MediaController {
    val controllerView: View

    fun attachTo(control: PlaybackControl)

    fun onProgressUpdate(position: Long, duration: Long, bufferPercentage: Int)

    fun reset()
}

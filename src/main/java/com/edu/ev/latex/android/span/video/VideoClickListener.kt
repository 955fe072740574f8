/*
 * Receives the loaded video data when a video span is tapped.
 */
package com.edu.ev.latex.android.span.video

interface VideoClickListener {

    fun onClick(videoData: VideoData)
}

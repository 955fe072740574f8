/*
 * Lets the capture preview report its button click to its owner.
 */
package com.bytedance.ep.m_video_lesson.video.layer.screen_capture

interface CaptureCallback {
    fun onKnowClick()
}

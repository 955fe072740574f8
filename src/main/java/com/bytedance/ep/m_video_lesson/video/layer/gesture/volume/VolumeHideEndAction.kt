/*
 * Runs after the hide fade and clears both flags, so a later volume change fades in again.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.volume

class VolumeHideEndAction(private val layer: VolumeGestureLayer) : () -> Unit {
    override fun invoke() {
        layer.isShowingAnimation = false
        layer.keepVisible = false
    }
}

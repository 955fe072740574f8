/*
 * Before the fade-in, places the panel for the current orientation, makes it visible and sets
 * keepVisible.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.volume

import android.view.View

class VolumeShowStartAction(private val layer: VolumeGestureLayer) : () -> Unit {
    override fun invoke() {
        layer.updateTopMargin()
        layer.volumeView?.visibility = View.VISIBLE
        layer.keepVisible = true
    }
}

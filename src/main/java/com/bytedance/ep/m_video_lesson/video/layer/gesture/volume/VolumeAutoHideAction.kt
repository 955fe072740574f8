/*
 * Once the show animation ends, schedules the volume panel's fade-out after 1000 ms.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.volume

class VolumeAutoHideAction(private val layer: VolumeGestureLayer) : () -> Unit {
    override fun invoke() {
        layer.layerHandler?.postDelayed(layer.hideRunnable, 1000L)
    }
}

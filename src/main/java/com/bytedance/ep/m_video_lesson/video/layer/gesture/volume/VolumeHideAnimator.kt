/*
 * Builds the 180 ms linear fade of the volume panel from opaque to transparent; volumeView must
 * already be inflated, since it is asserted non-null.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.volume

import android.view.animation.LinearInterpolator
import com.bytedance.ep.basebusiness.uikit.anim.ViewAnimatorBuilder

class VolumeHideAnimator(private val layer: VolumeGestureLayer) : (ViewAnimatorBuilder) -> Unit {
    override fun invoke(builder: ViewAnimatorBuilder) {
        builder.targets = listOf(layer.volumeView!!)
        builder.animateAlpha(1f, 0f)
        builder.interpolator = LinearInterpolator()
        builder.duration = 180L
    }
}

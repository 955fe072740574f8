/*
 * Top-level helpers for the resize gesture: a settings switch for portrait resize, setup that
 * gives a c_2 animator a path interpolator and the value 400, a driver that calls ResizeListener
 * on each frame of the animation, and a check of whether the video and screen aspect ratios differ
 * enough to need resizing.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture

import android.animation.ValueAnimator
import android.content.Context
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.ep.m_video_lesson.video.layer.gesture.transform.GestureTransformer
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.j.g
import com.ss.android.videoshop.k.c_2
import kotlin.math.abs

@JvmField
var redirect: ChangeQuickRedirect? = null

/**
 * Reads enable_portrait_resize_screen_gesture from video_lesson_config with a default of true;
 * returns false when getInstance() is null or the value is not true.
 */
fun isPortraitResizeEnabled(): Boolean {
    return SettingsFacade.getInstance()?.getSettingOrDefault(
        "enable_portrait_resize_screen_gesture",
        true,
        "video_lesson_config"
    ) == true
}

fun applyBounceInterpolator(animator: c_2): c_2 {
    animator.a(PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1f)).a(400)
    return animator
}

fun startResizeAnimation(animator: c_2, resizeListener: GestureTransformer.ResizeListener) {
    // ofInt(0, 0) animates no real value; it exists only so that each update calls onResizeUpdate
    // while the animation runs.
    val valueAnimator = ValueAnimator.ofInt(0, 0)
    valueAnimator.addUpdateListener {
        resizeListener.onResizeUpdate()
    }
    animator.a(valueAnimator)
}

/**
 * 是否需要调整画面：视频与屏幕的宽高比相差2%及以上时返回true，相近时返回false，取不到视频尺寸时返回true
 */
fun shouldResize(context: Context?, videoPlayer: o?, playConfig: b_2?): Boolean {
    try {
        val vertical = playConfig?.t()
        val deviceHeight = g.c(context)
        val deviceWidth = g.a(context)

        val width: Int
        val height: Int

        val videoInfo = videoPlayer?.q()

        if (videoInfo != null) {
            width = videoInfo.getValueInt(1)
            height = videoInfo.getValueInt(2)
        } else {
            width = 0
            height = 0
        }

        // Missing video info or any zero side returns true before the division, so the division
        // can never be by zero.
        if (width == 0 || height == 0) return true

        // Example: a 1080x2400 screen gives maxSide 2400 and minSide 1080; a non-vertical
        // 1920x1080 video gives |1 - 2400*1080/(1080*1920)| = 0.25, which is at least 0.02, so the
        // result is true.
        val maxSide = deviceWidth.coerceAtLeast(deviceHeight)
        val minSide = deviceWidth.coerceAtMost(deviceHeight)

        return if (vertical == true) {
            abs(1 - maxSide * width * 1.0f / (minSide * height)) >= 0.02f
        } else {
            abs(1 - maxSide * height * 1.0f / (minSide * width)) >= 0.02f
        }
    } catch (e: Exception) {
    }
    // Reached only after an exception, so any failure also counts as needing a resize.
    return true
}

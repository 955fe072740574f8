/*
 * Describes a target that gestures can move, rotate and scale. It exposes what each transform
 * allows, which gesture states are in progress, the current transform values, and setters for
 * rotation, scale and translation.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.transform

import android.graphics.RectF
import android.view.View

interface GestureTarget {

    /**
     * Nullable, so an implementation may have no view to report.
     */
    val view: View?

    val isTranslatable: Boolean

    val isTranslating: Boolean

    val isRotatable: Boolean

    val rotation: Float

    val isScalable: Boolean

    val isScaling: Boolean

    val translationX: Float

    val translationY: Float

    val scaleX: Float

    val scaleY: Float

    fun setRotation(rot: Float)

    val isAnimating: Boolean

    val centerInsideScaleFactor: Float

    val realViewRectF: RectF?

    fun translateBy(x: Float, y: Float)

    val isFlinging: Boolean

    val isLongPressing: Boolean

    val isRotating: Boolean

    val isPanning: Boolean

    fun setScale(scale: Float)
}

/*
 * Declares the hooks a host implements to hear about gestures: scale changes, finger lift, down,
 * taps, long press and scroll; Boolean hooks return a handled result.
 */
package com.bytedance.ep.uikit.gesture

import android.view.MotionEvent

interface GestureCallback {
    fun doActionOnScale(targetScale: Float, stepScale: Float)
    fun doActionUp()
    fun doOnDoubleTap(event: MotionEvent?): Boolean
    fun doOnDown(event: MotionEvent?)
    fun doOnLongPress(event: MotionEvent?)
    fun doOnScroll(
        event1: MotionEvent?,
        event2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean
    fun doOnSingleTapConfirmed(event: MotionEvent?)
}

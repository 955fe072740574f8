/*
 * Bridges a ValueAnimator frame callback to ExpandableDragLayout.updateAnimation. The listener
 * holds ten values fixed at construction and forwards them, together with the running animator, on
 * every animation frame.
 */
package com.bytedance.ep.uikit.widget

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import kotlin.jvm.internal.Ref

class ExpandableDragUpdateListener(private val ref: Ref.FloatRef,
                                   private val floatA: Float,
                                   private val floatB: Float,
                                   private val rectA: Rect,
                                   private val intA: Int,
                                   private val intB: Int,
                                   private val floatC: Float,
                                   private val rectB: Rect,
                                   private val floatD: Float,
                                   private val view: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Arguments go in constructor order with the animator appended last, so each frame sees
        // the same captured values and only the animator's state changes.
        ExpandableDragLayout.updateAnimation(ref, floatA, floatB, rectA, intA, intB, floatC, rectB,
                floatD, view, animation)
    }
}

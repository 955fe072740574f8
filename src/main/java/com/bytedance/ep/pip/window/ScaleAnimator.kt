/*
 * Builds a 300 ms animation that scales both axes at once about the view's top-left corner; the
 * caller must start it.
 */
package com.bytedance.ep.pip.window

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** Scales a window's content about its top-left corner. */
object ScaleAnimator {

    private const val DURATION = 300L

    fun createScaleAnimator(view: View, fromScale: Float, toScale: Float): Animator? {
        // Equal scales give null rather than an empty animation.
        if (fromScale == toScale) return null
        // The pivot is set now and stays at the corner afterwards; for example, scaling from 1 to
        // 0.5 halves the view while its top-left corner stays put.
        view.pivotX = 0f
        view.pivotY = 0f
        return AnimatorSet().apply {
            duration = DURATION
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale)
            )
        }
    }
}

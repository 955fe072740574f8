/*
 * Runs an optional callback when the animation ends; a null callback makes the end a no-op.
 */
package com.bytedance.ep.m_classroom.state

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndCallbackListener(private val callback: (() -> Unit)?) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        callback?.invoke()
    }

}

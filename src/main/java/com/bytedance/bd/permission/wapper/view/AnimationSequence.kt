/*
 * Plays a chain of animation steps one after another. Each step comes from a ViewAnimator block
 * passed to animator. Steps run in the order they were added once the Builder's start is called,
 * and endAction fires when the whole chain ends.
 */
package com.bytedance.bd.permission.wapper.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator

class AnimationSequence {
    private var interpolator: TimeInterpolator? = null
    /**
     * A value of -1 means there is no sequence-wide override, so each step keeps the duration its
     * ViewAnimator set.
     */
    private var duration = -1L
    var startAction: (() -> Unit)? = null
        private set
    var endAction: (() -> Unit)? = null
    private var animatorSet = AnimatorSet()
    private var animators = ArrayList<Animator>()

    private fun startAnimation() {
        // Cancelling stops any run in progress. Removing all listeners before adding a fresh one
        // keeps each action registered only once per start.
        animatorSet.cancel()
        animatorSet.removeAllListeners()
        animatorSet.apply {
            if (endAction != null || startAction != null) {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        startAction?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        endAction?.invoke()
                    }
                })
            }
            playSequentially(animators)
            start()
        }
    }

    fun animator(anim: (ViewAnimator).() -> Unit) {
        val animator = ViewAnimator().apply(anim)
        val animatorV = animator.createAnimator()
        val duration = this@AnimationSequence.duration
        if (duration >= 0) {
            animatorV.duration = duration
        }
        interpolator?.also {
            animatorV.interpolator = it
        }
        animators.add(animatorV)
    }

    fun onEnd(action: () -> Unit) {
        endAction = action
    }

    class Builder(private val animator: AnimationSequence) {
        fun start(): Builder {
            animator.startAnimation()
            return this
        }
    }

}

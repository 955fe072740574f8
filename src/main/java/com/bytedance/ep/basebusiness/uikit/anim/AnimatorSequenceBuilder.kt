package com.bytedance.ep.basebusiness.uikit.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator

/**
 * Builder that collects animators, pauses and nested sequences and plays them
 * one after another.
 */
class AnimatorSequenceBuilder {
    private var animators = mutableListOf<Animator>()
    private var animatorSet = AnimatorSet()
    var onStart: (() -> Unit)? = null
    var onEnd: (() -> Unit)? = null

    /**
     * Sets the duration for the next animation
     */
    var duration: Long = -1

    /**
     * Sets the interpolator for the next animation
     */
    var interpolator: TimeInterpolator? = null

    /**
     * Adds an animator with configuration options
     * @param anim Lambda for configuring the ViewAnimatorBuilder
     */
    fun animate(anim: ViewAnimatorBuilder.() -> Unit) {
        val builder = ViewAnimatorBuilder()
        builder.anim()
        val animator = builder.buildAnimator()

        animator.apply {
            // Read when animate is called, so set duration before the animate block it should
            // affect.
            if (this@AnimatorSequenceBuilder.duration >= 0) {
                this.duration = this@AnimatorSequenceBuilder.duration
            }
            this@AnimatorSequenceBuilder.interpolator?.let {
                interpolator = it
            }
        }
        animators.add(animator)
    }

    /** Adds an animator in the builder's other form ([ViewAnimatorBuilder.alpha], [ViewAnimatorBuilder.targets], ...). */
    fun play(anim: ViewAnimatorBuilder.() -> Unit) = animate(anim)

    /** Adds a 0..1 step whose fraction goes to [action] on every frame. */
    fun onUpdate(action: (Float) -> Unit) {
        val step = ValueAnimator.ofFloat(0f, 1f).apply {
            if (this@AnimatorSequenceBuilder.duration >= 0) {
                this.duration = this@AnimatorSequenceBuilder.duration
            }
            this@AnimatorSequenceBuilder.interpolator?.let {
                interpolator = it
            }
            addUpdateListener { action(it.animatedFraction) }
        }
        animators.add(step)
    }

    fun onStart(action: () -> Unit) {
        onStart = action
    }

    fun onEnd(action: () -> Unit) {
        onEnd = action
    }

    /** [onStart] in the call form. */
    @JvmName("setOnStartAction")
    fun setOnStart(action: () -> Unit) {
        onStart = action
    }

    /** [onEnd] in the call form. */
    @JvmName("setOnEndAction")
    fun setOnEnd(action: () -> Unit) {
        onEnd = action
    }

    /** Adds animators that play at the same time, as [addSequence]. */
    fun together(init: AnimatorSequenceBuilder.() -> Unit) = addSequence(init)

    /** Starts the sequence and hands back its [AnimatorHandle]. */
    fun startAnimator(): AnimatorHandle = AnimatorHandle(this).startAnimator()

    /** Starts the animators one after another, as [startSequence]. */
    fun start() = startSequence()

    /**
     * Adds a pause in the sequence
     * @param millis Duration of the pause in milliseconds
     */
    fun addPause(millis: Long) {
        // A value animator with no listeners only takes up time, which delays the next step when
        // played sequentially.
        val pause = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = millis
        }
        animators.add(pause)
    }

    /**
     * Adds another sequence of animations
     * @param init Lambda for configuring the nested sequence
     */
    fun addSequence(init: AnimatorSequenceBuilder.() -> Unit) {
        val nestedBuilder = AnimatorSequenceBuilder()
        nestedBuilder.init()
        // A nested sequence plays its parts together, not one after another.
        val nestedSet = nestedBuilder.buildSet()
        animators.add(nestedSet)
    }

    /**
     * Builds an AnimatorSet with all animators playing together
     */
    private fun buildSet(): AnimatorSet {
        return animatorSet.apply {
            // When zero or more, the set's duration overrides every child's own duration.
            if (this@AnimatorSequenceBuilder.duration >= 0) {
                this.duration = this@AnimatorSequenceBuilder.duration
            }
            this@AnimatorSequenceBuilder.interpolator?.let {
                this.interpolator = it
            }
            if (onStart != null || onEnd != null) {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        onStart?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onEnd?.invoke()
                    }
                })
            }

            playTogether(animators)
        }
    }

    /**
     * Starts the animators one after another
     */
    fun startSequence() {
        animatorSet.apply {
            // The same set is reused, so any run in progress is stopped and old listeners dropped
            // first, leaving exactly one start/end listener.
            cancel()
            removeAllListeners()
            if (onStart != null || onEnd != null) {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        onStart?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onEnd?.invoke()
                    }
                })
            }
            // Replaces the earlier playTogether ordering so the children run one after another.
            playSequentially(animators)
            start()
        }
    }

    fun cancel() = cancelSet()

    fun isRunning() = isSetRunning()

    private fun cancelSet() {
        animatorSet.cancel()
    }

    private fun endSet() {
        animatorSet.end()
    }

    private fun isSetRunning(): Boolean {
        return animatorSet.isRunning
    }

    /**
     * Exposes only start, cancel, end and running checks on a sequence.
     */
    class AnimatorHandle(
        private val animator: AnimatorSequenceBuilder
    ) {
        fun startAnimator() = apply {
            animator.startSequence()
        }

        fun cancelAnimator() {
            animator.cancelSet()
        }

        fun isRunning() = animator.isSetRunning()

        /**
         * end jumps the animators to their final values and fires end callbacks, unlike cancel.
         */
        fun endIfRunning() = apply {
            if (isRunning()) {
                animator.endSet()
            }
        }
    }
}

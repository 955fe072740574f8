package com.bytedance.ep.basebusiness.uikit.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.util.Property
import android.view.View

/**
 * Builds float property animations for a list of target views and plays them together.
 */
class ViewAnimatorBuilder {
    private val animatorSet = AnimatorSet()
    private val animators = mutableListOf<Animator>()
    /**
     * Only views already in this list when an animate call runs get animators, so set targets
     * before adding animations.
     */
    var targets: List<View> = ArrayList()
        set(value) {
            field = value
        }

    /**
     * Repeat count applied to every animator created by this builder
     */
    var repeatCount: Int = 0
        private set

    /**
     * Sets the duration of all animations
     */
    var duration: Long = 300
    /**
     * Invoked from the set's start and end callbacks, not per child animator.
     */
    var onStart: (() -> Unit)? = null
    var onEnd: (() -> Unit)? = null
    var interpolator: TimeInterpolator? = null
    var startDelay: Long = 0

    /**
     * Adds an animation for View.ALPHA property
     * @param values float values for alpha animation (e.g., [0f, 1f, 0f, 1f])
     */
    fun animateAlpha(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        if (values.isEmpty()) {
            // Called without values: each target fades in when it is not shown (hidden or fully
            // transparent) and fades out from its alpha when it is.
            val all = targets
            for (target in all) {
                val shown = target.visibility == View.VISIBLE && target.alpha > 0f
                targets = listOf(target)
                if (shown) {
                    animateProperty(View.ALPHA, target.alpha, 0f, onUpdate = onUpdate)
                } else {
                    animateProperty(View.ALPHA, 0f, 1f, onUpdate = onUpdate)
                }
            }
            targets = all
            return
        }
        // With values 0f, 1f, 0f, 1f the alpha goes transparent, opaque, transparent, opaque over
        // one duration.
        animateProperty(View.ALPHA, *values, onUpdate = onUpdate)
    }

    /** The targets, set in the call form. */
    @JvmName("setTargetList")
    fun setTargets(targets: List<View>) {
        this.targets = targets
    }

    private var pendingAlpha: FloatArray? = null

    /** An alpha animation over the targets, however they are set before or after it. */
    fun alpha(vararg values: Float) {
        pendingAlpha = values
    }

    fun targets(targets: List<View>) {
        this.targets = targets
    }

    fun duration(duration: Long) {
        this.duration = duration
    }

    fun interpolator(interpolator: TimeInterpolator?) {
        this.interpolator = interpolator
    }

    /** [duration] in the call form. */
    @JvmName("setDurationValue")
    fun setDuration(duration: Long) {
        this.duration = duration
    }

    /** [interpolator] in the call form. */
    @JvmName("setInterpolatorValue")
    fun setInterpolator(interpolator: TimeInterpolator?) {
        this.interpolator = interpolator
    }

    fun onStart(action: () -> Unit) {
        onStart = action
    }

    fun onEnd(action: () -> Unit) {
        onEnd = action
    }

    /**
     * Adds an animation for View.TRANSLATION_X property
     */
    fun animateTranslationX(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        animateProperty(View.TRANSLATION_X, *values, onUpdate = onUpdate)
    }

    /**
     * Adds an animation for View.TRANSLATION_Y property
     */
    fun animateTranslationY(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        animateProperty(View.TRANSLATION_Y, *values, onUpdate = onUpdate)
    }

    /**
     * Adds animations for both SCALE_X and SCALE_Y properties
     */
    fun animateScale(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        // Creates two animators per target, so the update callback fires once for scale X and once
        // for scale Y on every frame.
        animateScaleX(*values, onUpdate = onUpdate)
        animateScaleY(*values, onUpdate = onUpdate)
    }

    /**
     * Adds an animation for View.SCALE_X property
     */
    fun animateScaleX(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        animateProperty(View.SCALE_X, *values, onUpdate = onUpdate)
    }

    /**
     * Adds an animation for View.SCALE_Y property
     */
    fun animateScaleY(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        animateProperty(View.SCALE_Y, *values, onUpdate = onUpdate)
    }

    /**
     * Adds an animation for any View property
     * @param property The property to animate
     * @param values float values for the animation
     */
    fun animateProperty(
        property: Property<View, Float>,
        vararg values: Float,
        onUpdate: ((Any) -> Unit)?
    ) {
        // One animator per target per call; with an empty target list nothing is added.
        for (target in targets) {
            val animator = ObjectAnimator.ofFloat(target, property, *values).apply {
                repeatCount = this@ViewAnimatorBuilder.repeatCount
                if (onUpdate != null) {
                    addUpdateListener {
                        notifyPropertyUpdate(onUpdate, it)
                    }
                }
            }
            animators.add(animator)
        }
    }

    /**
     * Adds an animation for a property specified by its name
     * @param propertyName name of the property to animate
     * @param values float values for the animation
     */
    fun animatePropertyName(
        propertyName: String,
        vararg values: Float,
        onUpdate: ((Any) -> Unit)?
    ) {
        for (target in targets) {
            // The name is resolved by reflection against a setter on the target, unlike the typed
            // Property overload.
            val animator = ObjectAnimator.ofFloat(target, propertyName, *values).apply {
                repeatCount = this@ViewAnimatorBuilder.repeatCount
                if (onUpdate != null) {
                    addUpdateListener { notifyStringUpdate(onUpdate, it) }
                }
            }
            animators.add(animator)
        }
    }

    companion object {

        /**
         * The callback receives the animated value boxed as Any; for these float animators it
         * holds a Float.
         */
        private fun notifyPropertyUpdate(onUpdate: (Any) -> Unit, it: ValueAnimator) {
            onUpdate(it.animatedValue)
        }

        private fun notifyStringUpdate(onUpdate: (Any) -> Unit, it: ValueAnimator) {
            onUpdate(it.animatedValue)
        }

    }

    /**
     * Builds the AnimatorSet with all configured animations
     * @return The configured AnimatorSet
     */
    fun buildAnimator(): Animator {
        // Every call adds another listener to the same set and replays playTogether, so the
        // callbacks can fire more than once per run.
        pendingAlpha?.let {
            pendingAlpha = null
            animateAlpha(*it)
        }
        return animatorSet.apply {
            // The listener reads onStart and onEnd when it fires, so later changes to them still
            // take effect.
            if (onStart != null || onEnd != null) {
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        onStart?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onEnd?.invoke()
                    }
                })
            }
            startDelay = this@ViewAnimatorBuilder.startDelay
            duration = this@ViewAnimatorBuilder.duration
            interpolator = this@ViewAnimatorBuilder.interpolator
            // All collected animators start together and share the set's timing.
            playTogether(animators)
        }
    }
}

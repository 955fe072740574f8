/*
 * Describes one animation step. Each property call creates an animator for every current target
 * view. createAnimator wraps them in one AnimatorSet that plays them together with this step's
 * delay, duration and interpolator. Targets must be set before the property calls, because views
 * is read at each call.
 */
package com.bytedance.bd.permission.wapper.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.util.Property
import android.view.View

class ViewAnimator {
    var startAction: (() -> Unit)? = null
        private set
    var endAction: (() -> Unit)? = null
        private set

    var interpolator: TimeInterpolator? = null
    private var repeatCount = 0
    private var startDelay: Long = 0
    /**
     * Defaults to 300 ms. The AnimatorSet applies this value to every child animator, overriding
     * their own lengths.
     */
    var duration: Long = 300
    private val animatorSet = AnimatorSet()
    private val animators = ArrayList<Animator>()
    var views: List<View> = arrayListOf()

    /**
     * The start and end actions fire once for the whole step, not once per view.
     */
    fun createAnimator(): Animator {
        animatorSet.apply {
            if (startAction != null || endAction != null) {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        startAction?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        endAction?.invoke()
                    }
                })
            }
            startDelay = this@ViewAnimator.startDelay
            duration = this@ViewAnimator.duration
            interpolator = this@ViewAnimator.interpolator
            playTogether(animators)
        }
        return animatorSet
    }


    fun animateProperty(
        property: Property<View, Float>,
        values: FloatArray,
        onUpdate: ((value: Any) -> Unit)? = null
    ) {
        // With no targets nothing is added, so the step plays no child animations.
        views.forEach {
            val animator = ObjectAnimator.ofFloat(it, property, *values)
            animator.repeatCount = repeatCount
            onUpdate?.also { on ->
                animator.addUpdateListener {
                    // animatedValue is the current Float taken from values, passed unconverted as
                    // Any.
                    val value = it.animatedValue
                    on(value)
                }
            }
            animators.add(animator)
        }
    }

    fun targets(targets: List<View>) {
        views = targets
    }

    fun interpolator(interpolator: TimeInterpolator) {
        this.interpolator = interpolator
    }

    fun duration(millis: Long) {
        duration = millis
    }

    /**
     * Fades alpha from 0 to 1 on every target, and fadeOut runs the reverse.
     */
    fun fadeIn() = animateAlpha(floatArrayOf(0f, 1f))

    fun fadeOut() = animateAlpha(floatArrayOf(1f, 0f))

    fun animateAlpha(
        values: FloatArray,
        onUpdate: ((value: Any) -> Unit)? = null
    ) {
        animateProperty(View.ALPHA, values, onUpdate)
    }

    fun animateTranslationY(
        values: FloatArray,
        onUpdate: ((value: Any) -> Unit)? = null
    ) {
        animateProperty(View.TRANSLATION_Y, values, onUpdate)
    }

}

/*
 * Collects animators for a list of target views and plays them together as one AnimatorSet. A
 * caller first sets targets, and only after that calls the animate* methods, each of which creates
 * one animator per target view. It then calls buildAnimator, which applies the shared duration,
 * interpolator and start/end callbacks to the set. The list of animators is the only state that
 * links the animate* calls to the build step.
 */
package com.drariza.scene.base.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.util.Property
import android.view.View

/**
 * 封装ObjectAnimatorSet，支持更丰富动画形式的扩展
 */
class ViewAnimator {

    /**
     * The same set is returned on every buildAnimator call, and setDelayTime writes to it
     * directly.
     */
    private val animatorSet = AnimatorSet()
    private val animators = mutableListOf<Animator>()
    /**
     * This is read when each animate* call runs, so it must be set before those calls. Changing it
     * later does not affect animators already created.
     */
    var targets: List<View> = mutableListOf()
    var duration = 300L
    var interpolator: TimeInterpolator? = null
    var onStart: (() -> Unit)? = null
    var onEnd: (() -> Unit)? = null
    private var repeatCount = 0

    /**
     * playTogether reads the list at call time, so animate* calls made after this are not played.
     */
    fun buildAnimator(): Animator =
        animatorSet.apply {
            // The callbacks are read when each event fires, not when the set is built. They can be
            // replaced after building, but only if at least one was non-null here.
            if (onStart != null || onEnd != null) {
                // 动画开始结束回调
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onEnd?.invoke()
                    }

                    override fun onAnimationStart(animation: Animator) {
                        onStart?.invoke()
                    }
                })
            }
            // 设置Duration
            duration = this@ViewAnimator.duration
            // 设置interpolator
            interpolator = this@ViewAnimator.interpolator
            playTogether(animators)
        }

    /**
     * This adds one ObjectAnimator per target, and none if targets is empty. For example, with two
     * targets animateScale(0f, 1f) adds four animators: X and Y for each view.
     */
    fun animateProperty(property: Property<View, Float>, vararg values: Float, onUpdate: ((Any) -> Unit)?) {
        targets.forEach { view ->
            val objectAnimator = ObjectAnimator.ofFloat(view, property, *values)
            objectAnimator.repeatCount = repeatCount
            // 动画的更新回调
            onUpdate?.let {
                objectAnimator.addUpdateListener {
                    // The animated value arrives boxed as a Float.
                    onUpdate(it.animatedValue)
                }
            }
            animators.add(objectAnimator)
        }
    }

    fun animateCustom(
        vararg values: Float,
        evaluator: TypeEvaluator<*>? = null,
        onUpdate: ((View?, Float) -> Unit)
    ) {
        // With no targets, a single animator drives the callback with a null view, so only the
        // callback sees the values.
        if (targets.isEmpty()) {
            val objectAnimator = ValueAnimator.ofFloat(*values)
            // 动画的更新回调
            objectAnimator.addUpdateListener {
                onUpdate(null, it.animatedValue as Float)
            }
            evaluator?.let {
                objectAnimator.setEvaluator(evaluator)
            }
            animators.add(objectAnimator)
        } else {
            targets.forEach { view ->
                val objectAnimator = ValueAnimator.ofFloat(*values)
                // 动画的更新回调
                objectAnimator.addUpdateListener {
                    onUpdate(view, it.animatedValue as Float)
                }
                evaluator?.let {
                    objectAnimator.setEvaluator(evaluator)
                }
                animators.add(objectAnimator)
            }
        }
    }

    fun animateTranslationX(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        animateProperty(View.TRANSLATION_X, *values, onUpdate = onUpdate)
    }

    fun animateTranslationY(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        animateProperty(View.TRANSLATION_Y, *values, onUpdate = onUpdate)
    }

    fun animateScaleX(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        animateProperty(View.SCALE_X, *values, onUpdate = onUpdate)
    }

    fun animateScaleY(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        animateProperty(View.SCALE_Y, *values, onUpdate = onUpdate)
    }

    // scale x,y是同步进行
    fun animateScale(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        animateScaleX(*values, onUpdate = onUpdate)
        animateScaleY(*values, onUpdate = onUpdate)
    }

    fun animateRotationY(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        animateProperty(View.ROTATION_Y, *values, onUpdate = onUpdate)
    }

    /**
     * The float value is truncated by toInt. For example, 120.7 sets the height to 120, and the
     * same Int goes to onUpdate. With no targets, only onUpdate runs.
     */
    fun animateHeight(vararg values: Float, onUpdate: ((Int) -> Unit)? = null) {
        animateCustom(*values, onUpdate = { target, value ->
            target?.layoutParams?.height = value.toInt()
            target?.requestLayout()
            onUpdate?.invoke(value.toInt())
        })
    }

    fun animateWidth(vararg values: Float, onUpdate: ((Int) -> Unit)? = null) {
        animateCustom(*values, onUpdate = { target, value ->
            target?.layoutParams?.width = value.toInt()
            target?.requestLayout()
            onUpdate?.invoke(value.toInt())
        })
    }

    fun animateAlpha(vararg values: Float, onUpdate: ((Any) -> Unit)? = null) {
        animateProperty(View.ALPHA, *values, onUpdate = onUpdate)
    }

    /**
     * This delays the whole set, and it takes effect whether called before or after buildAnimator.
     */
    fun setDelayTime(delay: Long) {
        animatorSet.startDelay = delay
    }
}

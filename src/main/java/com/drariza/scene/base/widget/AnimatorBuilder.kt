/*
 * Builds Android animator chains through a Kotlin DSL: callers add child animators to a list, and
 * a handle later plays them. At the top level, startSequence plays the list one after another on a
 * single reused AnimatorSet. A nested builder from addTogether becomes, through buildAnimatorSet,
 * a set whose children run at once and which acts as one step of its parent. onStart and onEnd are
 * wired to whichever set is played.
 */
package com.drariza.scene.base.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator

class AnimatorBuilder {

  /**
   * The same set is reused across starts, so startSequence cancels and rewires it each time.
   */
  private val animatorSet: AnimatorSet = AnimatorSet()
  private val animators: ArrayList<Animator> = ArrayList()

  /**
   * A negative value means unset, so animators keep their own durations.
   */
  private var duration = -1L
  private var interpolator: TimeInterpolator? = null
  var onStart: (() -> Unit)? = null
  var onEnd: (() -> Unit)? = null

  companion object {
    internal fun start(animatorBuilder: AnimatorBuilder) {
      animatorBuilder.startSequence()
    }

    internal fun cancel(animatorBuilder: AnimatorBuilder) {
      animatorBuilder.cancelSet()
    }
  }

  class AnimatorHandle(private val animator: AnimatorBuilder) {
    fun start(): AnimatorHandle {
      AnimatorBuilder.start(animator)
      return this
    }

    fun cancel() {
      AnimatorBuilder.cancel(animator)
    }
  }

  private fun buildAnimatorSet(): AnimatorSet {
    animatorSet.apply {
      // The check reads the set's own duration; the value applied is the builder's.
      if (duration >= 0) {
        setDuration(this@AnimatorBuilder.duration)
      }
      this@AnimatorBuilder.interpolator?.let { setInterpolator(it) }
      if (onStart != null || onEnd != null) {
        addListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator?) {
            onEnd?.invoke()
          }

          override fun onAnimationStart(animation: Animator?) {
            onStart?.invoke()
          }
        })
      }
      // Children run in parallel here, unlike in startSequence, so a group from addTogether counts
      // as a single step in its parent's sequence.
      playTogether(animators)
    }
    return animatorSet
  }

  private fun startSequence() {
    animatorSet.apply {
      // Stops any run in progress and drops the old listener, so restarting does not fire onStart
      // or onEnd once per earlier start.
      cancel()
      removeAllListeners()
      if (onStart != null || onEnd != null) {
        addListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator?) {
            onEnd?.invoke()
          }

          override fun onAnimationStart(animation: Animator?) {
            onStart?.invoke()
          }
        })
      }
      playSequentially(animators)
    }
    animatorSet.start()
  }

  private fun cancelSet() {
    animatorSet.cancel()
  }

  fun setDuration(value: Long) {
    duration = value
  }

  fun setInterpolator(value: TimeInterpolator?) {
    interpolator = value
  }

  fun addValueAnimator(value: Long) {
    // This animator has no target, so in a sequence it only waits; for example,
    // addValueAnimator(200) delays the next step by 200 ms.
    val animator = ValueAnimator.ofFloat(0f, 1f)
    animator.apply {
      setDuration(value)
    }
    animators.add(animator)
  }

  fun addTogether(init: AnimatorBuilder.() -> Unit) {
    val animator = AnimatorBuilder().apply { init() }.buildAnimatorSet()
    animators.add(animator)
  }

  fun addAnimation(anim: ViewAnimator.() -> Unit) {
    val animator = ViewAnimator().apply {
      anim()
    }.buildAnimator()
    // The builder's values are read when this is called, so setDuration or setInterpolator must
    // come first to apply; for example, setDuration(300) followed by addAnimation forces 300 ms
    // over the block's own duration.
    if (duration >= 0) {
      animator.setDuration(duration)
    }
    interpolator?.let { animator.setInterpolator(it) }
    animators.add(animator)
  }

}

/*
 * Spins the loading image while its animator runs and hides the whole view when the animator
 * pauses, cancels or ends. Each visibility change is reported to a LoadCallback. Callers drive it
 * only through pause2 and togglePlayback. The listener methods turn animator state into
 * visibility, so the view follows the animator instead of being set directly.
 */
package com.bytedance.ep.m_video_lesson.video.layer.window.load

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_video_lesson.R

internal class LoadView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
  : ConstraintLayout(context, attrs, defStyleAttr), Animator.AnimatorListener, Animator.AnimatorPauseListener, LoadWindowContract.LoadControl {

  private var callback: LoadWindowContract.LoadCallback? = null

  /**
   * Built on first use, after init has inflated the layout holding iv_loading. It makes one turn
   * per second and repeats without end, so onAnimationEnd comes only after a cancel or end call.
   */
  private val loadingAnimator: ObjectAnimator by lazy {
    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_loading), View.ROTATION, 0f, 360f).apply {
      duration = 1000
      interpolator = LinearInterpolator()
      repeatCount = ValueAnimator.INFINITE
      addListener(this@LoadView)
      addPauseListener(this@LoadView)
    }
  }

  init {
    ConstraintLayout.inflate(context, R.layout.layout_load_layer_v, this)
    setBackgroundResource(R.drawable.func_layer_background2)
    // Stays hidden until the animator first starts.
    visibility = View.GONE
  }

  // region public interface
  override fun pause2() {
    loadingAnimator.pause()
  }

  /**
   * A paused animator resumes where it stopped; otherwise start runs it from the beginning, which
   * fires onAnimationStart and shows the view.
   */
  override fun togglePlayback() {
    if (loadingAnimator.isPaused) {
      loadingAnimator.resume()
    } else {
      loadingAnimator.start()
    }
  }

  override fun onAnimationCancel(animator: Animator?) {
    updateVisibility(false)
  }

  override fun onAnimationEnd(animator: Animator?) {
    updateVisibility(false)
  }

  override fun onAnimationPause(animator: Animator?) {
    updateVisibility(false)
  }

  /**
   * Sets visibility without the callback, so repeats send no new event.
   */
  override fun onAnimationRepeat(animator: Animator?) {
    visibility = View.VISIBLE
  }

  override fun onAnimationResume(animator: Animator?) {
    updateVisibility(true)
  }

  override fun onAnimationStart(animator: Animator?) {
    updateVisibility(true)
  }
  // endregion

  fun setCallback(callback: LoadWindowContract.LoadCallback) {
    this.callback = callback
  }

  private fun updateVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
    // the callback is told whether the loading view is hidden
    callback?.onLoadingVisibilityChanged(!visible)
  }

}

/*
 * Shows a short-lived level indicator over the player: a progress bar and a Lottie animation whose
 * frame follows the level. PROGRESS events carry VolumeChangeParams, which set currentProgress,
 * fill the bar and the animation, and then animate the indicator in. Each PROGRESS event also
 * re-arms hideRunnable so the indicator goes away one second after the last change. VOLUME events
 * either restart that countdown or hide at once, and PLAY, PAUSE, COMPLETE and id 300 hide at
 * once. The show, hide and event paths share isVisible and isAnimating to keep their animations
 * from overlapping.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.brightness

import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.SwitchEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.VolumeChangeParams
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class BrightnessGestureLayer : b_2() {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * These views come from the inflated layout; they stay null until initViews runs, and stay null
   * if an id is not found.
   */
  private var animationView: LottieAnimationView? = null
  private var progressBar: ProgressBar? = null
  private var layerView: View? = null

  /**
   * isAnimating stops a second hide animation from starting while one runs; isVisible decides
   * whether showWithAnimation animates in or only restarts the countdown.
   */
  private var isAnimating = false
  private var isVisible = false

  /**
   * initViews sets maxProgress to 100 while it is still 0, so progress values are read on a 0..100
   * scale.
   */
  private var currentProgress = 0
  private var maxProgress = 0

  override fun b(): Int {
    return LayerIds.layerIdM
  }

  // Hides the indicator once no further change has arrived for a while.
  private val hideRunnable: Runnable = Runnable { hideWithAnimation() }

  override fun C_(): MutableSet<Int> {
    // Each method first asks PatchProxy; when it reports isSupported, its result is returned in
    // place of the method body.
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21575)
    if (proxy.isSupported) {
      @Suppress("UNCHECKED_CAST")
      return proxy.result as MutableSet<Int>
    }
    return mutableSetOf(
        PlayerEvent.PROGRESS
    )
  }

  /**
   * Hides instantly with no animation and clears both flags, so the next PROGRESS event animates
   * the indicator in again.
   */
  private fun hideView() {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21569)
    if (proxy.isSupported) {
      return
    }
    layerView?.visibility = View.GONE
    isVisible = false
    isAnimating = false
  }

  private fun updateLottieProgress() {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21564)
    if (proxy.isSupported) {
      return
    }
    // The fraction is inverted: current 30 of max 100 gives 1 - 0.3 = 0.7.
    val progress = 1 - currentProgress.toFloat() / maxProgress
    animationView?.progress = progress
  }

  private fun hideWithAnimation() {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21572)
    if (proxy.isSupported) {
      return
    }
    // Skipping while isAnimating keeps repeated hide calls from starting overlapping animations.
    if (layerView == null || isAnimating) {
      return
    }

    isAnimating = true
    quickAnimate {
      animate {
        setTargets(listOf(layerView!!))
        animateAlpha()
        interpolator = LinearInterpolator()
        duration = 180
      }

      // Only the flags change here; the visibility of layerView is left as it is.
      onEnd {
        isAnimating = false
        isVisible = false
      }
    }.start()
  }

  /**
   * Lists exactly the event ids that a(event) has branches for.
   */
  override fun c(): ArrayList<Int> {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21566)
    if (proxy.isSupported) {
      @Suppress("UNCHECKED_CAST")
      return proxy.result as ArrayList<Int>
    }
    return arrayListOf(
        PlayerEvent.PROGRESS,
        PlayerEvent.VOLUME,
        PlayerEvent.PLAY,
        PlayerEvent.PAUSE,
        300,
        PlayerEvent.COMPLETE
    )
  }

  private fun initViews() {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21565)
    if (proxy.isSupported) {
      return
    }

    // With attachToRoot true, inflate returns the parent A_() rather than the layout's own root,
    // so the lookups below search through that parent.
    val root = (b(S()))?.inflate(
        VideoLessonResources.LayoutRes.brightnessLayer, A_(), true)

    layerView = root?.findViewById(VideoLessonResources.IdRes.brightnessContainer)
    animationView = root?.findViewById(VideoLessonResources.IdRes.brightnessAnimation)
    progressBar = root?.findViewById(VideoLessonResources.IdRes.brightnessProgress)

    // Lottie loads the image assets used by the animation from this assets folder.
    animationView?.setImageAssetsFolder("images/")

    if (maxProgress == 0) {
      maxProgress = 100
      progressBar?.max = 100
    }

    updateTopMargin()
  }

  private fun updateTopMargin() {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21574)
    if (proxy.isSupported) {
      return
    }
    val isFullscreen = V()?.k() ?: false
    val isPlaySpeedPanelShowing = T()?.t() ?: false
    val layerView = layerView ?: return

    // The cast needs the container's parent to supply margin layout params; assigning them back at
    // the end makes the view lay out again with the new margin.
    val layoutParams = layerView.layoutParams as ViewGroup.MarginLayoutParams
    // Fullscreen with the speed panel gives 90 dp, fullscreen alone gives 72 dp, and any other
    // case gives 56 dp.
    if (isFullscreen) {
      if (isPlaySpeedPanelShowing) {
        layoutParams.topMargin = ResourceUtils.dpToPxInt(90)
      } else {
        layoutParams.topMargin = ResourceUtils.dpToPxInt(72)
      }
    } else {
      layoutParams.topMargin = ResourceUtils.dpToPxInt(56)
    }

    layerView.layoutParams = layoutParams
  }

  private fun showWithAnimation() {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21570)
    if (proxy.isSupported) {
      return
    }
    // Cancelling first keeps at most one hide pending, whichever branch posts it again.
    d_3?.removeCallbacks(hideRunnable)

    if (!isVisible && layerView != null) {
      quickAnimate {
        animate {
          setTargets(listOf(layerView!!))
          animateAlpha()
          interpolator = LinearInterpolator()
          duration = 180
        }

        // The margin is recomputed on every show, because fullscreen or the speed panel may have
        // changed since the last one.
        onStart {
          layerView?.visibility = View.VISIBLE
          updateTopMargin()
          isVisible = true
        }

        onEnd {
          d_3?.postDelayed(hideRunnable, 1000L)
        }
      }.start()
    }

    // Already shown: restart the hide countdown.
    if (isVisible) {
      d_3?.postDelayed(hideRunnable, 1000L)
    }
  }

  override fun a(
      list: MutableList<Int>?,
      player: o?
  ) {
    val proxy = PatchProxy.proxy(arrayOf(list, player), this, changeQuickRedirect, false, 21568)
    if (proxy.isSupported) {
      return
    }
    super.a(list, player)

    // Views are inflated only after the superclass call has run.
    initViews()
  }

  override fun a(event: g?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 21571)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    when (event?.g()) {
      PlayerEvent.PROGRESS -> {
        ((event as? SwitchEvent)?.payload() as? VolumeChangeParams)?.let {
          currentProgress = it.progress
          progressBar!!.progress = it.progress
          updateLottieProgress()
        }
        showWithAnimation()
      }
      PlayerEvent.VOLUME -> {
        val params = (event as? SwitchEvent)?.payload() as? VolumeChangeParams
        // hideDelay true keeps the indicator up for one more second; false or a missing payload
        // hides it immediately.
        if (params?.hideDelay == true) {
          d_3?.removeCallbacks(hideRunnable)
          d_3?.postDelayed(hideRunnable, 1000L)
        } else {
          hideView()
        }
      }
      PlayerEvent.PLAY, 300, PlayerEvent.COMPLETE, PlayerEvent.PAUSE -> {
        hideView()
      }
    }
    // Every event is passed on to the superclass, and its result is returned.
    return super.a(event)
  }
}

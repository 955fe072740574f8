/*
 * Caches the child views of a loading/error layout. It covers the loading part with its Lottie
 * animation and tips text, and the error part with its tips and retry text. Each lookup runs
 * findViewById the first time its property is read, so the layout holding these ids must already
 * be attached as children by then.
 */
package com.drariza.scene.base.widget

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.drariza.scene.base.BaseResources

class LoadingStateView protected constructor() : FrameLayout(null) {
  /**
   * A lazy delegate keeps its first result, so a read that comes before the children exist stores
   * null for good.
   */
  private val loadingPart by lazy {
    this.findViewById<View>(BaseResources.IdRes.loading_part)
  }
  private val loadingPointLv by lazy {
    this.findViewById<LottieAnimationView>(BaseResources.IdRes.loading_point_lv)
  }
  private val loadingTipsTv by lazy {
    this.findViewById<TextView>(BaseResources.IdRes.loading_tips_tv)
  }
  private val loadErrorPart by lazy {
    this.findViewById<View>(BaseResources.IdRes.load_error_part)
  }
  private val loadErrorTipsTv by lazy {
    this.findViewById<TextView>(BaseResources.IdRes.load_error_tips_tv)
  }
  private val loadErrorRetryTv by lazy {
    this.findViewById<TextView>(BaseResources.IdRes.load_error_retry_tv)
  }
}

/*
 * PopUpFactory supplies loading views, error views and their layout params from a config that
 * holds creator lambdas. By default both creators return null and both params match the parent.
 * `configFactory` swaps in a new config that the caller's block has set up.
 */
package com.bytedance.ies.bullet.service.popup

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.IErrorView
import com.bytedance.ies.bullet.service.base.ILoadingView
import com.bytedance.ies.bullet.service.base.IPopUpViewProvider

class PopUpFactory : IPopUpViewProvider {
  private var factoryConfig: PopUpFactoryConfig = PopUpFactoryConfig()

  /**
   * `errorParams` defaults to the same `LayoutParams` instance as `loadingParams`, so changing the
   * fields of one changes the other.
   */
  class PopUpFactoryConfig(
    var popUpCreator: ((Context) -> ILoadingView?) = { null },
    var popUpViewCreator: ((Context) -> IErrorView?) = { null },
    var loadingParams: FrameLayout.LayoutParams? = FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
    var errorParams: FrameLayout.LayoutParams? = loadingParams
  )

  override fun provideLoadingViewParams(): FrameLayout.LayoutParams? {
    return factoryConfig.loadingParams
  }

  override fun provideErrorViewParams(): FrameLayout.LayoutParams? {
    return factoryConfig.errorParams
  }

  override fun createLoadingView(context: Context): ILoadingView? {
    return factoryConfig.popUpCreator.invoke(context)
  }

  override fun createErrorView(context: Context): IErrorView? {
    return factoryConfig.popUpViewCreator.invoke(context)
  }

  /**
   * Each call starts from fresh defaults, so settings from an earlier call are not kept unless the
   * block sets them again.
   */
  fun configFactory(config: PopUpFactoryConfig.() -> Unit) {
    factoryConfig = PopUpFactoryConfig().apply { config.invoke(this) }
  }
}

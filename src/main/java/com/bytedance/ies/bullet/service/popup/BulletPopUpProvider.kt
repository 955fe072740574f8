/*
 * BulletPopUpProvider passes loading and error view creation and their layout params to the
 * optional `provider`, and returns null when there is none. `showPopUp` builds a
 * `BulletPopUpConfig` from the schema and params and tags the shared session context. It then
 * shows a new `BulletPopUpFragment` in the activity's fragment manager.
 */
package com.bytedance.ies.bullet.service.popup

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.bullet.core.BulletCoreProvider
import com.bytedance.ies.bullet.service.base.IErrorView
import com.bytedance.ies.bullet.service.base.ILoadingView
import com.bytedance.ies.bullet.service.base.IPopUpService
import com.bytedance.ies.bullet.service.base.IPopUpViewProvider
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.impl.SessionContextManager

class BulletPopUpProvider(val provider: IPopUpViewProvider? = null) : BaseBulletService(), IPopUpService {
  /**
   * The result is a new list copied from `allFragments()`, so later changes to the tracked
   * fragments do not change a list already returned.
   */
  override val popUpFragments: List<BulletPopUpFragment>
    get() = BulletPopUpFragment.allFragments().toList()


  override fun getLoadingView(context: Context): ILoadingView? {
    return provider?.createLoadingView(context)
  }

  override fun getErrorView(context: Context): IErrorView? {
    return provider?.createErrorView(context)
  }

  override fun getLoadingViewParams(): FrameLayout.LayoutParams? {
    return provider?.provideLoadingViewParams()
  }

  override fun getErrorViewParams(): FrameLayout.LayoutParams? {
    return provider?.provideErrorViewParams()
  }

  /**
   * Returns false when the context is not a FragmentActivity, or when there is no current core or
   * container config. Otherwise it returns true only if creating and showing the fragment does not
   * throw.
   */
  override fun showPopUp(context: Context, schema: Uri, config: com.bytedance.ies.bullet.service.base.api.PopUpShowConfig): Boolean {
    (context as? FragmentActivity)?.run {
      val bulletCore = BulletCoreProvider.currentCore() ?: return false
      val containerConfig = bulletCore.containerConfig ?: return false
      val currentSession = BulletPopUpConfig.from(schema, config.params, this)
      // The session is looked up only when the config has a session id, so `sharedSession` is null
      // without one.
      val sharedSession = currentSession.sessionId?.let {
        SessionContextManager.instance.getContext(it)
      }
      sharedSession?.putStringIfAbsent("view_type", "popup")
      // `runCatching` turns any exception from `newInstance` or `show` into a false result instead
      // of letting it propagate.
      return runCatching {
        BulletPopUpFragment.newInstance(
          this,
          currentSession,
          containerConfig,
          config.callback
        ).show(supportFragmentManager, "BulletPopUp")
      }.isSuccess
    }
    return false
  }
}

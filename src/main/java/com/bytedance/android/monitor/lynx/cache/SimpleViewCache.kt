/*
 * Caches an empty LynxDefaultViewData per LynxView. Unlike LynxViewCache, it keeps the base
 * class's lookup without any locking.
 */
package com.bytedance.android.monitor.lynx.cache

import com.bytedance.android.monitor.lynx.data.entity.LynxDefaultViewData
import com.lynx.tasm.LynxView

class SimpleViewCache : BaseViewCache<LynxDefaultViewData>() {

  override fun create(view: LynxView): LynxDefaultViewData {
    return buildData(view)
  }

  private fun buildData(view: LynxView): LynxDefaultViewData {
    return LynxDefaultViewData()
  }
}

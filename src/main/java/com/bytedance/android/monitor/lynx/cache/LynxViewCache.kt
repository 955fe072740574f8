/*
 * Caches LynxViewData per LynxView. Lookup and creation lock on the cache instance, so concurrent
 * first calls for one view get the same record. The pageName is taken from the Lynx info record
 * when the entry is created, and is empty if there is none.
 */
package com.bytedance.android.monitor.lynx.cache

import com.bytedance.android.monitor.lynx.LynxMonitorManager
import com.bytedance.android.monitor.lynx.data.entity.LynxViewData
import com.lynx.tasm.LynxView

class LynxViewCache : BaseViewCache<LynxViewData>() {

  @Synchronized
  override fun getOrCreate(view: LynxView): LynxViewData {
    return super.getOrCreate(view)
  }

  @Synchronized
  override fun getCached(view: LynxView): LynxViewData? {
    return super.getCached(view)
  }

  override fun create(view: LynxView): LynxViewData {
    return buildData(view)
  }

  private fun buildData(view: LynxView): LynxViewData {
    val lynxInfo = LynxMonitorManager.inst().getLynxInfoRecord().getLynxInfo(view)

    val data = LynxViewData()
    // The name is set only once, because later getOrCreate calls return the cached instance.
    data.pageName = lynxInfo?.pageName ?: ""
    return data
  }
}

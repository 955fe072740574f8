package com.bytedance.android.monitor.lynx.cache

import com.bytedance.android.monitor.base.MonitorData
import com.lynx.tasm.LynxView
import java.util.WeakHashMap

/**
 * The data cache that stores [LynxView] and its related instance.
 */
abstract class BaseViewCache<C : MonitorData> : ViewDataFactory<LynxView, C> {

  /**
   * Weak keys let a detached LynxView and its data be collected without explicit removal;
   * WeakHashMap is not thread-safe on its own.
   */
  private val cache: MutableMap<LynxView, C> = WeakHashMap()

  open fun getCached(view: LynxView) : C? = cache[view]

  open fun getOrCreate(view: LynxView): C {
    // Returns the cached entry for the view if present; otherwise creates and caches a new one.
    cache[view]?.let { return it }
    val data = create(view)
    cache[view] = data
    return data
  }
}

package com.bytedance.android.monitor.lynx.cache

import android.view.View
import com.bytedance.android.monitor.base.MonitorData

/**
 * The common factory interface to construct the data instance by [V] View.
 *
 * @param V the type of View
 * @param C the type of the constructed data.
 */
interface ViewDataFactory<in V : View, C : MonitorData> {
  /**
   * Called by getOrCreate only when the view has no cached instance yet.
   */
  fun create(view: V): C
}

/*
 * Builds the tab table keyed by fixed positions 0 to 3, so it holds four entries when the native
 * home is available and three otherwise.
 */
package com.bytedance.ep.host.newhome.tab

import android.util.SparseArray
import com.bytedance.ep.basebusiness.nativehome.NativeHomeManager
import com.bytedance.ep.host.newhome.LottieAnimation

class TabInfoFactory {
    var index = 0
        private set

    fun createTabs(): SparseArray<TabInfo> {
        return SparseArray<TabInfo>().apply {
            put(0, TabInfo(0, "首页", LottieAnimation.HOME.value))

            // The find-course tab is only added when the native home is available
            if (NativeHomeManager.isAvailable()) {
                put(1, TabInfo(1, "找课", LottieAnimation.FIND_COURSE.value))
            }

            // Keys equal each TabInfo's first argument, so key 2 still finds this tab when key 1
            // is absent.
            put(2, TabInfo(2, "上课", LottieAnimation.STUDY.value))
            put(3, TabInfo(3, "我的", LottieAnimation.MINE.value))
        }
    }
}

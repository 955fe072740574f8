/*
 * Runs TaskDelayer.triggerFirstRefresh() on the first initOnce() call only; later calls do
 * nothing.
 */
package com.bytedance.ep.basebusiness.utils

import com.bytedance.ep.business_utils.launch.TaskDelayer

object LaunchInitializer {
    private var initPending = true  //只初始化一次

    fun initOnce() {
        if (initPending) {
            initPending = false
            TaskDelayer.triggerFirstRefresh()
        }
    }
}

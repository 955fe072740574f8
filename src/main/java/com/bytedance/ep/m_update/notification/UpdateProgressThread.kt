/*
 * Polls the shared download counters every 1.5 seconds and turns them into code-5 messages, which
 * UpdateMsgHandler shows as the progress notification. Each pass reads UpdateManager's
 * downloadByteInfo while holding its lock. The loop ends once requestStop has been called or
 * UpdateManager stops reporting isUpdating.
 */
package com.bytedance.ep.m_update.notification

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class UpdateProgressThread : Thread() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Volatile, so a requestStop from another thread is seen by the loop. It takes effect only
     * after the current sleep ends, up to 1.5 seconds later.
     */
    @Volatile
    var isStopRequested: Boolean = false
        private set

    fun requestStop() {
        isStopRequested = true
    }

    override fun run() {
        if (PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 17326).isSupported) {
            return
        }
        while (true) {
            try {
                sleep(1500L)
            } catch (ignored: Exception) {
            }
            synchronized(com.bytedance.ep.m_update.UpdateManager.getInstance().downloadByteInfo) {
                if (isStopRequested) {
                    return
                }
                if (!com.bytedance.ep.m_update.UpdateManager.getInstance().isUpdating) {
                    return
                }

                val cur = com.bytedance.ep.m_update.UpdateManager.getInstance().downloadByteInfo.curBytes
                val total = com.bytedance.ep.m_update.UpdateManager.getInstance().downloadByteInfo.totalBytes
                if (total > 0) {
                    // The percent is curBytes*100/totalBytes capped at 99, so 30,000 of 120,000
                    // bytes gives 25. This thread never sends 100.
                    val progress = (cur * 100 / total).toInt().let { if (it > 99) 99 else it }
                    com.bytedance.ep.m_update.UpdateManager.getInstance().sendDelayedMessage(
                        5,
                        progress,
                        null,
                        0L
                    )
                } else {
                    // When the total is zero or unknown, a fixed 1 is sent on every pass.
                    com.bytedance.ep.m_update.UpdateManager.getInstance().sendDelayedMessage(
                        5,
                        1,
                        null,
                        0L
                    )
                }
            }
        }
    }
}

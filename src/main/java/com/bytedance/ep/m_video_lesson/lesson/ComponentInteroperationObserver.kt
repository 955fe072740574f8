/*
 * Collects the domain's component-interoperation flow into a collector bound to the same fragment.
 * observe returns only when that flow completes or the calling coroutine is cancelled.
 */
package com.bytedance.ep.m_video_lesson.lesson

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class ComponentInteroperationObserver (private val fragment: HorizontalOutlineFragment) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    suspend fun observe() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19718).isSupported) return
        fragment.domain.componentInteroperationFlow.collect(ComponentInteroperationCollector(fragment))
    }
}

/*
 * Builds the fragment's recommend ViewModel by calling fragment.createViewModel when this is
 * invoked as a factory function.
 */
package com.bytedance.ep.m_video_lesson.lesson

import androidx.lifecycle.ViewModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class RecommendViewModelProvider (private val fragment: HorizontalOutlineFragment) : Function0<ViewModel> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): ViewModel {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 19727)
        // When the proxy reports the call as supported, its result is cast and returned instead,
        // and createViewModel is skipped.
        return if (result.isSupported) result.result as ViewModel else fragment.createViewModel()
    }
}

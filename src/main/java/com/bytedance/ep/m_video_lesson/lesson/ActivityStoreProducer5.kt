/*
 * Lets a fragment reach its activity's ViewModelStore lazily, so view models resolved through it
 * are scoped to the activity rather than the fragment.
 */
package com.bytedance.ep.m_video_lesson.lesson

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ActivityStoreProducer5(private val fragment: Fragment) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // A hotfix patch may supply the result instead
        val redirectResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            19734
        )
        // A proxy result that claims the call replaces the store lookup; the cast throws if that
        // result is not a store.
        if (redirectResult.isSupported) {
            return redirectResult.result as ViewModelStore
        }
        return fragment.requireActivity().viewModelStore
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Wraps a fragment and, when called, yields the default view-model factory of the activity the
 * fragment is attached to.
 */
package com.bytedance.ep.m_video_lesson.lesson

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ActivityFactoryProducer6(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {

    /**
     * invoke takes no arguments, so the proxy gets an empty argument array.
     */
    override fun invoke(): ViewModelProvider.Factory {
        // A hotfix patch may supply the result instead
        val redirectResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            19735
        )
        if (redirectResult.isSupported) {
            return redirectResult.result as ViewModelProvider.Factory
        }
        // The fragment must be attached when this runs, since requireActivity throws otherwise.
        // Nothing is cached between calls.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

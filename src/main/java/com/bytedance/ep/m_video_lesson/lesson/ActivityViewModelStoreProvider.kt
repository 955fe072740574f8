/*
 * Supplies the hosting activity's ViewModelStore on demand, so a ViewModel looked up through it is
 * shared at activity scope rather than held by the fragment's own store.
 */
package com.bytedance.ep.m_video_lesson.lesson

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.functions.Function0

internal class ActivityViewModelStoreProvider (private val fragment: Fragment) : Function0<ViewModelStore> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): ViewModelStore {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 19730)
        // requireActivity throws if the fragment is not attached, so invoke must run only while it
        // is.
        return if (result.isSupported) result.result as ViewModelStore else fragment.requireActivity().viewModelStore
    }
}

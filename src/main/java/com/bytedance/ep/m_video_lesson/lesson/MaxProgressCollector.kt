/*
 * Copies the progress of each MaxProgressState from a state flow into a shared Ref.DoubleRef. Any
 * code holding the same ref can then read the latest value during or after collection.
 */
package com.bytedance.ep.m_video_lesson.lesson

import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.m_video_lesson.category.model.state.MaxProgressState
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class MaxProgressCollector (val progress : Ref.DoubleRef) : FlowCollector<IState> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override suspend fun emit(value: IState) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 19699).isSupported) return
        val state = value
        // Any other state type is ignored and leaves the ref unchanged, so it keeps its last or
        // starting value.
        if (state is MaxProgressState) {
            progress.element = state.progress
        }
    }
}

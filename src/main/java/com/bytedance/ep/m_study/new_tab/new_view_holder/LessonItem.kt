/*
 * Wraps one LessonInfo, with an optional CourseInfo and an optional extraId, as a list item whose
 * view type is the watch-history layout. createHolder builds a WatchHistoryViewHolder for that
 * view. Same-item and same-content checks are not overridden with item data here and defer to the
 * DiffableItem defaults. Each override first passes the call to PatchProxy with the companion's
 * changeQuickRedirect and returns the proxied value when isSupported is true.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * lessonInfo and extraId are public vals, while courseInfo is private, so only code inside this
 * class can reach it.
 */
class LessonItem(val lessonInfo: LessonInfo, private val courseInfo: CourseInfo?, val extraId: Long?) : DiffableItem {
    override fun isSameItem(m1: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(m1), this, changeQuickRedirect, false,
                15452)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(m1)
    }

    override fun isContentSame(m1: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(m1), this, changeQuickRedirect, false,
                15453)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(m1)
    }

    companion object {
        /**
         * There is one static hook per class, shared by every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The layout resource id is returned directly as the view type value.
     */
    override fun getViewType(): Int {
        return R.layout.study_item_watch_history
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false,
                15451)
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        // The holder is constructed from the view alone; the lesson data is not passed in here.
        return WatchHistoryViewHolder(view)
    }
}

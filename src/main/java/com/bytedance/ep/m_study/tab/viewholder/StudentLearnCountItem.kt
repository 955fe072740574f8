/*
 * Wraps a StudentLearnCount record as a diffable list item that builds a
 * StudentLearnCountViewHolder. Unlike the layout-keyed items, its view type comes from
 * R.ItemTypes.student_learn_count_item and is exposed as a property rather than through
 * getViewType. Every method first defers to PatchProxy through the companion patchRedirect and
 * returns the patched result when isSupported is true.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.StudentLearnCount
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * studentLearnCount is read-only, so showing a changed count takes a new item.
 */
class StudentLearnCountItem(val studentLearnCount: StudentLearnCount) : DiffableItem {
    override val viewType: Int
        get() = R.ItemTypes.student_learn_count_item

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        // A supported patch result is cast unchecked to the holder type.
        val `_proxy_result` = PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 15647)
        if (`_proxy_result`.isSupported) {
            return `_proxy_result`.result as BaseItemViewHolder<out DiffableItem>
        }
        return StudentLearnCountViewHolder(view)
    }

    override fun isSameItem(item: DiffableItem): Boolean {
        val `_proxy_result` = PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 15648)
        if (`_proxy_result`.isSupported) {
            return `_proxy_result`.result as Boolean
        }
        return DiffableItem.isContentSame(this, item)
    }

    override fun isContentSame(item: DiffableItem): Boolean {
        val `_proxy_result` = PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 15649)
        if (`_proxy_result`.isSupported) {
            return `_proxy_result`.result as Boolean
        }
        return DiffableItem.isSameItem(this, item)
    }

    /**
     * This single hook slot is shared by every instance and handed to each PatchProxy.proxy call.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

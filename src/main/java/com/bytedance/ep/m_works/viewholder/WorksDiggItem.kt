/*
 * A list item that wraps the WorksInfo whose likes are shown. It reports the works-digg view type
 * and creates a WorksDiggViewHolder. As with the sibling items, each method first asks PatchProxy
 * with its own numeric id. It returns the redirect's result when that result reports support, and
 * otherwise runs its own code.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_works.WorksViewTypes
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The holder reads comment totals, creation time, like count and liker list from this worksInfo.
 */
class WorksDiggItem(val worksInfo: WorksInfo) : DiffableItem {

    override fun getViewType(): Int =
        WorksViewTypes.ViewTypeIds.WORKS_DIGG

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This delegates to createViewHolder, so a redirect on that method also affects which holder
     * the list receives.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return createViewHolder(view)
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 24005)
        return if (result.isSupported) {
            result.result as Boolean
        } else super.isContentSame(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 24006)
        return if (result.isSupported) {
            result.result as Boolean
        } else super.isSameItem(other)
    }

    fun createViewHolder(view: View): WorksDiggViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 24007)
        return if (result.isSupported) {
            result.result as WorksDiggViewHolder
        } else WorksDiggViewHolder(
            view
        )
    }
}

/*
 * Describes the list entry for the customer-service phone row. Its view type is the
 * item_service_phone layout, and createHolder builds a ServicePhoneViewHolder for the inflated
 * view. The diff checks and createHolder first consult PatchProxy.proxy and use its result when
 * isSupported; otherwise they use the super implementations or the new holder.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The entry carries no data, so every instance renders the same row.
 */
class ServicePhoneItem : DiffableItem {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int = ResourceIds.LayoutRes.item_service_phone

    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 14819)
        return if (result.isSupported) {
            (result.result as Boolean)
        } else {
            super.isSameItem(other)
        }
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 14820)
        return if (result.isSupported) {
            (result.result as Boolean)
        } else {
            super.isSameItem(other)
        }
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(view),
            this,
            patchRedirect,
            false,
            14818
        )
        return if (result.isSupported) {
            result.result as BaseItemViewHolder<out DiffableItem>
        } else {
            ServicePhoneViewHolder(view)
        }
    }
}

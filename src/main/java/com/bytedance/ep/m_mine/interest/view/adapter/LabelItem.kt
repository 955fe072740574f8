/*
 * List item that wraps one InterestLabel, draws it with the item_interest_labels layout and binds
 * it through a LabelsViewHolder. Both diff checks compare with equals. PatchProxy may supply the
 * result of each check and of holder creation.
 */
package com.bytedance.ep.m_mine.interest.view.adapter

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.m_mine.interest.model.InterestLabel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LabelItem(val interest: InterestLabel) : DiffableItem {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int {
        return ResourceIds.LayoutRes.item_interest_labels
    }

    /**
     * LabelItem is not a data class, so equals is the one from Any. Only the very same instance
     * counts as the same item; a new LabelItem for an equal label does not.
     */
    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14646)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return this == other
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14647)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return this == other
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 14645)
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        return LabelsViewHolder(view)
    }
}

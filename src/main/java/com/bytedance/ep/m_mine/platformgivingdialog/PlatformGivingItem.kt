/*
 * Describes one row of the giving list as a diffable item carrying the present type and count. It
 * reports its layout resource as the view type and builds a PlatformGivingViewHolder that reads
 * both values once when created. Each override first lets PatchProxy supply a replacement result.
 */
package com.bytedance.ep.m_mine.platformgivingdialog

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PlatformGivingItem(
    val presentType: Int,
    val count: Int
) : DiffableItem {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int {
        return ResourceIds.LayoutRes.platformGivingItem
    }

    override fun isSameItem(item: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(item), this, quickRedirect, false, 14712)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(item)
    }

    override fun isContentSame(item: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(item), this, quickRedirect, false, 14713)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(item)
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 14711)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        // The item passes itself to the holder, whose init sets the title; these values are not
        // bound again later.
        return PlatformGivingViewHolder(view, this)
    }

}

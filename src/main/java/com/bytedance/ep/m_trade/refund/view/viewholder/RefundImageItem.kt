/*
 * Turns one refund image URL into a list item for the shared DiffableItem list. It reports
 * item_trade_images as its view type and builds a RefundImageViewHolder for that view, which reads
 * url when bound. Each override first hands the call to PatchProxy with quickRedirect; the normal
 * body runs only when that reports no support.
 */
package com.bytedance.ep.m_trade.refund.view.viewholder

import android.view.View

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RefundImageItem(
        val url: String
): DiffableItem {
    /**
     * Starts null and is passed to every PatchProxy call in this class.
     */
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int {
        return R.layout.item_trade_images
    }

    /**
     * Identity and content checks fall back to the DiffableItem defaults, so url is not compared
     * here.
     */
    override fun isSameItem(other: DiffableItem): Boolean {
        var fix = PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 17139)
        if (fix.isSupported) return fix.result as Boolean
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        var fix = PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 17140)
        if (fix.isSupported) return fix.result as Boolean
        return super.isContentSame(other)
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        var fix = PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 17138)
        if (fix.isSupported) return fix.result as BaseItemViewHolder<out DiffableItem>
        return RefundImageViewHolder(view)
    }
}

/*
 * Wraps one RefundRecords entry as a list item that uses the item_trade_refund_records layout and
 * builds a RefundRecordsViewHolder for it. As in the image item, each override first asks
 * PatchProxy with quickRedirect and returns its result when supported. Comparisons fall back to
 * the DiffableItem defaults, so the record's fields are not compared here.
 */
package com.bytedance.ep.m_trade.refund.view.viewholder

import android.view.View

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.rpc_idl.model.ep.trade.order.RefundRecords
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RefundRecordsItem(
        val record: RefundRecords
): DiffableItem {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int {
        return R.layout.item_trade_refund_records
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        var fix = PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 17142)
        if (fix.isSupported) return fix.result as Boolean
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        var fix = PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 17143)
        if (fix.isSupported) return fix.result as Boolean
        return super.isContentSame(other)
    }

    /**
     * The view passed in must come from the getViewType layout, because the holder's init looks up
     * refund_records_images in it.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        var fix = PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 17141)
        if (fix.isSupported) return fix.result as BaseItemViewHolder<out DiffableItem>
        return RefundRecordsViewHolder(view)
    }
}

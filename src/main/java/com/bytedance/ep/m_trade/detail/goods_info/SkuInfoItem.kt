/*
 * Wraps one SkuInfo as a list item that uses the SKU info layout as its view type and builds a
 * SkuInfoViewHolder for it. Each method first asks PatchProxy, using the shared
 * changeQuickRedirect. If the returned result reports support, that result is returned in place of
 * the method's own code.
 */
package com.bytedance.ep.m_trade.detail.goods_info

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SkuInfoItem(val skuInfo: SkuInfo) : DiffableItem {

    companion object {
        /**
         * Passed to every PatchProxy call in this class. The method's own code runs whenever the
         * proxy result does not report support.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int = TradeResources.LayoutIds.vh_sku_info

    override fun createHolder(v: View): BaseItemViewHolder<*> = newViewHolder(v)

    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any>(other),
            this,
            changeQuickRedirect,
            false,
            16157
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Uses DiffableItem's default comparison; this item adds no identity rule of its own.
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any>(other),
            this,
            changeQuickRedirect,
            false,
            16158
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Likewise, content equality comes from the DiffableItem default.
        return super.isContentSame(other)
    }

    /**
     * The return type is widened to out DiffableItem so that a proxied holder can be cast and
     * returned.
     */
    fun newViewHolder(view: View): SkuInfoViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(
            arrayOf<Any>(view),
            this,
            changeQuickRedirect,
            false,
            16156
        )
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as SkuInfoViewHolder<out DiffableItem>
        }
        // The type argument goes unused, because the holder always binds SkuInfoItem.
        return SkuInfoViewHolder<DiffableItem>(view)
    }
}

/*
 * Shows one SKU as a selectable row and turns a tap into a selection. bind stores the item, writes
 * its title and works out the selected look by comparing the item's skuId with the current SKU of
 * the SkuSelectionListener that findDependency returns. A click on the root view reaches the
 * companion's onItemClick, which hands the bound item's SkuInfo to that listener's selectSku. Each
 * method first asks PatchProxy with the shared changeQuickRedirect and returns early, or returns
 * the proxied result, when it is supported.
 */
package com.bytedance.ep.m_trade.detail.goods_info

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.binding.VhSkuInfoBinding
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SkuInfoViewHolder<T>(
    override val containerView: View
) : BaseItemViewHolder<SkuInfoItem>(containerView) {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * It is static so that the init lambda can pass the holder in. The tap does nothing before
         * the first bind, because boundItem is still null, and nothing when no listener can be
         * found.
         */
        private fun onItemClick(holder: SkuInfoViewHolder<*>, view: View) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(holder, view),
                    null,
                    changeQuickRedirect,
                    true,
                    16155
                ).isSupported
            ) {
                return
            }
            holder.boundItem?.let {
                val skuInfo = it.skuInfo
                val viewModel = holder.viewModel ?: return@let
                viewModel.selectSku(skuInfo)
            }
        }
    }

    // Bound through the generated binding's static bind method on the item view.
    private val binding: VhSkuInfoBinding by lazy {
        VhSkuInfoBinding.bind(itemView)
    }

    /**
     * Null until the first bind. Both onItemClick and isSelectedSku read it.
     */
    private var boundItem: SkuInfoItem? = null

    override fun bind(item: SkuInfoItem) {
        if (PatchProxy.proxy(
                arrayOf<Any>(item),
                this,
                changeQuickRedirect,
                false,
                16151
            ).isSupported
        ) {
            return
        }
        super.bind(item)
        // This must be set before isSelectedSku runs, because the comparison reads it.
        boundItem = item
        binding.label.text = item.skuInfo.title
        val selected = isSelectedSku()
        if (selected) {
            binding.root.setBackgroundResource(TradeResources.CourseServiceIcons.bg_sku_selected)
        } else {
            binding.root.setBackgroundResource(TradeResources.CourseServiceIcons.bg_sku_unselected)
        }
        // The label's selected state follows the same result, so the label can style itself in
        // step with the background.
        binding.label.isSelected = selected
        // GONE rather than INVISIBLE, so an unselected row keeps no room for the icon.
        binding.icon.visibility = if (selected) View.VISIBLE else View.GONE
    }

    /**
     * The getter looks up the listener each time it is read, so every bind and every click queries
     * findDependency again.
     */
    private val viewModel: SkuSelectionListener?
        get() {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                16154
            )
            if (result.isSupported) {
                return result.result as SkuSelectionListener?
            }
            return findDependency(SkuSelectionListener::class.java)
        }

    private fun isSelectedSku(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            16152
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        val selectedSkuId = viewModel?.currentSelectedSku()?.skuId
        // With no listener or no current SKU, selectedSkuId is null, so the result is true only
        // when the item's skuId is also null.
        return selectedSkuId == boundItem?.skuInfo?.skuId
    }

    init {
        // Reading binding here forces the lazy bind while the holder is built. The click lambda
        // reads boundItem only when a tap happens, so it follows each rebind.
        binding.root.setOnClickListener { onItemClick(this, it) }
    }
}

/*
 * Price display rules for goods, gated by the trade-discount experiment flag. bindPrice sets the
 * effective minimum price and an optional second price on an EPPriceView, together with a purchase
 * label.
 */
package com.bytedance.ep.m_home.common.page

import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.rpc_idl.assist.GoodsPurchaseLabels
import com.bytedance.ep.rpc_idl.assist.getDisplayPrice
import com.bytedance.ep.rpc_idl.assist.getEffectiveMinPrice
import com.bytedance.ep.rpc_idl.assist.hasCampaign
import com.bytedance.ep.rpc_idl.assist.hasDiscount
import com.bytedance.ep.rpc_idl.assist.hasDiscountItemList
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.uikit.price.EPPriceView

object PriceHelper {

    fun isTradeDiscountEnabled(): Boolean {
        return DataPlatformExperiments.tradeDiscountEnabled(true)
    }

    fun canShowTradeDiscount(goods: Goods?): Boolean {
        return isTradeDiscountEnabled() && goods?.hasDiscountItemList() == true
    }

    fun canShowDiscountPrice(goods: Goods?): Boolean {
        return isTradeDiscountEnabled() && goods?.hasCampaign() == true
    }

    fun bindPrice(view: EPPriceView?, goods: Goods?, showCampaignPrice: Boolean = false) {
        // A null goods leaves the view unchanged.
        if (goods == null) return
        // When the flag is off, or the goods has neither discount nor campaign, discountPrice is
        // null and the view shows only the minimum price.
        val useDiscountPrice = isTradeDiscountEnabled() && (goods.hasDiscount() || goods.hasCampaign())
        val price = goods.getEffectiveMinPrice()
        val discountPrice = if (useDiscountPrice) goods.getDisplayPrice() else null
        // With showCampaignPrice set, a campaign without a discount gets no second price
        val maxPrice = if (!showCampaignPrice || goods.hasDiscount() || !goods.hasCampaign()) discountPrice else null
        // Goods without purchase info get an empty label.
        val purchaseLabel = goods.goodsPurchaseInfo?.let { GoodsPurchaseLabels.purchaseLabel(it) }.orEmpty()
        view?.setPrice(price, maxPrice, purchaseLabel)
    }
}

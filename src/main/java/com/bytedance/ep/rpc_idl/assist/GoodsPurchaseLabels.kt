/*
 * Picks a short purchase label from a goods item's discount and campaign fields, and returns an
 * empty string when neither applies.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.DiscountPriceType
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.GoodsPurchaseInfo

object GoodsPurchaseLabels {

    @JvmStatic
    fun purchaseLabel(info: GoodsPurchaseInfo): String = when {
        // A positive discount price takes precedence over any campaign, so a discounted item never
        // gets the campaign label.
        info.discountMinPrice > 0 -> {
            when (info.discountPriceType) {
                DiscountPriceType.Coupon.value -> "券后"
                else -> "到手"
            }
        }
        (info.campaignInfo?.campaign?.campaignId ?: 0L) > 0 -> "秒杀"
        else -> ""
    }
}

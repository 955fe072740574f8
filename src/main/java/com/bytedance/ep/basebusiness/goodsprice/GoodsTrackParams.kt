/*
 * Builds a flat map of tracking fields for one goods item: the display price as a decimal string
 * plus five 0/1 flags. The coupon and reduction flags look only at the first columnNum discount
 * items in the goods' purchase info. A null goods yields "0.0" and every flag 0.
 */
package com.bytedance.ep.basebusiness.goodsprice

import com.bytedance.ep.rpc_idl.assist.getDisplayPrice
import com.bytedance.ep.rpc_idl.assist.hasCampaign
import com.bytedance.ep.rpc_idl.assist.hasDiscount
import com.bytedance.ep.rpc_idl.assist.isPlatformCoupon
import com.bytedance.ep.rpc_idl.assist.isShopCoupon
import com.bytedance.ep.rpc_idl.assist.isShopFullDiscount
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import kotlin.math.min

object GoodsTrackParams {

    /**
     * Returns 1 when the goods has a discount or a campaign, so a campaign alone also sets
     * is_discount.
     */
    private fun getDiscountFlag(goods: Goods?): Int {
        if (goods == null) {
            return 0
        }

        return if (goods.hasDiscount() || goods.hasCampaign()) 1 else 0
    }

    private fun getSeckillFlag(goods: Goods?): Int {
        if (goods == null) {
            return 0
        }

        return if (goods.hasCampaign()) 1 else 0
    }

    private fun getShopCouponFlag(goods: Goods?, columnNum: Int): Int {
        if (goods == null) {
            return 0
        }

        val discountItems = goods.goodsPurchaseInfo?.discountItems ?: emptyList()
        if (discountItems.isEmpty()) {
            return 0
        }

        // Only the first columnNum items are checked: with 5 items and columnNum 2, items 0 and 1
        // are checked. min caps a columnNum that is larger than the list, but a negative one makes
        // subList throw.
        val subList = discountItems.subList(0, min(discountItems.size, columnNum))
        return if (subList.any { it.isShopCoupon() }) 1 else 0
    }

    private fun getShopReduceFlag(goods: Goods?, columnNum: Int): Int {
        if (goods == null) {
            return 0
        }

        val discountItems = goods.goodsPurchaseInfo?.discountItems ?: emptyList()
        if (discountItems.isEmpty()) {
            return 0
        }

        val subList = discountItems.subList(0, min(discountItems.size, columnNum))
        return if (subList.any { it.isShopFullDiscount() }) 1 else 0
    }

    /**
     * Public, unlike the other flags, but uses the same scan of the leading discount items, here
     * for platform coupons.
     */
    fun getPlatformCouponFlag(goods: Goods?, columnNum: Int): Int {
        if (goods == null) {
            return 0
        }

        val discountItems = goods.goodsPurchaseInfo?.discountItems ?: emptyList()
        if (discountItems.isEmpty()) {
            return 0
        }

        val subList = discountItems.subList(0, min(discountItems.size, columnNum))
        return if (subList.any { it.isPlatformCoupon() }) 1 else 0
    }

    fun buildTrackParams(
        goods: Goods?,
        columnNum: Int
    ): Map<String, Any> {
        // show_price divides the display price by 100.0 and turns it into a string, so 1990
        // becomes "19.9". Each flag key reuses the columnNum that the caller passed in.
        return mapOf(
            "show_price" to (goods?.getDisplayPrice() ?: 0L).div(100.0).toString(),
            "is_discount" to getDiscountFlag(goods),
            "is_shop_coupon" to getShopCouponFlag(goods, columnNum),
            "is_shop_reduce" to getShopReduceFlag(goods, columnNum),
            "is_platform_coupon" to getPlatformCouponFlag(goods, columnNum),
            "is_seckill" to getSeckillFlag(goods)
        )
    }
}

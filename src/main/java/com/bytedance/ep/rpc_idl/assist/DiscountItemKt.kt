/*
 * Classifies a DiscountItem as shop full discount by its activityType code, or as shop or platform
 * coupon by the coupon meta type; a missing activityInfo or couponMeta gives false.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.ep.marketing_common.ActivityType
import com.bytedance.ep.rpc_idl.model.ep.marketing_common.CouponType
import com.bytedance.ep.rpc_idl.model.ep.marketing_common.DiscountItem

fun DiscountItem.isShopFullDiscount(): Boolean {
    return this.activityType.toInt() == ActivityType.ShopFullDiscount.value
}

fun DiscountItem.isShopCoupon(): Boolean {
    return this.activityInfo?.couponMeta?.type == CouponType.Shop.value
}

fun DiscountItem.isPlatformCoupon(): Boolean {
    return this.activityInfo?.couponMeta?.type == CouponType.Platform.value
}

/*
 * Bundles the goods, SKU, coupon and price values sent when requesting purchase-page render data;
 * every field is nullable, so callers set only the ones they need.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 获取购买页渲染信息
 */
data class GetBuyRenderRequest(
    @JvmField
    @SerializedName("goods_id")
    var goodsId: Long? = null,
    @JvmField
    @SerializedName("sku_id")
    var skuId: Long? = null,
    @JvmField
    @SerializedName("auto_apply_coupon")
    var autoApplyCoupon: Boolean? = null,
    @JvmField
    @SerializedName("shop_coupon_id")
    var shopCouponId: Long? = null,
    @JvmField
    @SerializedName("plat_coupon_id")
    var platCouponId: Long? = null,
    @JvmField
    @SerializedName("campaign_sku_id")
    var campaignSkuId: Long? = null,
    @JvmField
    @SerializedName("sku_price")
    var skuPrice: Long? = null,
) : Serializable {
    companion object {
        /**
         * Fixed at 1 so Java-serialized instances still read back after compatible field changes;
         * a differing value makes deserialization fail with InvalidClassException.
         */
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

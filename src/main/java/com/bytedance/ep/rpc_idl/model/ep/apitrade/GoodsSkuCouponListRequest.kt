/*
 * Carries the goods and sku ids sent when asking for a sku's coupon list, both nullable and
 * defaulting to null. equals, hashCode and toString first defer to PatchProxy.proxy and fall back
 * to comparing, hashing and printing the two ids only when that call is not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GoodsSkuCouponListRequest(
        @SerializedName("goods_id")
        var goodsId: Long? = null,
        @SerializedName("sku_id")
        var skuId: Long? = null,
) : Serializable {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

    /**
     * Boxed Long ids compare by value, and a null id equals only another null id.
     */
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26993)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }

        if (this === other) return true
        if (other !is GoodsSkuCouponListRequest) return false

        if (this.goodsId != other.goodsId) return false
        if (this.skuId != other.skuId) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26992)
        if (proxy.isSupported) {
            return proxy.result as Int
        }

        // Worked example: goodsId null and skuId 5 give 0 first, then 31 * 0 + 5 = 5.
        var result = goodsId?.hashCode() ?: 0
        result = 31 * result + (skuId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26995)
        if (proxy.isSupported) {
            return proxy.result as String
        }

        return "GoodsSkuCouponListRequest(goodsId=$goodsId, skuId=$skuId)"
    }
}

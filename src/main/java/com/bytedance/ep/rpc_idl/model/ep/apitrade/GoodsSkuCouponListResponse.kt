/*
 * Wraps the coupon list returned for a sku, keyed coupon_list in JSON and null by default. The
 * overridden methods first defer to PatchProxy.proxy and only otherwise act on the single list.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.marketing_common.CouponMetaFormat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GoodsSkuCouponListResponse(
        @SerializedName("coupon_list")
        var couponList: List<CouponMetaFormat>? = null,
) : Serializable {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

    /**
     * Lists compare by content in order, and a null list does not equal an empty one.
     */
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26997)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }

        if (this === other) return true
        if (other !is GoodsSkuCouponListResponse) return false

        if (this.couponList != other.couponList) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26996)
        if (proxy.isSupported) {
            return proxy.result as Int
        }

        // With one property, no 31-multiply chain is needed. A null list hashes to 0, while an
        // empty list hashes to 1 by the List hashCode contract.
        return couponList?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26999)
        if (proxy.isSupported) {
            return proxy.result as String
        }

        // Each CouponMetaFormat is printed through its own toString.
        return "GoodsSkuCouponListResponse(couponList=$couponList)"
    }
}

/*
 * Wraps the Coupon returned for a template lookup, read from the coupon key. Equality, hashing and
 * string output each try PatchProxy.proxy first. Otherwise they delegate to the Coupon's own
 * equals, hashCode and toString, so their behavior follows that class.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicoupon

import com.bytedance.ep.rpc_idl.model.ep.modelcoupon.Coupon
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCouponByTemplateIDResponse(
    @SerializedName("coupon")
    @JvmField var coupon: Coupon? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25264)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other)
            return true

        if (other !is GetCouponByTemplateIDResponse)
            return false

        // Null coupons on both sides count as equal, while a null on only one side makes the
        // responses differ.
        if (coupon != other.coupon) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25262)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        return coupon?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25266)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        // Embeds the Coupon through string templating, which prints null when no coupon is set.
        return "GetCouponByTemplateIDResponse(coupon=$coupon)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}

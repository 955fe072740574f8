/*
 * Wraps the Coupon returned for a coupon claim, which Gson maps under the JSON name coupon.
 * Equality, hashing and the text form all rest on that one field, and each is reached only when
 * the PatchProxy.proxy result is not isSupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicoupon

import com.bytedance.ep.rpc_idl.model.ep.modelcoupon.Coupon
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReceiveCouponResponse(
        @JvmField
        @SerializedName("coupon")
        var coupon: Coupon? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 25284)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is ReceiveCouponResponse) return false
        // Delegates to Coupon's own equals, so two responses whose coupons are both null are
        // equal.
        if (this.coupon != other.coupon) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25283)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // With a single field there is no 31 multiplier: the hash is the coupon's hash, or 0 when
        // it is null, which keeps it consistent with equals.
        return this.coupon?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25286)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "ReceiveCouponResponse(coupon=$coupon)"
    }
}

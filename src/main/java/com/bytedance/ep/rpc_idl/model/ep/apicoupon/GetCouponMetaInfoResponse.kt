/*
 * Holds the CouponMetaFormat returned for a meta-info request, read from the coupon_meta key. Each
 * override checks PatchProxy.proxy first, then delegates to CouponMetaFormat's own equals,
 * hashCode or toString, so two responses with non-null metas match exactly when their formats do.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicoupon

import com.bytedance.ep.rpc_idl.model.ep.marketing_common.CouponMetaFormat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCouponMetaInfoResponse(
    @SerializedName("coupon_meta")
    @JvmField var couponMeta: CouponMetaFormat? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25274)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other)
            return true

        if (other !is GetCouponMetaInfoResponse)
            return false

        if (couponMeta != other.couponMeta) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25273)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Returns 0 for a missing couponMeta, and otherwise passes CouponMetaFormat's hash through
        // unchanged.
        return couponMeta?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25275)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        return "GetCouponMetaInfoResponse(couponMeta=$couponMeta)"
    }

    companion object {
        /**
         * Fixed at 1, so Java serialization of this Serializable class checks against a stable
         * version number rather than one computed from the class shape.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}

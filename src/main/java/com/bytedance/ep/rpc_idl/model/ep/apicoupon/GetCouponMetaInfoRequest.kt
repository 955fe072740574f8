/*
 * Carries the coupon meta ID, under the JSON key coupon_meta_id, for requesting a coupon's meta
 * info. As in the other request types, each override calls PatchProxy.proxy with the companion's
 * changeQuickRedirect and returns its result if isSupported. Otherwise it compares, hashes or
 * prints the one field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicoupon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCouponMetaInfoRequest(
    @SerializedName("coupon_meta_id")
    @JvmField var couponMetaId: String? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25268)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other)
            return true

        if (other !is GetCouponMetaInfoRequest)
            return false

        if (couponMetaId != other.couponMetaId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25267)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // With a single field there is no 31-fold, so the hash equals the String hash, such as 97
        // for "a", or 0 when the ID is null.
        return couponMetaId?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25269)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        return "GetCouponMetaInfoRequest(couponMetaId=$couponMetaId)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}

/*
 * Carries the user ID and coupon meta ID for applying a coupon, mapped by Gson to user_id and
 * coupon_meta_id. The equals, hashCode and toString overrides each first call PatchProxy.proxy
 * with the shared changeQuickRedirect. When the result reports isSupported, they return its
 * result; otherwise they fall back to field-by-field logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicoupon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ApplyCouponRequest(
    @SerializedName("user_id")
    @JvmField var userId: String? = null,
    @SerializedName("coupon_meta_id")
    @JvmField var couponMetaId: String? = null
) : Serializable {

    /**
     * Two requests are equal when both IDs match by String equality, and a null ID equals only
     * another null.
     */
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25250)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other)
            return true

        if (other !is ApplyCouponRequest)
            return false

        if (userId != other.userId) {
            return false
        }

        if (couponMetaId != other.couponMetaId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25249)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Seeds at 0 and folds each ID in with factor 31, with null counting as 0. For example,
        // userId "a" (hash 97) with a null couponMetaId gives 31*97 = 3007.
        var result = 0
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (couponMetaId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25252)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        return "ApplyCouponRequest(userId=$userId, couponMetaId=$couponMetaId)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}

/*
 * Holds a coupon-claim request whose mobile, code and template_id fields Gson maps by those JSON
 * names, with value equality, hashing and a text form over all three. Each override first calls
 * PatchProxy.proxy with its arguments and changeQuickRedirect, and if the result isSupported,
 * returns that result cast to its type in place of the field logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicoupon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 领取优惠券
data class ReceiveCouponRequest(
        @JvmField
        @SerializedName("mobile")
        var mobile: String? = null,
        @JvmField
        @SerializedName("code")
        var code: String? = null,
        @JvmField
        @SerializedName("template_id")
        var templateId: Long? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Java deserialization accepts a stream only if its stored UID is also 1.
         */
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 25278)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is ReceiveCouponRequest) return false
        if (this.mobile != other.mobile) return false
        if (this.code != other.code) return false
        // The nullable Long compares by value through equals, so two separate boxed 5s match and
        // null matches only null.
        if (this.templateId != other.templateId) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25277)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Folds the fields in order as result*31 + hash, with null counted as 0; for example,
        // mobile and code null with templateId 5 gives 5.
        var result = 0
        result = result * 31 + (this.mobile?.hashCode() ?: 0)
        result = result * 31 + (this.code?.hashCode() ?: 0)
        result = result * 31 + (this.templateId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25279)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "ReceiveCouponRequest(mobile=$mobile, code=$code, templateId=$templateId)"
    }
}

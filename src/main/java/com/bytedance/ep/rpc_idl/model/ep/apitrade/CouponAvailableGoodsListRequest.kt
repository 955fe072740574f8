/*
 * Requests the goods a coupon can be applied to, identified by coupon_meta_id, with offset and cnt
 * sent alongside and mapped by Gson. All three are nullable, so an unset field stays null. equals,
 * hashCode and toString each try PatchProxy.proxy first and use their own logic only when it does
 * not report isSupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CouponAvailableGoodsListRequest(
    @SerializedName("coupon_meta_id") @JvmField var couponMetaId: Long? = null,
    @SerializedName("offset") @JvmField var offset: Long? = null,
    @SerializedName("cnt") @JvmField var cnt: Long? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26818)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is CouponAvailableGoodsListRequest) return false
        // Null only equals null here, so a request with offset null differs from one with offset
        // 0.
        if (couponMetaId != other.couponMetaId) return false
        if (offset != other.offset) return false
        if (cnt != other.cnt) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 26817)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // For couponMetaId 3, offset 0 and cnt 20 the steps give 3, 93 and 2903; a null field adds
        // 0, just like a zero value.
        var result = couponMetaId?.hashCode() ?: 0
        result = result * 31 + (offset?.hashCode() ?: 0)
        result = result * 31 + (cnt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 26820)
        return if (proxyResult.isSupported) {
            proxyResult.result as String
        } else "CouponAvailableGoodsListRequest(couponMetaId=$couponMetaId, offset=$offset, cnt=$cnt)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
}

/*
 * Carries the cashier request parameters: course, goods and SKU ids, the user's chosen coupon ids,
 * and a coupon flag, serialized through the @SerializedName keys. It follows the same pattern as
 * the response model: equals, hashCode and toString first consult PatchProxy, then fall back to
 * comparing, hashing or printing all five fields in order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All fields are nullable, including useCoupon, so "not set" stays distinct from false or 0. Gson
 * by default leaves null fields out of its JSON.
 */
data class GetCashierRequest(
    @SerializedName("course_id")
    var courseId: Long? = null,
    @SerializedName("goods_id")
    var goodsId: Long? = null,
    @SerializedName("user_coupon_id_list")
    var userCouponIdList: MutableList<Long>? = null,
    @SerializedName("use_coupon")
    var useCoupon: Boolean? = null,
    @SerializedName("sku_id")
    var skuId: Long? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        // Returns the proxy's Boolean when isSupported and skips the comparison.
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26894)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetCashierRequest) return false

        if (courseId != other.courseId) return false
        if (goodsId != other.goodsId) return false
        if (userCouponIdList != other.userCouponIdList) return false
        // A null useCoupon is not equal to false.
        if (useCoupon != other.useCoupon) return false
        if (skuId != other.skuId) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26893)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Null hashes as 0. For example, courseId = 1 with all else null gives 1, 31, 961, 29791,
        // 923521.
        var result = courseId?.hashCode() ?: 0
        result = 31 * result + (goodsId?.hashCode() ?: 0)
        result = 31 * result + (userCouponIdList?.hashCode() ?: 0)
        result = 31 * result + (useCoupon?.hashCode() ?: 0)
        result = 31 * result + (skuId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26895)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Null values print as "null", and the coupon list prints its elements in order.
        return "GetCashierRequest(" +
                "courseId=$courseId, " +
                "goodsId=$goodsId, " +
                "userCouponIdList=$userCouponIdList, " +
                "useCoupon=$useCoupon, " +
                "skuId=$skuId" +
                ")"
    }
}

/*
 * Wraps the coupon list returned for a user coupon query, filled by Gson from the "coupon_list"
 * key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.marketing_common.UserCouponFormat
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserCouponListResponse(
    @JvmField
    @SerializedName("coupon_list")
    var couponList: List<UserCouponFormat>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserCouponListResponse) return false

        // Lists compare element by element, so responses with equal coupons in the same order are
        // equal, and a null list equals only another null.
        if (couponList != other.couponList) return false

        return true
    }

    override fun hashCode(): Int {
        return couponList?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "UserCouponListResponse(couponList=$couponList)"
    }


    companion object {
        private const val serialVersionUID: Long = 0x1L
    }
}

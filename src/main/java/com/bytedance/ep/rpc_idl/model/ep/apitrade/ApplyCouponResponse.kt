/*
 * Holds a coupon-apply reply: a UserCouponFormat object plus two Long counts. Because every
 * parameter has a default, a no-argument constructor exists, so the counts stay 0 when Gson finds
 * no max_applied_cnt or user_applied_cnt key. equals, hashCode and toString defer to
 * PatchProxy.proxy when its result isSupported. Otherwise they walk userCoupon, maxAppliedCnt and
 * userAppliedCnt in that order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.marketing_common.UserCouponFormat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApplyCouponResponse(
    @JvmField
    @SerializedName("user_coupon")
    var userCoupon: UserCouponFormat? = null,
    @JvmField
    @SerializedName("max_applied_cnt")
    var maxAppliedCnt: Long = 0,
    @JvmField
    @SerializedName("user_applied_cnt")
    var userAppliedCnt: Long = 0
) : Serializable {
    companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

		private const val serialVersionUID = 1L
	}
    override fun equals(other: Any?): Boolean {
		var proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26749);
		if (proxy.isSupported) {
			return (proxy.result as Boolean)
		}
        if (this === other) return true

        if (other !is ApplyCouponResponse) return false

        // userCoupon is compared through UserCouponFormat's own equals, so this result depends on
        // how that type defines equality.
        if (this.userCoupon != other.userCoupon) return false
        if (this.maxAppliedCnt != other.maxAppliedCnt) return false
        if (this.userAppliedCnt != other.userAppliedCnt) return false

        return true
    }

    override fun hashCode(): Int {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26748);
		if (proxy.isSupported) {
			return (proxy.result as Int)
		}
        // Each step multiplies by 31 before adding the next field's hash. With a null coupon,
        // maxAppliedCnt 3 and userAppliedCnt 1, the result is (31*0+3)*31+1 = 94.
        var result = userCoupon.hashCode()
        result = 31 * result + maxAppliedCnt.hashCode()
        result = 31 * result + userAppliedCnt.hashCode()
        return result
    }

    override fun toString(): String {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26750);
		if (proxy.isSupported) {
			return (proxy.result as String)
		}
        val sb = StringBuilder()
        sb.append("ApplyCouponResponse(")
        sb.append("userCoupon=$userCoupon, ")
        sb.append("maxAppliedCnt=$maxAppliedCnt, ")
        sb.append("userAppliedCnt=$userAppliedCnt")
        sb.append(")")
        return sb.toString()
    }
}

/*
 * Requests that payment continue for an existing third-party order number, with pay type, pay
 * channel and an optional MarioEvent, all nullable so unset fields stay null. equals, hashCode and
 * toString each try PatchProxy.proxy first with the shared changeQuickRedirect and fall back to
 * field-by-field logic when it does not report isSupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.trade.order.MarioEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContinuePayRequest(
    // 第三方单号
    @SerializedName("third_order_no") @JvmField var thirdOrderNo: Long? = null,
    // 支付类型
    @SerializedName("pay_type") @JvmField var payType: Int? = null,
    // 支付渠道
    @SerializedName("pay_sub_way") @JvmField var paySubWay: Int? = null,
    @SerializedName("event") @JvmField var event: MarioEvent? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26807)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is ContinuePayRequest) return false
        // Fields are compared in declaration order and the first mismatch returns false; event
        // relies on MarioEvent's own equals.
        if (thirdOrderNo != other.thirdOrderNo) return false
        if (payType != other.payType) return false
        if (paySubWay != other.paySubWay) return false
        if (event != other.event) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 26806)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Folds the four fields with multiplier 31, counting nulls as 0: thirdOrderNo 1, payType 2
        // and the rest null give 1, 33, 1023, then 31713.
        var result = thirdOrderNo?.hashCode() ?: 0
        result = result * 31 + (payType?.hashCode() ?: 0)
        result = result * 31 + (paySubWay?.hashCode() ?: 0)
        result = result * 31 + (event?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 26809)
        return if (proxyResult.isSupported) {
            proxyResult.result as String
        } else "ContinuePayRequest(thirdOrderNo=$thirdOrderNo, payType=$payType, paySubWay=$paySubWay, event=$event)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed at 1, so Java deserialization checks streams against this value rather than one
         * computed from the class shape.
         */
        private const val serialVersionUID: Long = 1
    }
}

/*
 * Carries the response to a continue-payment call: two string maps holding the fields needed to
 * jump to payment, a balance-sufficiency flag and the third-party order number. Unlike the
 * request, the flag and order number are non-null, defaulting to false and 0. Each override
 * consults PatchProxy.proxy first and returns its value when isSupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContinuePayResponse(
    // 待跳转支付的字段
    @SerializedName("sdk_info") @JvmField var sdkInfo: Map<String, String>? = null,
    // 待跳转支付的字段
    @SerializedName("trade_info") @JvmField var tradeInfo: Map<String, String>? = null,
    // 余额是否足 | true-足,false-不足
    @SerializedName("is_enough_balance") @JvmField var isEnoughBalance: Boolean = false,
    // 第三方单号
    @SerializedName("third_order_no") @JvmField var thirdOrderNo: Long = 0
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26812)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is ContinuePayResponse) return false
        // Maps compare by Map equality, so two maps with the same entries match regardless of
        // insertion order.
        if (sdkInfo != other.sdkInfo) return false
        if (tradeInfo != other.tradeInfo) return false
        if (isEnoughBalance != other.isEnoughBalance) return false
        if (thirdOrderNo != other.thirdOrderNo) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 26811)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        var result = sdkInfo?.hashCode() ?: 0
        result = result * 31 + (tradeInfo?.hashCode() ?: 0)
        // The flag contributes 1 or 0; with both maps null, true and thirdOrderNo 7 the steps give
        // 0, 0, 1, then 38.
        result = result * 31 + (if (isEnoughBalance) 1 else 0)
        // Long.hashCode folds the high and low 32 bits together, so small non-negative order
        // numbers hash to themselves.
        result = result * 31 + (thirdOrderNo.hashCode())
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 26814)
        return if (proxyResult.isSupported) {
            proxyResult.result as String
        } else "ContinuePayResponse(sdkInfo=$sdkInfo, tradeInfo=$tradeInfo, isEnoughBalance=$isEnoughBalance, thirdOrderNo=$thirdOrderNo)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
}

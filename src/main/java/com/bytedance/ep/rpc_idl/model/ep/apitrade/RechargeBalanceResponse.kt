/*
 * Carries a recharge reply: a numeric order number plus the strings sdkInfo and tradeInfo, which
 * Gson maps from order_no, sdk_info and trade_info. equals, hashCode and toString defer to
 * PatchProxy when it reports isSupported. Otherwise they work over all three properties in
 * declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RechargeBalanceResponse (@SerializedName("order_no")
                                    @JvmField
                                    var orderNo: Long = 0L,
                                    @SerializedName("sdk_info")
                                    @JvmField
                                    var sdkInfo: String? = null,
                                    @SerializedName("trade_info")
                                    @JvmField
                                    var tradeInfo: String? = null) : Serializable {

    override fun equals(other: Any?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27036)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
        if (other !is RechargeBalanceResponse) return false

        // The first property that differs ends the comparison with false; the strings compare by
        // content and are null-aware.
        if (orderNo != other.orderNo) return false
        if (sdkInfo != other.sdkInfo) return false
        if (tradeInfo != other.tradeInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27035)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Long.hashCode XORs the high and low 32 bits, so orderNo 1 gives 1, and with both strings
        // null the fold yields 1 * 31 * 31 = 961.
        var result = orderNo.hashCode()
        result = 31 * result + (sdkInfo?.hashCode() ?: 0)
        result = 31 * result + (tradeInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27039)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return "RechargeBalanceResponse(orderNo=$orderNo, sdkInfo=$sdkInfo, tradeInfo=$tradeInfo)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixes the Java serialization stream version for this class.
         */
        private const val serialVersionUID: Long = 1
    }
}

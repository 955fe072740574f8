/*
 * Identifies an order whose payment status is queried, using a user id and a third-party order
 * number. Both are nullable Longs sent under user_id and third_order_no. equals, hashCode and
 * toString each try PatchProxy first with the shared changeQuickRedirect and return its cast
 * result when it is supported. Otherwise they compare, hash or print the two fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetOrderPayStatusRequest(
    @SerializedName("user_id")
    var userId: Long? = null, // 下单用户id
    @SerializedName("third_order_no")
    var thirdOrderNo: Long? = null, // 三方单号
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26964)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetOrderPayStatusRequest) return false

        // Longs are compared by value, so boxed instances with the same number still match.
        if (this.userId != other.userId)
            return false

        if (this.thirdOrderNo != other.thirdOrderNo)
            return false

        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26963)
        if (result.isSupported) {
            return result.result as Int
        }
        var __result: Int = 0
        // Long.hashCode folds the high and low 32 bits together, so a small value hashes to
        // itself. userId 5 and thirdOrderNo null give 31 * 5 + 0 = 155.
        __result = userId?.hashCode() ?: 0
        __result = 31 * __result + (thirdOrderNo?.hashCode() ?: 0)
        return __result
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26967)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetOrderPayStatusRequest(userId=$userId, thirdOrderNo=$thirdOrderNo)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

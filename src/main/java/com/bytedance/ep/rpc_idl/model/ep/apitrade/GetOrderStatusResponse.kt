/*
 * Holds an order status as a non-null Int under the JSON key status, with 0 as the default. equals
 * compares only status and does not consult PatchProxy. hashCode and toString return the
 * PatchProxy result when it is supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetOrderStatusResponse(
    @SerializedName("status")
    var status: Int = 0, // 订单状态
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetOrderStatusResponse) return false

        // This is the only field, so equality reduces to comparing the two Int values.
        if (this.status != other.status)
            return false

        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26977)
        if (result.isSupported) {
            return result.result as Int
        }
        var __result: Int = 0
        // The hash is the status itself, so status 3 hashes to 3, which keeps it consistent with
        // equals.
        __result = status.hashCode()
        return __result
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26978)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetOrderStatusResponse(status=$status)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Returns a payment order status as a plain Int under order_status, with 0 as the default. Unlike
 * the request classes, equals here never calls PatchProxy. Only hashCode and toString can have
 * their result supplied through the shared changeQuickRedirect.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetOrderPayStatusResponse(
    @SerializedName("order_status")
    var orderStatus: Int = 0,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetOrderPayStatusResponse) return false

        // A missing order_status and an explicit 0 both leave the field at 0, so those responses
        // compare equal.
        if (this.orderStatus != other.orderStatus)
            return false

        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26968)
        if (result.isSupported) {
            return result.result as Int
        }
        var __result: Int = 0
        // Int.hashCode is the value itself, so the hash equals orderStatus, for example 0 for the
        // default.
        __result = orderStatus.hashCode()
        return __result
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26971)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetOrderPayStatusResponse(orderStatus=$orderStatus)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

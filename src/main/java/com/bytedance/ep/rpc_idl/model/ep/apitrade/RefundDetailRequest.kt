/*
 * Asks for the refund details of one order and holds the order number that Gson maps to order_no.
 * Unlike the other order numbers in this package, it is a nullable Long with a null default.
 * equals, hashCode and toString defer to PatchProxy first and otherwise work from that single
 * value.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RefundDetailRequest (@SerializedName("order_no")
                                @JvmField
                                var orderNo: Long? = null) : Serializable {

    override fun equals(other: Any?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27042)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
        if (other !is RefundDetailRequest) return false

        // Long? values compare by value, not by box identity, so two separately boxed equal
        // numbers match.
        if (orderNo != other.orderNo) return false

        return true
    }

    override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27040)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // null and 0L both hash to 0, yet they are not equal, so such requests only share a hash
        // bucket.
        return orderNo?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27044)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return "RefundDetailRequest(orderNo=$orderNo)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Keeps the Java serialization stream version fixed for this request.
         */
        private const val serialVersionUID: Long = 1
    }
}

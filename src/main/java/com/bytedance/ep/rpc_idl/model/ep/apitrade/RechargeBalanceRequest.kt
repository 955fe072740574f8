/*
 * Sends one product id as a serializable request, with Gson mapping productId to the product_id
 * key. equals, hashCode and toString consult PatchProxy first. Otherwise they work from productId
 * alone, so two requests for the same id are equal and hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RechargeBalanceRequest (@SerializedName("product_id")
                                   @JvmField
                                   var productId: String? = null) : Serializable {

    override fun equals(other: Any?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27033)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
        if (other !is RechargeBalanceRequest) return false

        // String equality is by content, so two separately built requests with the same id are
        // equal.
        if (productId != other.productId) return false

        return true
    }

    override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27031)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        return productId?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27034)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return "RechargeBalanceRequest(productId=$productId)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Keeps the Java serialization stream version fixed; changing it makes earlier serialized
         * forms unreadable.
         */
        private const val serialVersionUID: Long = 1
    }
}

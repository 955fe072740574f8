/*
 * Carries an order number and a reason text under the JSON keys order_no and reason, and both stay
 * null unless set.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RefundRequest (
    @JvmField
    @SerializedName("order_no")
    var orderNo: Long? = null,
    @JvmField
    @SerializedName("reason")
    var reason: String? = null
) : Serializable {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Fixes the Java serialization version at 1.
         */
        private const val serialVersionUID: Long = 1L
    }
}

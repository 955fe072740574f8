/*
 * Holds the single refund_no string of a reply, which stays null when that key is absent.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RefundResponse (
    @JvmField
    @SerializedName("refund_no")
    var refundNo: String? = null
) : Serializable {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Fixes the Java serialization version at 1.
         */
        private const val serialVersionUID: Long = 1L
    }
}

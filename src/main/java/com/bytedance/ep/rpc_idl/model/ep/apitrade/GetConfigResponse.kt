/*
 * Gson-mapped, Serializable config response listing IapProduct entries and refund reason strings.
 * Each list stays null when its key is absent, and unit defaults to 0.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetConfigResponse(
    @SerializedName("products")
    var products: List<IapProduct>? = null,
    @SerializedName("refund_reasons")
    var refundReasons: List<String>? = null,
    @SerializedName("unit")
    var unit: Int = 0
) : Serializable {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}

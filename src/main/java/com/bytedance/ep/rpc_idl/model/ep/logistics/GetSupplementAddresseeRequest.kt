/*
 * Identifies an order by order_no and third_order_no for a supplement-addressee query; both
 * default to null when not set.
 */
package com.bytedance.ep.rpc_idl.model.ep.logistics

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetSupplementAddresseeRequest(
    @JvmField
    @SerializedName("third_order_no")
    var thirdOrderNo: String? = null,
    @JvmField
    @SerializedName("order_no")
    var orderNo: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/*
 * Pairs an order, named by order_no and third_order_no, with a ReceiverInfo that Gson writes as a
 * nested receiver_info object; every field is nullable and defaults to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.logistics

import com.bytedance.ep.rpc_idl.model.ep.logistics_receiver.ReceiverInfo
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UploadReceiverInfoRequest(
    @JvmField
    @SerializedName("order_no")
    var orderNo: String? = null,
    @JvmField
    @SerializedName("third_order_no")
    var thirdOrderNo: String? = null,
    @JvmField
    @SerializedName("receiver_info")
    var receiverInfo: ReceiverInfo? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/*
 * Response holding the receiver info under the JSON key "addressee", left null when the key is
 * missing.
 */
package com.bytedance.ep.rpc_idl.model.ep.logistics

import com.bytedance.ep.rpc_idl.model.ep.logistics_receiver.ReceiverInfo
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetAddresseeResponse (
        /*收件信息*/
        @SerializedName("addressee")
        var addressee: ReceiverInfo?=null
) : Serializable {

        companion object {
            /**
             * Pinned so Java serialization uses this version instead of one computed from the
             * class shape.
             */
            private const val serialVersionUID = 1L
        }
}

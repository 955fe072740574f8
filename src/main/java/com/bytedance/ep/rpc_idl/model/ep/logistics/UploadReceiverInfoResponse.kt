/*
 * Reports an upload's outcome through success, which defaults to false, so a reply missing the key
 * counts as failure.
 */
package com.bytedance.ep.rpc_idl.model.ep.logistics

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UploadReceiverInfoResponse(
    @JvmField
    @SerializedName("success")
    var success: Boolean = false
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/*
 * Carries one nullable url, which Gson fills from the JSON key "url"; Java-serializable with
 * stream version 1.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetLinkChatUrlResponse(@JvmField @SerializedName("url") var url: String? =
        null) : Serializable {
    companion object {

        private val serialVersionUID: Long = 1
    }
}

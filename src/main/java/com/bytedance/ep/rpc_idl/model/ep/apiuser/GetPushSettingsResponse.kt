/*
 * Maps four Int fields from the JSON keys official, social, preview and out_status, each left at 0
 * when not set.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * outStatus is bound to the snake_case key out_status through SerializedName; the other three keys
 * match their field names.
 */
data class GetPushSettingsResponse(@JvmField @SerializedName("official") var official:
                                   Int = 0, @JvmField @SerializedName("social") var social:
                                   Int = 0, @JvmField @SerializedName("preview") var preview:
                                   Int = 0, @JvmField @SerializedName("out_status") var outStatus:
                                   Int = 0) : Serializable {
    companion object {

        /**
         * Fixed at 1 so serialized forms stay compatible across builds.
         */
        private val serialVersionUID: Long = 1
    }
}

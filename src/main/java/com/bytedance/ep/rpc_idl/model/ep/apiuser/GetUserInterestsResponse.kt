/*
 * Holds a nullable list of Long values from the JSON key interests; when not set it is null, not
 * an empty list.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetUserInterestsResponse(@JvmField @SerializedName("interests") var interests:
                                    List<Long>? = null) : Serializable {
    companion object {

        private val serialVersionUID: Long = 1
    }
}

/*
 * Carries one Int, userGroup, read from the JSON key user_group; it stays 0 when not set.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetUserGroupResponse(@JvmField @SerializedName("user_group") var userGroup: Int
                                = 0) : Serializable {
    companion object {

        private val serialVersionUID: Long = 1
    }
}

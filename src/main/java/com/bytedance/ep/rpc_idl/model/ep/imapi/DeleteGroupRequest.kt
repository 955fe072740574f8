/*
 * Carries the group id for a delete-group call; Gson reads and writes it under the JSON key
 * group_id, and a missing key leaves it null.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeleteGroupRequest(
    @SerializedName("group_id") var groupId: Long? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}

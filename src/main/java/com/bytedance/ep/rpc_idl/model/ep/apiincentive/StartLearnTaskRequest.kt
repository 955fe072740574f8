/*
 * Request data class carrying one optional Long under the JSON key task_id; equality and hashCode
 * depend on it, so mutating it changes both.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StartLearnTaskRequest(
        @JvmField
        @SerializedName("task_id")
        var taskId: Long? = null
): Serializable {
companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect?=null
    private const val serialVersionUID = 1L
}
}

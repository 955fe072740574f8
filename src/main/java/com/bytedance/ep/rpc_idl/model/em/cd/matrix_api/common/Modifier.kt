/*
 * Serializable Gson model holding two optional string ids under the JSON keys app_id and task_id,
 * both null when absent.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Modifier(
        @SerializedName("app_id")
        var appId: String? = null as String?,
        @SerializedName("task_id")
        var taskId: String? = null as String?
) : Serializable {
    companion object ModifierCompanion {
        /**
         * Fixed version id, so Java-serialized copies stay readable while the fields remain
         * compatible.
         */
        private const val serialVersionUID = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?= null

    }
}

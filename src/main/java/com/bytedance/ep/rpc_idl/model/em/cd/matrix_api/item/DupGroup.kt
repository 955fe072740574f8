/*
 * Wraps one long id that Gson reads from the dup_group_id key, defaulting to 0 when absent; the
 * class is Java-serializable.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DupGroup(
    @SerializedName("dup_group_id")
    var dupGroupId: Long = 0
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}

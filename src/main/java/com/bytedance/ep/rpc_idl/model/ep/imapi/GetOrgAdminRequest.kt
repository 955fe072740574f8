/*
 * Carries one optional group id, written to and read from JSON under the key group_id.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetOrgAdminRequest(
    @SerializedName("group_id")
    @JvmField
    var groupId: Long? = null
): Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * A fixed version keeps Java-serialized copies readable after compatible field changes.
         */
        private const val serialVersionUID = 1L
    }
}

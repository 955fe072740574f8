/*
 * Reply to a delete-group call; it is not Serializable, and Gson matches its one field by its
 * Kotlin name.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class DeleteGroupResponse(
    val commonPlaceHolder: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

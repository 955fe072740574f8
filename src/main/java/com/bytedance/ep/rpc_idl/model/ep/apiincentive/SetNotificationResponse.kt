/*
 * Response with a single nullable string that has no @SerializedName and does not implement
 * Serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class SetNotificationResponse(
        val commonPlaceHolder: String? = null
) {
companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect?=null
}
}

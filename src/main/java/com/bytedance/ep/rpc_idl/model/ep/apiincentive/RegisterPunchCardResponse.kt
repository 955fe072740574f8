/*
 * Response holding one optional string that defaults to null; unlike the request, it is not
 * Serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class RegisterPunchCardResponse(
        val commonPlaceHolder: String? = null
) {
companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect?=null
}
}

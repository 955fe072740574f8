/*
 * Response with one optional string defaulting to null; two instances are equal when their strings
 * match.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class StartLearnTaskResponse(
        val commonPlaceHolder: String? = null
) {
companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect?=null
}
}

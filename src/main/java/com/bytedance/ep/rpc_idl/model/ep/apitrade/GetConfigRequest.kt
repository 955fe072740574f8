/*
 * Request model for the config call, carrying only an optional placeholder that defaults to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class GetConfigRequest(
    val commonPlaceHolder: String? = null
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Request model carrying only an optional placeholder string, null by default, with no Gson name
 * annotation.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class GetPunchCardActivityInfoRequest(
    val commonPlaceHolder: String? = null
) {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

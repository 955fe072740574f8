/*
 * Request model holding just an optional placeholder string, null by default, and not
 * Serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class GetPunchCardDailyRecordsRequest(
    val commonPlaceHolder: String? = null
) {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

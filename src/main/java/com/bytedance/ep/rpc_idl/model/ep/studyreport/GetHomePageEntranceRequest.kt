/*
 * Request body for the home-page entrance call, carrying only an optional placeholder string that
 * defaults to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.studyreport

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class GetHomePageEntranceRequest(
    val commonPlaceHolder: String? = null,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

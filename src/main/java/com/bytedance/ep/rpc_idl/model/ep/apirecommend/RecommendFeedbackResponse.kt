/*
 * An empty reply with one optional placeholder. It has no @SerializedName, so Gson uses the
 * property name as its key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class RecommendFeedbackResponse(
    val commonPlaceHolder: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

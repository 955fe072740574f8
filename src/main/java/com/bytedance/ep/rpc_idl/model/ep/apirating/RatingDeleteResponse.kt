/*
 * Response with one commonPlaceHolder field; unlike the other classes here, it is not
 * Serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class RatingDeleteResponse(
    val commonPlaceHolder: String? = null,
) {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Carries one optional read-only value, with no JSON key name set and no Serializable support.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class UserCouponCountRequest (
    val commonPlaceHolder: String? = null
) {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Response to the SMS verification-code call, holding one nullable string that defaults to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisms

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class SendSmsVerifyCodeResponse(
    val commonPlaceHolder: String? = null) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Carries the outcome of a bind attempt: an account response, an authorization error, or neither,
 * plus three strings that default to empty when notifyBindError is not their source.
 */
package com.bytedance.ep.m_account.view.platform

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.api.model.f
import com.bytedance.sdk.account.platform.a.b_2

class BindResult(
    val userApiResponse: f? = null,
    val authorizeErrorResponse: b_2? = null,
    val errorTip: String = "",
    val confirmTop: String = "",
    val authToken: String = "",
) {

    /**
     * True whenever no error object was given, even when userApiResponse is also null.
     */
    val isAuthorizeSucceeded: Boolean
        get() = authorizeErrorResponse == null
    /**
     * False for a null userApiResponse; otherwise mirrors its c flag.
     */
    val isUserApiSuccess: Boolean
        get() = userApiResponse?.c == true

    /**
     * When PatchProxy.proxy reports the call as supported, its result replaces the text built
     * below.
     */
    override fun toString(): String {
        val change = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6147)
        if (change.isSupported) {
            return change.result as String
        }
        return "BindResult(userApiResponse=$userApiResponse, authorizeErrorResponse=$authorizeErrorResponse, errorTip='$errorTip', confirmTop='$confirmTop', authToken='$authToken')"
    }

    companion object {
        /**
         * Read by PatchProxy.proxy in toString and starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

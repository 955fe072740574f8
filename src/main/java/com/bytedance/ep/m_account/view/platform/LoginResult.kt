/*
 * Carries the outcome of a login attempt as either an account response or an authorization error,
 * and derives a success flag and a single error text from whichever is present.
 */
package com.bytedance.ep.m_account.view.platform

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.api.model.f
import com.bytedance.sdk.account.platform.a.b_2

class LoginResult(
    val userApiResponse: f? = null,
    val authorizeErrorResponse: b_2? = null
) {

    /**
     * False for a null userApiResponse; otherwise mirrors its c flag.
     */
    val isUserApiSuccess: Boolean
        get() = userApiResponse?.c == true

    /**
     * An authorization error wins: its d text is used and userApiResponse is ignored; only without
     * one does g apply, and a null source or value gives "".
     */
    val errorTip: String
        get() = if (authorizeErrorResponse != null) {
            authorizeErrorResponse?.d ?: ""
        } else {
            userApiResponse?.g ?: ""
        }

    /**
     * A supported PatchProxy result replaces the text built below.
     */
    override fun toString(): String {
        val change = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6149)
        if (change.isSupported) {
            return change.result as String
        }
        return "LoginResult(userApiResponse=$userApiResponse, authorizeErrorResponse=$authorizeErrorResponse)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

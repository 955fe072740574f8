/*
 * Holds the outcome of a login as a success flag plus an optional user, with equality, hashing and
 * text written by hand over those two fields. Each of the three overrides first calls
 * PatchProxy.proxy with the companion's changeQuickRedirect and returns that call's result when it
 * reports support, so the body below runs only otherwise.
 */
package com.bytedance.ep.i_account.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LoginResult(
    val success: Boolean = false,
    val loginUser: LoginUser? = null,
) {

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 3323)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is LoginResult) return false

        if (success != other.success) return false
        if (loginUser != other.loginUser) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3322)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // A null loginUser counts as 0, so a failed result with no user hashes to 0 (false gives
        // 0, then 31 * 0 + 0).
        var result = if (success) 1 else 0
        result = 31 * result + (loginUser?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3325)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "LoginResult(success=$success, loginUser=$loginUser)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Declares the account queries other code relies on, plus a helper that decides login state from
 * the user id alone. An id above zero counts as logged in, unless PatchProxy reports a supported
 * result first, which is returned instead.
 */
package com.bytedance.ep.basebusiness.account

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

interface AccountDepend {
    fun isLogin(): Boolean
    fun getUserName(): String
    fun getUserId2():Long

    object AccountDependHelper {
        @JvmStatic
        fun isLoggedIn(accountDepend: AccountDepend): Boolean {
            val patchResolver = PatchProxy.proxy(
                arrayOf<Any>(accountDepend),
                null,
                patchRedirect,
                true, 120
            )
            if (patchResolver.isSupported) {
                return patchResolver.result as Boolean
            }
            return accountDepend.getUserId2() > 0
        }

        var patchRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Holds one process-wide AccountDepend. setAccountDepend must run before getAccountDepend, because
 * reading the unset lateinit field throws UninitializedPropertyAccessException.
 */
package com.bytedance.ep.basebusiness.account

import com.bytedance.hotfix.base.ChangeQuickRedirect

object AccountDependHolder {

    var patchRedirect: ChangeQuickRedirect? = null

    private lateinit var accountDepend: AccountDepend

    fun getAccountDepend(): AccountDepend = accountDepend

    fun setAccountDepend(accountDepend: AccountDepend) {
        this.accountDepend = accountDepend
    }
}

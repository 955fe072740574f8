/*
 * Gives the push library account data through the interface it implements: the current user's
 * secUid, the uids seen at login, and login and logout callbacks. Each public method first lets
 * the hotfix PatchProxy supply the result, and returns that result when the proxy reports support.
 * initAccountService fetches the account service lazily and registers one login-change listener.
 * That listener is the only writer of loginHistoryUids and the only caller of the stored
 * callbacks, so events that arrive before a callback is stored reach no one.
 */
package com.bytedance.ep.m_push

import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.model.LoginUser
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PushAccountService : com.bytedance.push.interfaze.c_2 {
    private val tag = "PushAccountService"
    /**
     * Stays null until initAccountService obtains a service, and while it is null every lookup
     * falls back to defaults.
     */
    private var accountService: IAccountService? = null
    private var loginCallback: com.ss.android.ug.bus.c_2.a_2<com.ss.android.ug.bus.a.a.a_2>? = null
    private var logoutCallback: com.ss.android.ug.bus.c_2.a_2<com.ss.android.ug.bus.a.a.b_2>? = null
    /**
     * Filled only by the login listener, one userId string per login event, so the same user
     * logging in twice appears twice; nothing here removes entries.
     */
    private val loginHistoryUids = arrayListOf<String>()

    /**
     * Returns the current user's secUid, or an empty string when no account service was obtained
     * or nobody is logged in.
     */
    override fun a(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15189)
        if (result.isSupported) {
            return result.result as String
        }
        initAccountService()
        return accountService?.curUser?.secUid ?: ""
    }

    override fun b(): List<String> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15187)
        if (result.isSupported) {
            return result.result as List<String>
        }
        LogHelper.debug(tag, "getLoginHistoryUids = $loginHistoryUids")
        // The internal list itself is returned, so later logins show up in what a caller already
        // holds.
        return loginHistoryUids
    }

    private fun initAccountService() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15186).isSupported) {
            return
        }
        // The null check means the listener is registered once per instance; a lookup that yields
        // null leaves the field null, so the next call tries again.
        if (accountService == null) {
            accountService = com.bytedance.news.common.service.manager.d.a(IAccountService::class.java)?.apply {
                addLoginChangeListener { isLogin ->
                    if (PatchProxy.proxy(
                            arrayOf<Any>(this@PushAccountService, (if (isLogin) 1 else 0).toByte()),
                            null,
                            changeQuickRedirect,
                            true,
                            15188
                        ).isSupported
                    ) {
                        return@addLoginChangeListener
                    }
                    // On login, the userId is recorded only if a current user exists, but the
                    // login callback fires either way, with an empty secUid when the user is
                    // missing.
                    if (isLogin) {
                        val user: LoginUser? = accountService?.curUser
                        user?.apply {
                            loginHistoryUids.add(userId.toString())
                        }
                        loginCallback?.a(com.ss.android.ug.bus.a.a.a_2(user?.secUid ?: ""))
                    } else {
                        // Logout sends an event with no data to the logout callback, if one is
                        // stored.
                        logoutCallback?.a(com.ss.android.ug.bus.a.a.b_2())
                    }
                }
            }
            if (accountService == null) {
                LogHelper.debug(tag, "initAccountService失败")
            } else {
                LogHelper.debug(tag, "initAccountService成功")
            }
        } else {
            LogHelper.debug(tag, "initAccountService早已执行成功")
        }
    }

    override fun a(callback: com.ss.android.ug.bus.c_2.a_2<com.ss.android.ug.bus.a.a.a_2>) {
        if (PatchProxy.proxy(arrayOf<Any>(callback), this, changeQuickRedirect, false, 15191).isSupported) {
            return
        }
        // Setting up the service before storing the callback means the listener is already
        // registered by the time this callback can be invoked.
        initAccountService()
        loginCallback = callback
    }

    override fun b(callback: com.ss.android.ug.bus.c_2.a_2<com.ss.android.ug.bus.a.a.b_2>) {
        if (PatchProxy.proxy(arrayOf<Any>(callback), this, changeQuickRedirect, false, 15192).isSupported) {
            return
        }
        initAccountService()
        logoutCallback = callback
    }

    override fun c(callback: com.ss.android.ug.bus.c_2.a_2<com.ss.android.ug.bus.a.a.c_2>) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 15190).isSupported) {
            return
        }
        // Only makes sure the account service and its listener are set up.
        initAccountService()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

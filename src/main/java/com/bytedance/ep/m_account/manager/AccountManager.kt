/*
 * Keeps one cached LoginUser in step with the account SDK handle and with check-in responses, and
 * passes login changes on to registered listeners. init must run first: it creates the SDK handle,
 * sends its events to handleAccountEvent, registers a check-in listener and fills the cache.
 * Before that, getLoginUser returns the cache untouched. SDK events of type 0 and check-in results
 * update the cache and then call AccountCompactPlugin.notifyLoginUserUpdated. Types 1 and 2 end in
 * notifyLoginChange(false) on the main thread. The listener list is guarded by its own lock.
 */
package com.bytedance.ep.m_account.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.ep.basebusiness.checkin.CheckInManager
import com.bytedance.ep.i_account.extensions.toAccountInfoList
import com.bytedance.ep.i_account.listener.LoginChangeListener
import com.bytedance.ep.i_account.model.LoginUser
import com.bytedance.ep.m_account.channel.AccountCompactPlugin
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInResponse
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.sdk.account.impl.e

/**
 * 使用 sdk 提供的登录管理，同时在此封装更方便使用的接口
 */
object AccountManager {
    /**
     * Null until init runs; both methods that read it check for null and fall back to the cache
     * alone.
     */
    private var sdkAccount: com.bytedance.sdk.account.api.f? = null

    /**
     * Never reassigned here, so getLoginUser always hands out this same instance and every update
     * call acts on it.
     */
    private var loginUser = LoginUser()

    private val listeners = mutableListOf<LoginChangeListener>()

    /**
     * 获取当前登录信息，注意：只有在初始化之后才能正常使用返回值
     */
    fun getLoginUser(): LoginUser {
        // Once init has run, the cache is refreshed from the SDK on every call before it is
        // returned.
        return sdkAccount?.let { loginUser.apply { update(it.b()) } } ?: loginUser
    }

    fun addListener(loginChangeListener: LoginChangeListener) {
        synchronized(listeners) {
            // A repeated registration is ignored, so each listener gets one callback per change.
            if (!listeners.contains(loginChangeListener)) {
                listeners.add(loginChangeListener)
            }
        }
    }

    fun removeListener(loginChangeListener: LoginChangeListener) {
        synchronized(listeners) {
            listeners.remove(loginChangeListener)
        }
    }

    /**
     * Forwards every check-in result to updateUserFromCheckIn, ignoring code and success.
     */
    class AccountCheckInListener : com.bytedance.ep.basebusiness.checkin.CheckInListener {
        override fun onCheckInResult(
            code: Int,
            success: Boolean,
            checkInResponse: CheckInResponse?
        ) {
            AccountManager.updateUserFromCheckIn(checkInResponse)
        }
    }

    /**
     * 初始化
     */
    fun init(context: Context) {
        AppLogger.debug(TAG, "native 初始化...")

        val accountManager =
            e.a(context).also {
                it.a { accountEvent -> handleAccountEvent(accountEvent) }
            }
        sdkAccount = accountManager
        // From here on, check-in results also update the cached user.
        CheckInManager.addListener(AccountCheckInListener())

        // The cache is filled before the login check, so getLoginUser reflects the SDK state on
        // the next line.
        updateLoginUserFromSdk()
        if (getLoginUser().areLogin) {
            accountManager.a("polling")
            AppLogger.debug(TAG, "onNetworkInited tryUpdateUserInfo(AccountDef.AccountInfoScene.POLLING)")
        }
    }

    private fun handleAccountEvent(accountEvent: com.bytedance.sdk.account.api.AccountEvent) {
        AppLogger.debug(TAG, "onReceiveAccountEvent(${accountEvent.type})")
        // Any other event type is only logged.
        when (accountEvent.type) {
            0 -> {
                updateLoginUserFromSdk()
            }
            1, 2 -> {
                // Posted to the main looper, so listeners run on the main thread after this
                // handler returns, whatever thread delivered the event.
                Handler(Looper.getMainLooper()).post { notifyLogout() }
            }
        }
    }

    /**
     * 根据checkIn接口返回值更新缓存
     */
    private fun updateUserFromCheckIn(checkInResponse: CheckInResponse?) {
        // A null response leaves the cache and plugin untouched.
        checkInResponse ?: return

        // A null user gives an empty name and avatar and passes null as user.
        loginUser.update(
            userName = checkInResponse.user?.name ?: "",
            avatarUrl = checkInResponse.user?.avatar ?: "",
            user = checkInResponse.user
        )
        AccountCompactPlugin.notifyLoginUserUpdated()
    }

    /**
     * Hands each field of the given user to the cached instance's update instead of replacing the
     * reference. Null input is ignored, and unlike the other update paths this does not call
     * notifyLoginUserUpdated.
     */
    internal fun updateLoginUser(loginUser: LoginUser?) {
        loginUser ?: return
        this.loginUser.update(
            loginUser.areLogin,
            loginUser.userId,
            loginUser.userName,
            loginUser.sessionKey,
            loginUser.phoneNum,
            loginUser.avatarUrl,
            loginUser.secUid,
            loginUser.thirdPlatforms,
            loginUser.user
        )
    }

    /**
     * 使用SDK的状态更新缓存的信息
     */
    private fun updateLoginUserFromSdk() {
        val accountManager = sdkAccount

        if (accountManager != null) {
            // Nullable strings and the nested list fall back to empty values, so update receives
            // no nulls from these calls.
            loginUser.update(
                accountManager.b(),
                accountManager.c(),
                accountManager.f().orEmpty(),
                accountManager.a().orEmpty(),
                accountManager.h().orEmpty(),
                accountManager.e().orEmpty(),
                accountManager.d().orEmpty(),
                accountManager.i()?.c?.toAccountInfoList().orEmpty()
            )

            AccountCompactPlugin.notifyLoginUserUpdated()
        }
        // Logs even when no SDK handle exists yet.
        AppLogger.debug(TAG, "updateLoginUserBySdk , loginUser = $loginUser ...")
    }

    /**
     * Runs listeners on the caller's thread. Within this object it is reached only from
     * notifyLogout, with false.
     */
    fun notifyLoginChange(isLoggedIn: Boolean) {
        // Iterates backwards over a copy taken under the lock, so a listener removing itself during
        // the callback does not skip others.
        val snapshot = synchronized(listeners) { listeners.toList() }
        for (index in snapshot.size - 1 downTo 0) {
            snapshot[index].onLoginChange(isLoggedIn)
        }
    }

    private fun notifyLogout() {
        notifyLoginChange(false)
    }

    private const val TAG = "AccountManager"
}

/*
 * Sets up the account module once: init applies two configuration objects, then runs token, user
 * and platform setup on the main thread. That setup also creates accountAPI, which logout later
 * uses. The other methods hand their work to the JSB channel handler, UserManager or the token
 * module. If init is called off the main thread, setup is posted to the main looper. In that case
 * init returns before accountAPI exists.
 */
package com.ep.android.m_account

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.bytedance.sdk.account.f.b
import com.bytedance.sdk.account.f.f_2
import com.bytedance.ttnet.utils.RetrofitUtils
import com.ep.android.i_account.IAccountService
import com.ep.android.i_account.model.AccountUser
import com.ep.android.m_account.bridge.channel.JsbChannelHandler
import com.ep.android.m_account.config.AccountConfig
import com.ep.android.m_account.user.core.UserManager
import com.ep.android.m_account.network.NetworkInitializer
import com.evsaria.android.utils.g_2

import f.g.b.c_2
import f.g.b.f.e_2

import io.flutter.plugin.common.l

import org.json.JSONObject

object AccountService : IAccountService {
    const val TAG = "AccountService"

    /**
     * Exposed as a static method for Java callers and returns the singleton itself.
     */
    @JvmStatic
    fun getInst() = this

    private fun initInMainThread(appContext: Context) {
        // The setup steps are kept in a lambda so they can run directly or be posted. The URL list
        // goes to the token module both on its own and inside the token config. accountAPI is
        // assigned only here, after token and user setup.
        val initialization: () -> Unit = {
            val skippedLogoutUrlList = listOf(
                com.evsaria.android.business_utils.c.a.c,
                com.evsaria.android.business_utils.c.a.d,
                com.evsaria.android.business_utils.c.a.e,
                com.evsaria.android.business_utils.c.a.a,
                com.evsaria.android.business_utils.c.a.f,
                com.evsaria.android.business_utils.c.a.g,
                com.evsaria.android.business_utils.c.a.b,
                com.evsaria.android.business_utils.c.a.k)
            com.ss.android.token.d_2.a(skippedLogoutUrlList)

            // token manager init
            val config = com.ss.android.token.b()
            config.a(600 * 1000L)
            config.a(true)
            config.a(skippedLogoutUrlList)
            com.ss.android.token.d_2.a(appContext, config)

            // token support for retrofit
            RetrofitUtils.a(com.ss.android.account.token.a())
            UserManager.init(appContext)

            // platform api
            com.bytedance.sdk.account.m.b.d_2.a(
                appContext,
                arrayOf(
                    com.bytedance.sdk.account.platform.douyin.c_2(
                        "YOUR_DOUYIN_CLIENT_KEY"
                    )
                )
            )
            com.bytedance.sdk.account.m.b.d_2.a(
                appContext,
                arrayOf(
                    com.bytedance.sdk.account.platform.toutiao.c_2(
                        "YOUR_TOUTIAO_CLIENT_KEY"
                    )
                )
            )

            accountAPI = com.bytedance.sdk.account.h.d_2.a(appContext)
            RetrofitUtils.a(NetworkInitializer())
        }

        // Off the main thread, the work is queued and runs later. On the main thread, it runs
        // before init returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post(MainThreadRunnable(initialization))
        } else {
            initialization()
        }
    }

    override fun init(appContext: Context) {
        val config = c_2()
        // 600 * 1000L evaluates to 600000, and the L suffix keeps the arithmetic in Long.
        config.a(600 * 1000L)
        e_2.a(config)

        // Both configuration objects are applied before the main-thread setup is started.
        e_2.a(AccountConfig(appContext))
        initInMainThread(appContext)
    }

    override fun registerChannel(registry: l) {
        JsbChannelHandler.registerChannel(registry)
    }

    override fun onReceiveMsgFromJsb(
        activity: Activity?,
        type: String,
        data: JSONObject
    ) {
        // The activity may be null and is passed through unchanged.
        JsbChannelHandler.onReceiveMsg(activity, type, data)
    }

    override fun getCurUser(): AccountUser {
        return UserManager.getCurrentUser()
    }

    override fun logout() {
        // The safe call means logout does nothing until the setup lambda has assigned accountAPI.
        accountAPI?.a("cancel_account_logout", null, null)
    }

    override fun registerAccountListener(listener: b) {
        // The listener is attached to an instance looked up with a context taken from g_2, not to
        // the stored accountAPI.
        com.bytedance.sdk.account.h.d_2.e(g_2.d.b()).a(listener)
    }

    /**
     * Wraps the setup lambda so it can be passed to Handler.post.
     */
    private class MainThreadRunnable(private val task: () -> Unit) : Runnable {
        override fun run() {
            task.invoke()
        }
    }

    /**
     * When b is invoked with a result, this callback only logs a message under TAG.
     */
    class SessionExpiredCallback : com.bytedance.sdk.account.f.h.a<com.bytedance.sdk.account.f.h.c_2>() {
        override fun b(result: com.bytedance.sdk.account.f.h.c_2) {
            com.evsaria.android.utils.y.a.a(TAG, "session过期，退出登录")
        }

    }

    override fun sessionExpire(urlPath: String, headers: List<com.ss.android.token.c_2>) {
        // Each call creates a fresh SessionExpiredCallback for the given path and headers.
        com.ss.android.token.d_2.a(urlPath, headers, SessionExpiredCallback())
    }

    /**
     * Stays null until the main-thread setup runs.
     */
    private var accountAPI: f_2? = null
}

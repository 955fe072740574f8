/*
 * Answers each base-class override with a fixed source: the main host from Urls, the given
 * context, and a local setting defaulting to true. It also returns a constant false, the
 * local-test channel check, and a new LoginAvailabilityChecker or CaptchaVerifier on every call.
 */
package com.bytedance.ep.m_account.service

import android.content.Context
import com.bytedance.ep.business_utils.urls.Urls
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.ChannelUtil

class AccountHostImpl(private val context: Context) : com.ss.android.a_2() {
    override fun a(): String {
        return Urls.getMainHost()
    }

    override fun b(): Context {
        return context
    }

    override fun c(): Boolean {
        return SettingsFacade.getInstance().getSettingOrDefault("save_login_user_info", true, "local_settings")
    }

    override fun d(): Boolean {
        return false
    }

    override fun e(): com.ss.android.account.c.a_2 {
        return LoginAvailabilityChecker()
    }

    override fun f(): Boolean {
        return ChannelUtil.isLocalTest()
    }

    override fun g(): com.ss.android.account.a.b_2 {
        return CaptchaVerifier()
    }
}

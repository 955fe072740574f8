/*
 * Obtains an authorization code from the platform SDK and hands it to a listener instead of
 * finishing a login. authorize runs the base setup, builds a request with the user_info scope and
 * DyEntryActivity's name, and passes it with a callback to accountApi3.a; the callback's Bundle
 * overload sends the code through onAuthCode to the listener from setOnAuthCodeListener.
 */
package com.bytedance.ep.m_account.view.platform

import android.app.Activity
import android.os.Bundle
import com.bytedance.ep.m_account.view.platform.dyapi.DyEntryActivity
import com.bytedance.sdk.account.platform.a.b_2
import com.bytedance.sdk.account.platform.a.c_2
import com.bytedance.sdk.account.platform.a.h
import com.bytedance.sdk.account.platform.a_2
import com.bytedance.sdk.account.platform.api.d

class DouyinAuthCodePlatform : PlatformAuthorizer("918", "aweme_v2") {
    /**
     * Null, the default, means codes reaching onAuthCode are silently dropped.
     */
    private var authCodeCallback: ((String) -> Unit)? = null
    private var accountApi3: d? = null
    private var authCallback3: a_2? = null

    fun setOnAuthCodeListener(callback: ((String) -> Unit)?) {
        authCodeCallback = callback
    }

    fun onAuthCode(authCode: String) {
        authCodeCallback?.invoke(authCode)
    }

    override fun authorize(activity: Activity, type: Int, isMobileCheck: Boolean, onLoginFinish: (loginResult: LoginResult) -> Unit, onBindFinish: (bindResult: BindResult) -> Unit): Boolean {
        super.authorize(activity, type, isMobileCheck, onLoginFinish, onBindFinish)
        platformName = "aweme_v2"
        // SDK 初始化
        val accountApi3 = c_2.a(d::class.java)
        this.accountApi3 = accountApi3
        val authCallback3 = object : a_2(platformName) {
            override fun a(bundle: Bundle) {
                val authorizationCode = bundle.getString("auth_code")
                // A missing auth_code entry is forwarded as an empty string, so listeners must
                // treat "" as no code.
                onAuthCode(authorizationCode ?: "")
            }

            override fun a(msg: b_2) {
                // 授权失败时不做处理
            }
        }
        this.authCallback3 = authCallback3
        val loginRequestBuilder = h.a_2()
            .a(setOf("user_info"))
            .a("douyin")
            .b(DyEntryActivity::class.java.name)
        // Type 0 adds the mobile_alert scope before building; any other type sends user_info
        // alone. Both branches yield false if accountApi3 is null.
        return if (type == 0) {
            loginRequestBuilder.b(setOf("mobile_alert"))
            accountApi3?.a(activity, loginRequestBuilder.a(), authCallback3) ?: false
        } else {
            accountApi3?.a(activity, loginRequestBuilder.a(), authCallback3) ?: false
        }
    }

}

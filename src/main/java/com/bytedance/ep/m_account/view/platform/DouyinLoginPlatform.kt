/*
 * Runs the platform SDK authorization as a login. authorize performs the base setup, builds a
 * request with the user_info scope and DyEntryActivity's name, and passes it with a callback to
 * accountApi2.a. The callback's Bundle overload passes the authorization code to the inherited
 * submitAuthCode, and its b_2 overload goes to handleAuthorizeResult.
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

class DouyinLoginPlatform : PlatformAuthorizer("918", "aweme_v2") {
    private var authCallback2: a_2? = null
    private var accountApi2: d? = null

    override fun authorize(activity: Activity, type: Int, isMobileCheck: Boolean, onLoginFinish: (loginResult: LoginResult) -> Unit, onBindFinish: (bindResult: BindResult) -> Unit): Boolean {
        super.authorize(activity, type, isMobileCheck, onLoginFinish, onBindFinish)
        platformName = "aweme_v2"
        // SDK 初始化
        val accountApi2 = c_2.a(d::class.java)
        this.accountApi2 = accountApi2
        val authCallback2 = object : a_2(platformName) {
            override fun a(bundle: Bundle) {
                val authorizationCode = bundle.getString("auth_code")
                // A missing auth_code becomes an empty string rather than null before
                // submitAuthCode.
                submitAuthCode(authorizationCode ?: "")
            }

            override fun a(msg: b_2) {
                // The label selects the outer class's method rather than a member of the anonymous
                // a_2 object.
                this@DouyinLoginPlatform.handleAuthorizeResult(msg)
            }
        }
        this.authCallback2 = authCallback2
        val loginRequestBuilder = h.a_2()
            .a(setOf("user_info"))
            .a("douyin")
            .b(DyEntryActivity::class.java.name)
        // Only type 0 adds mobile_alert; false comes back when accountApi2 is null.
        return if (type == 0) {
            loginRequestBuilder.b(setOf("mobile_alert"))
            accountApi2?.a(activity, loginRequestBuilder.a(), authCallback2) ?: false
        } else {
            accountApi2?.a(activity, loginRequestBuilder.a(), authCallback2) ?: false
        }
    }

}

/*
 * Runs authorization for the "aweme_v2" platform on top of BaseAuthorizeActivity. authorize() gets
 * an instance of d from c.a and builds a callback that passes either an auth code or an error back
 * to the activity. It then fills a request with scope sets, the "douyin" string and the entry
 * activity's class name, and hands the request and callback to d. The activity is passed as the
 * first argument. authorize() sets platformApi and authCallback, and onDestroy() tears them down.
 */
package com.bytedance.ep.m_account.view.platform

import android.os.Bundle

import com.bytedance.ep.m_account.view.platform.dyapi.DyEntryActivity
import com.bytedance.sdk.account.platform.a.b_2
import com.bytedance.sdk.account.platform.a.c
import com.bytedance.sdk.account.platform.a.f
import com.bytedance.sdk.account.platform.api.d

class DyAuthorizeActivity : BaseAuthorizeActivity() {
    private var platformApi: d? = null
    private var authCallback: com.bytedance.sdk.account.platform.a_2? = null

    override fun authorize(): Boolean {
        setPlatformName("aweme_v2");
        platformApi = c.a(d::class.java);
        authCallback = object : com.bytedance.sdk.account.platform.a_2(activityContext) {
            override fun a(bundle: Bundle) {
                // A missing auth_code becomes an empty string, so onAuthCode always gets a
                // non-null value.
                val authCode = bundle.getString("auth_code") ?: ""
                this@DyAuthorizeActivity.onAuthCode(authCode)
            }

            override fun a(errorMessage: b_2) {
                this@DyAuthorizeActivity.onAuthFailure(errorMessage)
            }
        }

        val request = f()
        // This is a HashSet seeded with "user_info". Its overrides only delegate to super, so it
        // behaves like a plain set.
        request.a = object : HashSet<String>() {
            init {
                add("user_info")
            }

            override fun remove(element: String?): Boolean {
                return super.remove(element)
            }

            override val size: Int
                get() = super.size

            override fun contains(element: String?): Boolean {
                return super.contains(element)
            }
        }

        request.d = "douyin"
        request.e = DyEntryActivity::class.java.name
        // Mode 0 also asks for the mobile permission
        return if (authMode == 0) {
            request.c = object : HashSet<String>() {
                init {
                    add("mobile")
                }

                override fun remove(element: String?): Boolean {
                    return super.remove(element)
                }

                override val size: Int
                    get() = super.size

                override fun contains(element: String?): Boolean {
                    return super.contains(element)
                }
            }
            // Both branches make the same call. They differ only in whether request.c was filled
            // first.
            platformApi?.a(this@DyAuthorizeActivity, request, authCallback)
        } else {
            // If platformApi is null, the safe call yields null and the elvis turns the result
            // into false.
            platformApi?.a(this@DyAuthorizeActivity, request, authCallback)
        } ?: false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown. It calls platformApi's no-argument a() and drops the
        // activity's reference to the callback.
        platformApi?.a()
        authCallback = null
    }
}

/*
 * Starts a "toutiao_v2" authorization through a service looked up by class. A callback object
 * forwards either the auth code or a message to the base activity's handlers. The request always
 * asks for "user_info", names TtEntryActivity as its entry, and adds "mobile" only when authType
 * is 0. Unlike the activity-taking variant, the service call receives only the request and
 * callback.
 */
package com.ep.android.m_account.view.platform

import android.os.Bundle

import com.bytedance.sdk.account.m.b.c_2
import com.bytedance.sdk.account.m.b.f_2
import com.bytedance.sdk.account.platform.api.d_2
import com.ep.android.m_account.view.platform.ttapi.TtEntryActivity

class TtAuthorizeActivity : BaseAuthorizeActivity() {

    private lateinit var ttService: d_2
    private var authHelper: com.bytedance.sdk.account.m.a? = null

    override fun authorize(): Boolean {
        platform = "toutiao_v2"
        ttService = com.bytedance.sdk.account.m.b.d_2.a(d_2::class.java)
        authHelper = object : com.bytedance.sdk.account.m.a(authContext) {
            override fun b(bundle: Bundle) {
                // A missing auth_code becomes an empty string instead of null.
                val authCode = bundle.getString("auth_code") ?: ""
                onAuthCode(authCode)
            }

            override fun b(msg: c_2) {
                onAuthMessage(msg)
            }
        }

        val request = f_2()

        request.a = object : HashSet<String>() {
            init {
                this.add("user_info")
            }
        }
        request.d = "toutiao"
        request.e = TtEntryActivity::class.java.name

        if (authType == 0) {
            request.c = object : HashSet<String>() {
                init {
                    this.add("mobile")
                }
            }
        }

        // No activity is passed here, only the request and the callback.
        return ttService.a(request, authHelper)
    }

    override fun onAuthFailed() {
        // A failed authorization closes the activity only when isSessionValid is false. Otherwise
        // it stays open.
        if (!isSessionValid) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards the lateinit field, which stays unset if authorize never ran.
        if (::ttService.isInitialized) {
            ttService.onDestroy()
        }
        authHelper = null
    }
}

/*
 * Starts a "aweme_v2" authorization through a service looked up by class. A callback object
 * forwards either the auth code or a message to the base activity's handlers. The request always
 * asks for "user_info", names DyEntryActivity as its entry, and adds "mobile" only when authType
 * is 0. onDestroy releases the service only if authorize assigned it, then drops the callback.
 */
package com.ep.android.m_account.view.platform

import android.os.Bundle

import com.bytedance.sdk.account.m.b.d_2
import com.bytedance.sdk.account.m.b.f_2
import com.bytedance.sdk.account.platform.api.c_2
import com.ep.android.m_account.view.platform.dyapi.DyEntryActivity

class DyAuthorizeActivity : BaseAuthorizeActivity() {

    private lateinit var dyService: c_2
    private var authHelper: com.bytedance.sdk.account.m.a? = null

    override fun authorize(): Boolean {
        platform = "aweme_v2"
        dyService = d_2.a(c_2::class.java)
        authHelper = object : com.bytedance.sdk.account.m.a(authContext) {
            override fun b(bundle: Bundle) {
                // A missing auth_code becomes an empty string instead of null.
                val authCode = bundle.getString("auth_code") ?: ""
                onAuthCode(authCode)
            }

            override fun b(msg: com.bytedance.sdk.account.m.b.c_2) {
                onAuthMessage(msg)
            }
        }
        val request = f_2()

        // An anonymous HashSet subclass seeds the set with one entry in its init block.
        request.a = object : HashSet<String>() {
            init {
                this.add("user_info")
            }
        }
        request.d = "douyin"
        request.e = DyEntryActivity::class.java.name

        if (authType == 0) {
            request.c = object : HashSet<String>() {
                init {
                    this.add("mobile")
                }
            }
        }

        // The activity itself is passed to the service along with the request and callback.
        return dyService.a(this@DyAuthorizeActivity, request, authHelper)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards the lateinit field, which stays unset if authorize never ran.
        if (::dyService.isInitialized) {
            dyService.onDestroy()
        }
        authHelper = null
    }
}

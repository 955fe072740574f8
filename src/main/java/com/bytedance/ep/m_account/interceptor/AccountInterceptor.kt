/*
 * Post-processes responses passing through the network chain. intercept forwards the request and,
 * when response.d() holds, hands both to handleResponse, which reads JSON bodies and acts on two
 * status codes through AccountService. Requests whose request.b() contains either tracking host or
 * "/passport/" are left alone. Any exception while reading or parsing is reported to EnsureManager
 * and swallowed, so the caller still gets the unchanged response.
 */
package com.bytedance.ep.m_account.interceptor

import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.utils.LoginDialogHelper
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b.c_2
import com.bytedance.retrofit2.c.a_2
import com.bytedance.retrofit2.d.f
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.token.StringPair
import org.json.JSONObject

/**
 * 根据接口返回的 status_code 处理会话过期和用户封禁
 */
class AccountInterceptor : a_2 {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * When the hotfix proxy reports isSupported, its result replaces this whole method. Otherwise
     * the response is returned exactly as received, and handleResponse only adds side effects.
     */
    override fun a(chain: a_2.a_3): v<*> {
        var patchProxyResult =
            PatchProxy.proxy(
                arrayOf<Any>(chain),
                this,
                changeQuickRedirect,
                false,
                5745
            )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as v<*>
        }
        val request = chain.a()
        val response = chain.a(request)
        if (response.d()) {
            // 请求成功后再处理返回
            handleResponse(request, response)
        }
        return response
    }

    private fun handleResponse(request: c_2, response: v<*>?) {
        if(PatchProxy.proxy(arrayOf(request, response),this,changeQuickRedirect,false,5744).isSupported)return
        if (response == null) return
        try {
            val typedByteArray = response.e() as? f
            // Non-JSON content, or a body that is not of type f, ends processing before any body
            // bytes are decoded.
            val isJson = typedByteArray?.a()?.contains("application/json") == true
            if (!isJson) return
            if (request.b().contains("tracking-a.example/") || request.b()
                    .contains("tracking-b.example/")
            ) {
                // 日志埋点接口不需要处理
                return
            }
            if(request.b().contains("/passport/")) {
                // passport 接口不走全局拦截
                return
            }
            // The body is decoded as UTF-8. A body that is not a JSON object makes JSONObject
            // throw, and the catch below absorbs it.
            val bodyString = String((response.e() as f).g(), Charsets.UTF_8)
            val jsonObject = JSONObject(bodyString)
            // A missing key yields null, and opt keeps the raw JSON type, so only an integer can
            // match the branches below; a string "11002" matches neither.
            val statusCode = jsonObject.takeIf {
                it.has("status_code")
            }?.opt("status_code")
            when (statusCode) {
                11002 -> {
                    // Each element of request.c() becomes a StringPair built from its a() and b().
                    // A null list is passed on as an empty one.
                    AccountService.sessionExpire(request.b(), request.c()?.mapTo(arrayListOf()) { StringPair(it.a(),it.b()) }
                        ?: arrayListOf())
                }
                11007 -> {
                    LogHelper.debug("AccountInterceptor", "用户封禁, statusCode=$statusCode")
                    // Logout runs before any navigation, and only when the current user is logged
                    // in.
                    if (AccountService.getCurUser().areLogin) {
                        LogHelper.debug("AccountInterceptor", "用户封禁，退出登录")
                        AccountService.logout()
                    }
                    // If getTopActivity returns null, no navigation happens.
                    if (!LoginDialogHelper.getNotPopUntilHomeWhiteList().contains(request.m())) {
                        // 不在白名单内的请求跳回首页
                        AppHolder.getTopActivity()?.let {
                            RouterUtils.openHomeTarget(it, "study")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            EnsureManager.ensureNotReachHere(e)
        }
    }
}

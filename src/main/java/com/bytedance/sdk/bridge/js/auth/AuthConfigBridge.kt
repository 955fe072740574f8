/*
 * Handles a page's config and appConfig calls, which behave the same. The page's client id and its
 * URL's host are sent to the config service at the options' base URL on a new thread. On success
 * the granted method names are stored for that exact URL and echoed back, and every outcome
 * reaches the page through the call's callback.
 */
package com.bytedance.sdk.bridge.js.auth

import android.net.Uri
import com.bytedance.sdk.bridge.BridgeEnvironment
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.bytedance.sdk.bridge.model.BridgeCallContext
import com.bytedance.ttnet.utils.RetrofitUtils
import org.json.JSONObject

/**
 * The page's "config" call (see BridgeIndex_authjs_bridge): with its client id, the page asks the
 * JS SDK config service which bridge methods its domain may call; those are granted to the page's
 * URL in [AuthUrlStore] until the page starts loading again.
 */
class AuthConfigBridge {
    fun config(context: BridgeCallContext, params: JSONObject?) {
        requestConfig(context, params)
    }

    fun appConfig(context: BridgeCallContext, params: JSONObject?) {
        requestConfig(context, params)
    }

    private fun requestConfig(context: BridgeCallContext, params: JSONObject?) {
        val url = context.url
        // client_id is read first, and clientID only when client_id is missing or empty. An empty
        // id either way fails the call before any request is sent.
        val clientId = params?.optString("client_id").takeUnless { it.isNullOrEmpty() }
            ?: params?.optString("clientID")
        val domain = url?.let { Uri.parse(it).host }
        if (url == null || clientId.isNullOrEmpty() || domain.isNullOrEmpty()) {
            context.callback(BridgeDelegate.result(BridgeDelegate.CODE_FAILED, "client_id and a page domain are needed"))
            return
        }
        Thread {
            val result = try {
                val body = RetrofitUtils.a(BridgeEnvironment.options.baseUrl, ConfigRequestApi::class.java)
                    .getConfig(mapOf("client_id" to clientId, "partner_domain" to domain)).a().e()
                val json = JSONObject(body)
                val data = json.optJSONObject("data")
                // A grant needs both a "success" message and a data object. Otherwise the server's
                // message is returned as the failure text.
                if (json.optString("message") != "success" || data == null) {
                    BridgeDelegate.result(BridgeDelegate.CODE_FAILED, json.optString("message"))
                } else {
                    val info = JsPrivilegeInfo()
                    val calls = data.optJSONArray("call")
                    for (i in 0 until (calls?.length() ?: 0)) {
                        info.exactMethods.add(calls!!.optString(i))
                    }
                    // The entry is keyed by the full URL string, so the same page with another
                    // query string gets no grant from it.
                    AuthUrlStore.privilegeMap[url] = info
                    BridgeDelegate.result(BridgeDelegate.CODE_SUCCESS, null, JSONObject().put("call", calls))
                }
            } catch (e: Exception) {
                // Network and JSON failures become CODE_FAILED with the exception's message, and
                // nothing is stored.
                BridgeDelegate.result(BridgeDelegate.CODE_FAILED, e.message)
            }
            context.callback(result)
        }.start()
    }
}

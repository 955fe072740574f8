/*
 * Configures the seclink component once at startup and connects its network requests to the app's
 * own HTTP stack. init passes in the app id, the update flag, a logging adapter, a settings
 * switch, an optional safe host and an exception reporter, and registers SeclinkBridgeImpl last.
 * The bridge copies a JSONObject of parameters into a map and posts it to the given URL through
 * SeclinkDataApi. The reply is delivered either later through ResponseCallback or returned
 * directly as the body string.
 */
package com.bytedance.ep.m_web.seclink

import android.content.Context
import com.bytedance.common.utility.b.c_2
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.m_web.auth.AuthManager
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.LogHelper
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.ttnet.utils.RetrofitUtils
import com.bytedance.webx.seclink.a_2
import com.bytedance.webx.seclink.a.b_2
import org.json.JSONObject

object SeclinkManager {
    @JvmStatic
    private fun reportException(exception: Exception){
        // Runs from the handler registered in init; the "seclink_ext" tag groups these reports.
        EnsureManager.ensureNotReachHere(exception, "seclink_ext")
    }

    fun setEnabled(enabled: Boolean) {
        a_2.a(enabled)
    }

    fun init(context: Context) {
        // 初始化
        a_2.a(context, AppConfig.getAppId().toString(), "", "")
        a_2.a(c_2.a())
        a_2.b(AppConfig.hasUpdate)
        a_2.a(LogAdapter())
        // When bds_sec_link_enable is missing from main_settings, the default true is passed.
        a_2.a((SettingsFacade.getInstance().getSettingOrDefault(
                "bds_sec_link_enable",
                true, "main_settings")))
        val safeHost = AuthManager.getSafeHost()
        // An empty safe host is skipped rather than passed on as a host value.
        if (safeHost.isNotEmpty()) {
            a_2.a(safeHost)
        }

        a_2.a {
            reportException(it)
        }

        a_2.a(SeclinkBridgeImpl())
    }

    private class SeclinkBridgeImpl : b_2 {
        override fun a(
                url: String?,
                params: JSONObject?,
                callback: b_2.a_2?
        ) {
            // A null or empty URL, or null params, does nothing at all, so the callback is never
            // invoked and a caller waiting on it gets no answer.
            if (!url.isNullOrEmpty() && params != null) {
                val api =
                        RetrofitUtils.a(
                                "",
                                SeclinkDataApi::class.java
                        )
                val map = hashMapOf<String, Any>()
                // Each JSON value is copied as it is, so nested JSONObject or JSONArray values
                // reach the body unconverted.
                for (key in params.keys()) {
                    map[key] = params.get(key)
                }
                // The complete URL travels through @Url, and false is passed for the
                // AddCommonParam flag.
                val call = api.executePost(url, map, false)
                call.a(ResponseCallback(callback))
            }
        }

        @Throws(Exception::class)
        override fun a(
                url: String?,
                params: JSONObject?
        ): String {
            // Unlike the callback overload, invalid input here returns an empty string instead of
            // doing nothing.
            if (!url.isNullOrEmpty() && params != null) {
                val api =
                        RetrofitUtils.a(
                                "",
                                SeclinkDataApi::class.java
                        )
                val map = hashMapOf<String, Any>()
                for (key in params.keys()) {
                    val obj = params.get(key)
                    map[key] = obj
                }
                val call = api.executePost(url, map, false)
                val response = call.a()
                return response.e()
            }
            return ""
        }

        private class ResponseCallback(private val callback: b_2.a_2?) : e<String> {
            override fun onFailure(call: com.bytedance.retrofit2.b_2<String>?, error: Throwable?) {
                // A null error passes a null message.
                callback?.b(error?.message)
            }

            override fun onResponse(call: com.bytedance.retrofit2.b_2<String>?, response: v<String>?) {
                // Because toString is applied to a nullable result, a null response or body
                // reaches the callback as the text "null", not as null.
                callback?.a(response?.e().toString())
            }

        }
    }


    /**
     * Routes each logging override to the matching LogHelper level, and the throwable overload to
     * errorWithThrowable.
     */
    private class LogAdapter : com.bytedance.webx.a.a.a_2 {
        override fun a(tag: String, msg: String) {
            LogHelper.debug(tag, msg)
        }

        override fun b(tag: String, msg: String) {
            LogHelper.info(tag, msg)
        }

        override fun c(tag: String, msg: String) {
            LogHelper.error(tag, msg)
        }

        override fun a(tag: String, msg: String, throwable: Throwable?) {
            LogHelper.errorWithThrowable(tag, msg, throwable)
        }
    }
}

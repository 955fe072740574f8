/*
 * Implements a() from a_2. It builds a query URL from ClassroomConfig2 app properties, posts to it
 * with post, checks the reply, and wraps the data section's settings in a b_2. The default b_2 is
 * returned when NetworkUtils.b is false, when p.a accepts the reply, when the message is not
 * success, or when anything throws. Callers therefore always receive a response object and never
 * see an exception from a().
 */
package com.edu.classroom.base.settings

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.k
import com.bytedance.common.utility.p
import com.bytedance.news.common.settings.api.a_2
import com.bytedance.news.common.settings.api.b_2
import com.bytedance.news.common.settings.api.d
import com.edu.classroom.base.config.ClassroomConfig2
import org.json.JSONObject

internal class SettingsFetcher : a_2 {
    override fun a(): b_2 {
        var response = b_2()
        try {
            // When NetworkUtils.b reports false for the application context, no request is made
            // and the default response is returned.
            if (!NetworkUtils.b(ClassroomConfig2.instance.context.applicationContext)) {
                return response
            }
            // Each query value is read from ClassroomConfig2 when the string is built, so every
            // fetch uses the current install and device ids.
            var requestUrl = "http://settings.example/service/settings/v3/" +
                    "?aid=${ClassroomConfig2.instance.appProperty.aid}" +
                    "&iid=${ClassroomConfig2.instance.appProperty.installId()}" +
                    "&device_id=${ClassroomConfig2.instance.appProperty.deviceId()}" +
                    "&channel=${ClassroomConfig2.instance.appProperty.channel}" +
                    "&device_platform=android" +
                    "&version_code=${ClassroomConfig2.instance.appProperty.appVersionCode}" +
                    "&caller_name=classroom" +
                    "&ctx_infos=${com.bytedance.news.common.settings.api.a.a_2.a(ClassroomConfig2.instance.context.applicationContext).a()}"
            if (p.a(requestUrl).not()) {
                if (requestUrl.startsWith("https").not()) {
                    if (requestUrl.startsWith("http")) {
                        requestUrl = requestUrl.replaceFirst(Regex("http"), "https")
                    }
                }
            }

            val responseString = post(requestUrl)
            // post returns an empty string on failure; whenever p.a(responseString) is true, the
            // default response is returned before any JSON parsing.
            if (p.a(responseString)) {
                return response
            }
            val json = JSONObject(responseString)
            if (!isSuccess(json)) {
                return response
            }
            // parse json
            val data = json.optJSONObject("data")
            // data comes from a Java call as a platform type, so a missing data object throws
            // here. The outer catch then turns that into the default response.
            val setting = data.optJSONObject("settings")
            val clientSettings = d(setting, null)
            // A new b_2 replaces the default only after all reads succeed. Its a field is set to
            // true alongside the settings, vid_info and ctx_infos values.
            response = b_2().also {
                it.b = clientSettings
                it.a = true
                it.c = data.optJSONObject("vid_info")
                it.d = data.optString("ctx_infos")
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return response
    }

    /**
     * Returns false for null input or when message is anything other than exactly success,
     * including an absent message, which optString reads as an empty string.
     */
    private fun isSuccess(json: JSONObject?): Boolean {
        return json != null && "success" == json.optString("message")
    }

    /**
     * Sends an empty JSON object, {} as two UTF-8 bytes, passed through
     * com.bytedance.frameworks.a.a.b_2.a and posted with JSON and gzip headers. Any Throwable or
     * null reply becomes an empty string.
     */
    private fun post(url: String): String {
        var response: String? = null
        try {
            val body = JSONObject().toString()
            val bytes = body.toByteArray(charset("UTF-8"))
            val data = com.bytedance.frameworks.a.a.b_2.a(bytes, bytes.size)
            val headers = hashMapOf(
                "Content-Encoding" to "gzip",
                "Content-Type" to "application/json",
            )
            if (ClassroomConfig2.instance.networkConfig.debug) {
                headers["x-use-boe"] = "1"
            }
            val options = k.a_2().apply {
                this.a = true
            }
            response = k.b().a(url, k.a(data), headers, options)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return response ?: ""
    }
}

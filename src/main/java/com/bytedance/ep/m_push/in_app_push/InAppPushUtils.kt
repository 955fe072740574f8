/*
 * Turns raw push JSON into a model, picks the view for a banner, maps a channel name to a push
 * type and sends a foreground report to the push service, whose outcome is only logged.
 * InAppPushManager calls parseModel and createView when showing, and calls reportEnterToForeground
 * from its foreground listener.
 */
package com.bytedance.ep.m_push.in_app_push

import android.content.Context
import com.bytedance.ep.i_push.in_app_push.model.BaseInAppPushModel
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.api.push.PushResponse
import com.bytedance.ep.rpc_idl.rpc.PushService
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.google.gson.JsonSyntaxException
import org.json.JSONException
import org.json.JSONObject

internal object InAppPushUtils {

    /**
     * The request is sent once; its callback only logs success or failure, and nothing retries it.
     */
    fun reportEnterToForeground() {
        val service = ApiServiceFactory.createService(PushService::class.java)
        service.push()
            .a(EnterForegroundReportCallback())
    }

    private class EnterForegroundReportCallback : com.bytedance.retrofit2.e<ApiResponse<PushResponse>> {
        override fun onFailure(call: com.bytedance.retrofit2.b_2<ApiResponse<PushResponse>>?, t: Throwable?) {
            AppLogger.debug("InAppPushUtils", "reportEnterToForeground fail")
        }

        override fun onResponse(
            call: com.bytedance.retrofit2.b_2<ApiResponse<PushResponse>>?,
            res: com.bytedance.retrofit2.v<ApiResponse<PushResponse>>?
        ) {
            // Counted as successful only when the response is non-null, passes its own check and
            // carries a result whose isApiOk is true.
            if (res != null && res.d() && res.e()?.isApiOk == true) {
                AppLogger.debug("InAppPushUtils", "reportEnterToForeground Successful")
            } else {
                AppLogger.debug("InAppPushUtils", "reportEnterToForeground unSuccessful")
            }
        }
    }

    fun getPushType(channel: String?): Int {
        // 1 is the only type parseModel turns into a model; every other channel, null included,
        // maps to -1.
        return when (channel) {
            "im" -> 1
            else -> -1
        }
    }

    /**
     * Returns the message with extra_str replaced by its parsed object. A missing extra_str or
     * invalid outer JSON gives null, while an invalid inner string becomes an empty object.
     */
    fun parseMessage(message: String): JSONObject? {
        return try {
            val jsonObject = JSONObject(message)
            val extraStr = jsonObject.getString("extra_str")
            val extraObject = parseExtraStr(extraStr)
            jsonObject.put("extra_str", extraObject)
        } catch (e: JSONException) {
            AppLogger.error("InAppPushUtils", e.toString())
            null
        }
    }

    fun parseExtraStr(extraStr: String): JSONObject {
        return try {
            // Unescapes backslash-escaped quotes before parsing, so {\"a\":1} becomes {"a":1}.
            val correctedExtraStr = extraStr.replace("\\\"", "\"")
            JSONObject(correctedExtraStr)
        } catch (e: JSONException) {
            AppLogger.error("InAppPushUtils", e.toString())
            JSONObject()
        }
    }

    /**
     * Only type 1 is parsed, with Gson into IMInAppPushModel. Malformed JSON is logged and gives
     * null, which makes showInActivity return without showing anything.
     */
    fun parseModel(message: String, type: Int): BaseInAppPushModel? {
        return try {
            when (type) {
                1 -> {
                    GsonHolder.getInstance().getGson().fromJson(message, IMInAppPushModel::class.java)
                }

                else -> {
                    null
                }
            }
        } catch (e: JsonSyntaxException) {
            AppLogger.error("InAppPushUtils", e.toString())
            null
        }
    }

    fun createView(type: Int, context: Context): InAppPushView? {
        return DefaultInAppPushView(context) as? InAppPushView
    }
}

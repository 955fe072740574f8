/*
 * Sends a debug event named android_debug_info through the app log service, carrying a tag, a
 * message and, when a throwable is given, its stack trace as text, and also writes the message to
 * the local logger.
 */
package com.bytedance.ep.business_utils.debug

import android.util.Log
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.utils.logging.AppLogger
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object AppLogDebugUtil {
    /**
     * 上报applog
     * @see sendDebugEvent
     */
    fun logDebug(tag: String, msg: String) {
        sendDebugEvent(tag, msg, null)
    }

    /**
     * 上报一条纯debug用的埋点
     * 禁止上传不必要的信息.
     */
    @JvmStatic
    fun sendDebugEvent(tag: String, msg: String, e: Throwable?) {
        // Any exception while building or sending the event is swallowed, and only a fixed failure
        // line is logged.
        try {
            val service = AppLogServiceLocator.getService()
            // With no service the event is skipped, but the local log line below is still written.
            if (service != null) {
                val paramObj = JSONObject()
                paramObj.put("tag", tag)
                paramObj.put("msg", msg)

                if (e != null) {
                    val stackTrace = Log.getStackTraceString(e)
                    paramObj.put("stacktrace", stackTrace)
                }

                service.onEventV3("android_debug_info", paramObj)
            }
            AppLogger.info(tag, msg)
        } catch (e: Exception) {
            AppLogger.info("AppLogDebugUtil", "failed to send debug applog")
        }
    }
}

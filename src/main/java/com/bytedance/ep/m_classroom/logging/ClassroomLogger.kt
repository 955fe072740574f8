/*
 * Writes each classroom log message twice: once as text to LogHelper under the classroom_ep_log
 * tag, and once as JSON passed to ApmMonitor. The JSON carries room, user, device, channel and
 * version fields taken from ClassroomConfig2, plus the bundle's entries. reportInvalidLessonToast
 * is a separate LogEvent with the given params.
 */
package com.bytedance.ep.m_classroom.logging

import android.os.Bundle
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.LogHelper
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject

object ClassroomLogger {

    fun logMessage(msg: String, extra: Bundle?) {
        // Any Throwable from either call, including config access, goes to EnsureManager instead
        // of reaching the caller.
        try {
            LogHelper.info("classroom_ep_log", buildLogText(msg, extra))
            com.bytedance.apm.ApmMonitor.a("classroom_ep_log", buildEventJson(msg, extra))
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        }
    }

    private fun buildLogText(msg: String, extra: Bundle?) =
        extra?.let { bundle ->
            val keys = bundle.keySet()
            // The key/value text is built only when a bundle is given; with a null bundle the log
            // line is msg alone.
            var text = "$msg:"
            // Pairs are appended with no separator. For example, msg "join" with a=1 and b=2 gives
            // "join:a=1b=2", in whatever order keySet yields the keys.
            keys.forEach { key ->
                text += "$key=${bundle.get(key)}"
            }
            text
        } ?: msg

    private fun buildEventJson(msg: String, extra: Bundle?) = ClassroomConfig2.instance.let {
        JSONObject()
            .put("event", msg)
            .put("room_id", it.appId)
            .put("user_id", it.accountInfo.userId())
            .put("scene", it.channel.lowercase())
            .put("did", TeaAgent.getServerDeviceId())
            .put("channel", ChannelUtil.getChannel())
            .put("update_version", AppConfig.getUpdateVersionCode())
            .put("switch_boe", it.networkConfig.debug)
            .apply {
                // Extras are put after the fixed fields, so an extra key such as "event" or
                // "room_id" overwrites that field.
                extra?.keySet()?.forEach {
                    put(it, extra.get(it))
                }
            }
    }

    fun reportInvalidLessonToast(params: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain("invalid_lesson_toast_show")
            .addAll(params)
            .flush()
    }
}

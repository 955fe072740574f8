/*
 * Forwards analytics from the casting SDK to LogEvent and reports each accepted event twice: once
 * under its own name, and once under the shared name "byte_cast" with the original name in
 * byte_cast_event_name. Calls with a blank name or a null payload are dropped before anything is
 * logged. Each builder chain is logged and then flushed at once.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.zaltatro.cast.common.api.IMonitor
import com.zaltatro.cast.proxy.Event
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.utils.booleanToInt

import org.json.JSONObject

object CastMonitor2 : IMonitor, com.zaltatro.cast.proxy.IMonitor {
    override fun onAppLogEvent(eventName: String?, eventParams: JSONObject?) {
        if (eventName.isNullOrBlank() || eventParams == null)
            return
        val params = hashMapOf<String, Any?>()
        eventParams.keys().forEach { key ->
            params[key] = eventParams.opt(key)
        }
        // A JSON object with no keys produces nothing, so empty events are never sent.
        if (params.isEmpty())
            return
        LogEvent.EventBuilder.createWithName(eventName)
            .addAll(params)
            .log()
            .flush()
        LogEvent.EventBuilder.createWithName("byte_cast")
            .addString("byte_cast_event_name", eventName)
            .addAll(params)
            .log()
            .flush()
    }

    /**
     * Non-positive timestamps and cost times are reported as -1; for example, a costTime of 0
     * becomes -1 while 250 is passed through.
     */
    private fun buildEventParams(event: Event) = mapOf(
        "timestamp" to if (event.timestamp <= 0) -1L else event.timestamp,
        "cost_time" to if (event.costTime > 0) event.costTime else -1L,
        "success" to event.success.booleanToInt()
    )

    override fun onEvent(eventName: String?, event: Event?) {
        if (eventName.isNullOrBlank() || event == null)
            return
        LogEvent.EventBuilder.createWithName(eventName)
            .addAll(buildEventParams(event))
            .log()
            .flush()
        LogEvent.EventBuilder.createWithName("byte_cast")
            .addString("byte_cast_event_name", eventName)
            .addAll(buildEventParams(event))
            .log()
            .flush()
    }

    override fun onException(eventName: String?, e: java.lang.Exception?) {
        if (eventName.isNullOrBlank() || e == null)
            return
        // Exceptions are reported only under byte_cast, carrying the exception message or an empty
        // string when it has none.
        LogEvent.EventBuilder.createWithName("byte_cast")
            .addString("byte_cast_event_name", eventName)
            .addString("", e.message ?: "")
            .log()
            .flush()
    }


}

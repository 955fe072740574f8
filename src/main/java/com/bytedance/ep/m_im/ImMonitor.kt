/*
 * Adapts the IM SDK's monitoring interface, installed by IMService.init, to the app's
 * MonitorReporter. Status rates, debug logs, SLA reports, API errors, durations, common logs and
 * IM events are forwarded unchanged or repacked. The count, info log, object, exception and Tea
 * event callbacks are ignored, and the Tea sampling query is answered with false.
 */
package com.bytedance.ep.m_im

import com.bytedance.ep.business_utils.monitor.MonitorReporter
import com.bytedance.im.core.metric.IImMonitor
import org.json.JSONObject

class ImMonitor : IImMonitor {

    override fun monitorStatusRate(name: String?, code: Int, extra: JSONObject?) {
        MonitorReporter.reportStatusRate(name, code, extra)
    }

    override fun monitorDebugLog(tag: String?, message: String?, throwable: Throwable?) {
        MonitorReporter.reportDebugLog(tag, message, throwable)
    }

    override fun monitorSLA(eventId: Long, localStatus: Long, errorType: String?,
                            errorDesc: String?, apiKey: String?, duration: Int,
                            extra: JSONObject?) {
        MonitorReporter.reportSla(eventId, localStatus, errorType, errorDesc,
            apiKey, duration, extra)
    }

    override fun monitorOnCount(count: String?, scene: String?, value: Float) {
    }

    override fun monitorApiError(scene: Long, code: Long, errorType: String?, errorDesc: String?,
                                 host: String?, isSlardarUpload: Int, extra: JSONObject?) {
        MonitorReporter.reportApiError(scene, code, errorType, errorDesc,
            host, isSlardarUpload, extra)
    }

    override fun monitorInfoLog(tag: String?, message: String?, throwable: Throwable?) {
    }

    override fun monitorObject(`object`: Any?) {
    }

    override fun monitorException(throwable: Throwable?) {
    }

    override fun monitorTeaEvent(eventName: String?, params: JSONObject?) {
    }

    override fun monitorTeaEvent(eventName: String?, event: JSONObject?, sample: Float) {
    }

    override fun monitorTeaEvent(eventName: String?, event: JSONObject?, isSample: Boolean) {
    }

    /**
     * Answers false for any event name and sample rate, which matches the empty Tea event handlers
     * above.
     */
    override fun hasTeaEventChance(eventName: String?, sample: Float): Boolean {
        return false
    }

    override fun monitorDuration(serviceName: String?, durationParams: JSONObject?, logParams: JSONObject?) {
        MonitorReporter.reportDuration(serviceName, durationParams, logParams)
    }

    override fun monitorCommonLog(logTypeStr: String?, serviceName: String?, logParams: JSONObject?) {
        MonitorReporter.reportLogWithService(logTypeStr, serviceName, logParams)
    }

    /**
     * Flattens serviceName, name and every params entry into one JSON object reported under
     * category "im_event", and converts log separately through mapToJson. Params are put last, so
     * a params key "service" or "name" overwrites the fixed field: serviceName "s" with params
     * {"name":"x"} yields {"service":"s","name":"x"}. JSONObject.put with a null value removes the
     * key, so a null serviceName leaves "service" out.
     */
    override fun monitorIMEvent(serviceName: String?, name: String?, params: MutableMap<String, Any>?,
                                log: MutableMap<String, Any>?) {
        MonitorReporter.reportCategoryMetric("im_event", JSONObject().apply {
            put("service", serviceName)
            put("name", name)
            params?.forEach {
                put(it.key, it.value)
            }
        }, null, IMService.mapToJson(log))
    }

}

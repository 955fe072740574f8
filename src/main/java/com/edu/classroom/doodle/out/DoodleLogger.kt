/*
 * Logging contract supplied by the host app. DoodleContainerView.init hands it to LogFacade, which
 * passes it events, errors, metrics and timestamps.
 */
package com.edu.classroom.doodle.out

import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

/**
 * 日志输出接口
 */
interface DoodleLogger {
    /**
     * 监控服务上报，参数均可为空
     */
    @Throws(JSONException::class)
    fun monitorMetric(category: JSONObject? = null, metric: JSONObject? = null, extra: JSONObject? = null)

    /**
     * 获取日志时间
     */
    fun getTimestamp(): Long

    /**
     * 输出错误事件
     */
    fun logError(serviceName: String, e: Throwable? = null, bundle: Bundle? = null)

    /**
     * Reports a plain tag and message pair, without the Bundle or JSON payload the other reporting
     * methods take.
     */
    fun monitorProperty(tag: String, message: String)

    /**
     * 输出事件
     */
    fun monitorEvent(serviceName: String, bundle: Bundle?)
}

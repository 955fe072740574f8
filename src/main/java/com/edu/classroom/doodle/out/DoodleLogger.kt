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
    fun monitorService(label: JSONObject? = null, log: JSONObject? = null, headers: JSONObject? = null)

    /**
     * 获取日志时间
     */
    fun getTimestamp(): Long

    /**
     * 输出错误事件
     */
    fun monitorErrorEvent(message: String, tr: Throwable? = null, extra: Bundle? = null)

    /**
     * Unlike the other methods, this one has no default arguments and both values must be
     * non-null.
     */
    fun monitorProperty(key: String, value: String)

    /**
     * 输出事件
     */
    fun monitorEvent(msg: String, extra: Bundle)
}

/*
 * Pairs a log type, tt_quality by default, with the JSON parameters that buildLog supplies.
 */
package com.bytedance.ep.qualitystat.data

import org.json.JSONObject

class QualityLog constructor(

    // 日志类型
    private val logType: String = "tt_quality",
    // 通用参数
    private val params: JSONObject
) {
    fun getLogType(): String = logType

    fun getParams(): JSONObject = params
}

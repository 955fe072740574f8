/*
 * Turns one FullParam into a QualityLog, QualityEvent2 or EventParam, converting it to JSON only
 * once and reusing that object across every build call. The two event builders sort entries into
 * category, metric and extra objects, flattening nested objects into the same three buckets.
 * buildEvent works on the convertJson result and honours the extra_ prefix. buildNamedEvent splits
 * the unconverted object with no extra rule, so its extra object stays empty.
 */
package com.bytedance.ep.qualitystat.data

import com.bytedance.ep.qualitystat.util.convertJson
import com.bytedance.ep.qualitystat.util.forEachEntry
import org.json.JSONObject

class QualityEventBuilder2 constructor(
    val fullParam: FullParam,
    private val debugEnabled: Boolean = false // 是否开启调试模式
) {
    fun isDebugEnabled(): Boolean {
        return debugEnabled
    }

    /**
     * Lazy, so toJsonObject2 runs at most once. buildLog and the raw mode of buildEventParam hand
     * out this same instance.
     */
    private val jsonObjectLazy = lazy { fullParam.toJsonObject2() }

    fun buildLog(): QualityLog {
        return QualityLog(params = getJsonObject2())
    }

    fun buildEvent(): QualityEvent2 {
        val category = JSONObject()
        val metric = JSONObject()
        val extra = JSONObject()
        splitFieldsWithExtra(getJsonObject2().convertJson(), category, metric, extra)
        return QualityEvent2("ep_dev_event", category, metric, extra)
    }

    fun buildNamedEvent(eventName: String): QualityEvent2 {
        val category = JSONObject()
        val metric = JSONObject()
        val extra = JSONObject()
        splitFields(getJsonObject2(), category, metric, extra)
        return QualityEvent2(eventName, category, metric, extra)
    }

    /**
     * 构造事件信息
     * @param eventName 事件名称
     * @param mode 1: 转换后的参数，其他: 原始参数
     */
    fun buildEventParam(eventName: String = "ep_dev_event", mode: Int = 1): EventParam {
        // With mode 1 the payload is the converted JSON. With any other value, such as 0, it is
        // the cached raw object itself.
        return if (mode == 1) EventParam(eventName, getJsonObject2().convertJson()) else EventParam(
            eventName,
            getJsonObject2()
        )
    }

    // 顶层 "extra_" 前缀的字段放入 extra，嵌套对象按 splitFields 拆分
    private fun splitFieldsWithExtra(
        source: JSONObject,
        category: JSONObject,
        metric: JSONObject,
        extra: JSONObject
    ) {
        source.forEachEntry { key, value ->
            when {
                value is JSONObject -> {
                    // Nested objects go through splitFields, so extra_ keys inside them land in
                    // category or metric. A repeated key overwrites the earlier value.
                    splitFields(value, category, metric, extra)
                }

                key.startsWith("extra_") -> {
                    extra.putOpt(key, value)
                }

                // Integer is not in this list, so {"count": 3} goes to category while {"cost": 3L}
                // goes to metric.
                value is Float || value is Double || value is Long -> {
                    metric.putOpt(key, value)
                }

                else -> {
                    category.putOpt(key, value)
                }
            }
        }
    }

    private fun splitFields(
        source: JSONObject,
        category: JSONObject,
        metric: JSONObject,
        extra: JSONObject
    ) {
        // Same rules as splitFieldsWithExtra without the extra_ branch. putOpt skips null values.
        source.forEachEntry { key, value ->
            when {
                value is JSONObject -> {
                    splitFields(value, category, metric, extra)
                }

                value is Float || value is Double || value is Long -> {
                    metric.putOpt(key, value)
                }

                else -> {
                    category.putOpt(key, value)
                }
            }
        }
    }

    private fun getJsonObject2(): JSONObject {
        return jsonObjectLazy.value
    }
}

/*
 * Holds an event name plus three JSON objects for category, metric and extra fields, each exposed
 * through a plain getter.
 */
package com.bytedance.ep.qualitystat.data

import org.json.JSONObject

class QualityEvent2 constructor(
    private val eventName: String,
    private val category: JSONObject,
    private val metric: JSONObject,
    private val extra: JSONObject
) {
    fun getEventName(): String = eventName

    fun getCategory(): JSONObject = category

    fun getMetric(): JSONObject = metric

    fun getExtra(): JSONObject = extra
}

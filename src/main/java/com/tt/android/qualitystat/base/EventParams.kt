package com.tt.android.qualitystat.base

import org.json.JSONObject

/**
 * Collects an event's parameters from JSON objects and single values; later values win.
 */
class EventParams(capacity: Int = 8) {
    private val values = LinkedHashMap<String, Any?>(capacity)

    fun putAll(json: JSONObject?): EventParams = apply {
        json?.keys()?.forEach { values[it] = json.opt(it) }
    }

    fun combine(json: JSONObject?): EventParams = putAll(json)

    fun put(key: String, value: Any?): EventParams = apply { values[key] = value }

    fun build(): JSONObject {
        val json = JSONObject()
        values.forEach { (key, value) -> json.putOpt(key, value) }
        return json
    }
}

/*
 * Collects an event's fields and extras in two insertion-ordered maps; each setter replaces the
 * earlier value under its key and returns the builder for chaining. build makes a new JSONObject
 * on each call, so toString and each QualityStat call get their own object.
 */
package com.bytedance.ep.qualitystat.data

import org.json.JSONObject

/**
 * The parameters of one quality event: scene, status, codes, and extras kept apart, written out by
 * build() as one JSON object (extras under "extra").
 */
class QualityEventBuilder {
    private val params = LinkedHashMap<String, Any?>()
    private val extras = LinkedHashMap<String, Any?>()

    /**
     * Null until setStatus has been called.
     */
    val status: String?
        get() = params["status"] as String?

    fun setScene(scene: String): QualityEventBuilder = apply { params["scene"] = scene }

    fun setCategory(category: String): QualityEventBuilder = apply { params["category"] = category }

    fun setStatus(status: String): QualityEventBuilder = apply { params["status"] = status }

    fun setErrorCode(code: Int): QualityEventBuilder = apply { params["error_code"] = code }

    fun setHttpStatus(status: Int): QualityEventBuilder = apply { params["http_status"] = status }

    fun setServerErrCode(code: Int): QualityEventBuilder = apply { params["server_err_code"] = code }

    fun addExtra(key: String, value: Any?): QualityEventBuilder = apply { extras[key] = value }

    fun addExtras(map: Map<String, Any?>?): QualityEventBuilder = apply { map?.let { extras.putAll(it) } }

    fun build(): JSONObject {
        val json = JSONObject()
        // putOpt leaves out null values, so a param with a null value does not appear in the JSON.
        params.forEach { (key, value) -> json.putOpt(key, value) }
        if (extras.isNotEmpty()) {
            val extra = JSONObject()
            // Null extras are dropped as well, yet the extra object is added whenever the map is
            // non-empty, so extras that are all null give an empty extra.
            extras.forEach { (key, value) -> extra.putOpt(key, value) }
            json.put("extra", extra)
        }
        return json
    }

    override fun toString(): String = build().toString()
}

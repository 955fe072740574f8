package com.bytedance.ep.m_push.in_app_push

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the JSON texts that in-app push messages carry for their event reports.
 */
object EventReporter {

    /**
     * Returns null for a null, empty or malformed text.
     */
    fun parseJson(text: String?): JSONObject? {
        if (text.isNullOrEmpty()) {
            return null
        }
        return try {
            JSONObject(text)
        } catch (e: JSONException) {
            null
        }
    }
}

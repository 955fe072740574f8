/*
 * Builds a RetryPolicy from a JSON string. An empty or unparseable string keeps the defaults;
 * otherwise maxAttempts comes from collect_interval with fallback 2, and the two booleans come
 * from integer flags read by parseFlag.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

internal class DetectConfigParser : SettingsParser<RetryPolicy> {
    override fun parse(jsonString: String): RetryPolicy {
        val settings = RetryPolicy()

        if (jsonString.isEmpty()) return settings

        val json = try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            return settings
        }

        with(settings) {
            this.maxAttempts = json.optInt("collect_interval", 2)
            this.enableRetry = json.parseFlag("bandwidth_detect")
            this.enableReconnect = json.parseFlag("frame_detect")
        }
        return settings
    }

    /**
     * Only the value 1 counts as true, so 2 gives false, and a missing key uses the fallback 0,
     * which also gives false.
     */
    private fun JSONObject.parseFlag(name: String, defaultValue: Int = 0): Boolean {
        val value = optInt(name, defaultValue)
        return value == 1
    }
}

/*
 * Builds a TimeoutConfig whose timeoutSeconds comes from retest_interval, falling back to 30 when
 * the key is absent. Empty or unparseable input returns the untouched default instance.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

internal class RetestConfigParser : SettingsParser<TimeoutConfig> {
    override fun parse(jsonString: String): TimeoutConfig {
        val libraSettings = TimeoutConfig()
        if (jsonString.isEmpty()) return libraSettings
        val json = try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            return libraSettings
        }

        libraSettings.timeoutSeconds= json.optInt("retest_interval", 30)

        return libraSettings
    }
}

/*
 * Builds a FastModeConfig from JSON. Empty or unparseable input keeps enabled true; otherwise
 * use_fast_mode_playback sets it, which also defaults to true when absent.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

internal class FastModeConfigParser : SettingsParser<FastModeConfig> {
    override fun parse(jsonString: String): FastModeConfig {
        val config = FastModeConfig()
        if (jsonString.isEmpty()) return config
        val json = try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            return config
        }

        config.enabled = json.optBoolean("use_fast_mode_playback", true)

        return config
    }
}

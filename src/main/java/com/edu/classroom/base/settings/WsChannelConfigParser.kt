/*
 * Builds a WsChannelConfig from JSON. Empty or unparseable input keeps 5000; otherwise
 * ws_channel_timeout sets the value, which also falls back to 5000 when absent.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

internal class WsChannelConfigParser : SettingsParser<WsChannelConfig> {
    override fun parse(jsonString: String): WsChannelConfig {
        val libraSettings = WsChannelConfig()
        if (jsonString.isEmpty()) return libraSettings
        val json = try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            return libraSettings
        }

        libraSettings.wsChannelTimeout= json.optInt("ws_channel_timeout", 5000)

        return libraSettings
    }
}

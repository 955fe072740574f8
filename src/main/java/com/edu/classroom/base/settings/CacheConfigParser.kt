/*
 * Builds a CacheConfig from a JSON string. An empty or unparseable string yields the constructor
 * defaults. A parsed object takes each of the three values from its key, falling back to those
 * same defaults when the key is absent.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

internal class CacheConfigParser : SettingsParser<CacheConfig> {
    override fun parse(jsonString: String): CacheConfig {
        val largeSizeSettings = CacheConfig()
        if (jsonString.isEmpty()) return largeSizeSettings
        val json = try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            return largeSizeSettings
        }

        largeSizeSettings.enabled = json.optBoolean("class_video_open_preload", true)
        largeSizeSettings.maxPreloadSize = json.optInt("class_video_max_preload_size", 5242880)
        largeSizeSettings.maxLruSize = json.optInt("class_video_max_lru_size", 524288000)
        return largeSizeSettings
    }
}

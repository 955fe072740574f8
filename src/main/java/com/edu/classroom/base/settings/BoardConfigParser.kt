/*
 * Builds a PlaybackSettings from a JSON string, starting from a fresh default instance; only a
 * non-empty string that parses as a JSON object overwrites its six fields, and each field falls
 * back to the shown value when its key is absent.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

internal class BoardConfigParser : SettingsParser<PlaybackSettings> {
    override fun parse(jsonString: String): PlaybackSettings {
        val settings = PlaybackSettings()

        // An empty string would make the JSONObject constructor throw, so it returns the defaults
        // directly.
        if (jsonString.isEmpty()) return settings

        val json = try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            return settings
        }

        with(settings) {
            this.enableAnimation = json.optBoolean("bitmap_render", true)
            this.enableCache = json.optBoolean("black_board_bitmap_render", false)
            this.scaleFactor = json.optDouble("laser_pen_width", 8.0)
            this.maxWidth = json.optDouble("laser_pen_show_time_duration", 400.0)
            this.enableSound = json.optBoolean("enable_laser_cursor", true)
            this.retryLimit = json.optInt("board_stroke_plan", 0)
        }

        return settings
    }
}

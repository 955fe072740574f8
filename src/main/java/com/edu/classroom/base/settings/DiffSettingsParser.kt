/*
 * Builds a MediaSwitches from a JSON string. Empty or unparseable input keeps the defaults;
 * otherwise each of the four switches is read as an integer flag through parseFlag.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

internal class DiffSettingsParser : SettingsParser<MediaSwitches> {
    override fun parse(jsonString: String): MediaSwitches {
        val settings = MediaSwitches()

        if (jsonString.isEmpty()) return settings

        val json = try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            return settings
        }

        with(settings) {
            this.enableAudio = json.parseFlag("envelope_with_diff")
            this.enableVideo = json.parseFlag("signin_with_diff")
            this.enableChat = json.parseFlag("handup_with_diff")
            this.enableHandRaise = json.parseFlag("survey_with_diff")
        }

        return settings
    }

    /**
     * Unlike the DetectConfigParser version, the fallback here is 1, so a missing key turns the
     * switch on, while 0 or any other number turns it off.
     */
    private fun JSONObject.parseFlag(name: String, defaultValue: Int = 1): Boolean {
        val value = optInt(name, defaultValue)
        return value == 1
    }
}

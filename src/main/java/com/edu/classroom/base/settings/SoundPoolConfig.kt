/*
 * Holds one sound pool switch and sets it in place from JSON, returning the same instance.
 */
package com.edu.classroom.base.settings

import org.json.JSONObject

class SoundPoolConfig(
    var useSystemSoundPool: Boolean = true
) {
    fun parse(jsonString: String): SoundPoolConfig {

        try {
            val json = JSONObject(jsonString)
            // Only 1 enables it, and a missing key falls back to 1. Unparseable input leaves the
            // current value.
            this.useSystemSoundPool = json.optInt("use_system_soundpool", 1) == 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

}

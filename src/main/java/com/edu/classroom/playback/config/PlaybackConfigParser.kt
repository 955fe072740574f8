/*
 * Decodes a JSON string into PlaybackConfig through the shared Gson instance; decode just forwards
 * to parseConfig, so both calls give the same result.
 */
package com.edu.classroom.playback.config

import com.edu.classroom.base.config2.ModuleConfigBase
import com.edu.classroom.base.config2.ModuleDecoder
import com.edu.classroom.base.utils.GsonHolder

class PlaybackConfigParser : ModuleDecoder<PlaybackConfig> {
    override fun decode(configs: String): PlaybackConfig {
        return parseConfig(configs)
    }

    fun parseConfig(configs: String): PlaybackConfig {
        return GsonHolder.gson.fromJson(configs, PlaybackConfig::class.java)
    }

    companion object
}

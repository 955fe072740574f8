package com.edu.classroom.playback.config

import com.edu.classroom.base.config2.ModuleConfigBase
import com.edu.classroom.base.config2.ModuleDecoder
import com.edu.classroom.base.utils.GsonUtil

/**
 * Decodes the playback module's JSON string into a PlaybackConfig with the shared Gson instance.
 */
class PlaybackConfigParser : ModuleDecoder {
    override fun decode(configs: String): ModuleConfigBase {
        return parseConfig(configs)
    }

    fun parseConfig(configs: String): PlaybackConfig {
        return GsonUtil.gson.fromJson(configs, PlaybackConfig::class.java)
    }

    companion object
}

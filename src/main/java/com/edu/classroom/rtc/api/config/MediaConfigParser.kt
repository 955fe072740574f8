/*
 * Decodes a JSON string into MediaConfig with the shared Gson instance; decode only delegates to
 * parseMediaConfig, so both return the same result.
 */
package com.edu.classroom.rtc.api.config

import com.edu.classroom.base.config2.ModuleConfigBase
import com.edu.classroom.base.config2.ModuleDecoder
import com.edu.classroom.base.utils.GsonHolder

class MediaConfigParser: ModuleDecoder<MediaConfig> {
    override fun decode(configs: String): MediaConfig {
        return parseMediaConfig(configs)
    }

    fun parseMediaConfig(configs: String): MediaConfig = GsonHolder.gson.fromJson(configs, MediaConfig::class.java)

    companion object
}

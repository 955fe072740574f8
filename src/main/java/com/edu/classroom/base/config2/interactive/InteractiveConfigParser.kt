/*
 * Turns a JSON string into an InteractiveConfig through the shared Gson instance, using the
 * @SerializedName keys.
 */
package com.edu.classroom.base.config2.interactive

import com.edu.classroom.base.config2.ModuleConfigBase
import com.edu.classroom.base.config2.ModuleDecoder
import com.edu.classroom.base.utils.GsonHolder

/**
 * Decodes the interactive module's JSON config into an [InteractiveConfig].
 */
class InteractiveConfigParser: ModuleDecoder<ModuleConfigBase> {
    /**
     * Returns the object parseConfig builds, typed as the base interface for generic module
     * decoding.
     */
    override fun decode(configs: String): ModuleConfigBase {
        return parseConfig(configs)
    }

    fun parseConfig(configs: String): InteractiveConfig {
        return GsonHolder.gson.fromJson<InteractiveConfig>(configs, InteractiveConfig::class.java)
    }

    companion object
}

/*
 * Decodes a JSON string into SystemConfig through the shared Gson instance, so the module decoder
 * machinery can treat system settings like any other ModuleConfigBase without knowing the concrete
 * type.
 */
package com.edu.classroom.base.config2.system

import com.edu.classroom.base.config2.ModuleConfigBase
import com.edu.classroom.base.config2.ModuleDecoder
import com.edu.classroom.base.utils.GsonHolder

class SystemConfigParser : ModuleDecoder<ModuleConfigBase> {
    override fun decode(configs: String): ModuleConfigBase {
        return parseSystemConfig(configs)
    }

    /**
     * Returns the concrete type, so callers that need enableAll or enableNetowrkMonitor can skip
     * the cast that decode would require.
     */
    fun parseSystemConfig(configs: String): SystemConfig =
        GsonHolder.gson.fromJson(configs, SystemConfig::class.java)

    companion object
}

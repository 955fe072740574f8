/*
 * Acts as the UI module's ModuleDecoder, turning a JSON string into a UiConfig through the shared
 * Gson instance.
 */
package com.edu.classroom.ui.framework.config

import com.edu.classroom.base.config2.ModuleDecoder
import com.edu.classroom.base.utils.GsonHolder

class UiConfigParser : ModuleDecoder<UiConfig> {
    override fun decode(configs: String): UiConfig = GsonHolder.gson.fromJson(configs, UiConfig::class.java)
}

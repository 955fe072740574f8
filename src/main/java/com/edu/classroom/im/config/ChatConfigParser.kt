/*
 * Turns a JSON config string into a ChatConfig through the shared Gson instance; decode is the
 * module-decoder entry point and simply delegates to parseChatConfig.
 */
package com.edu.classroom.im.config

import com.edu.classroom.base.config2.ModuleDecoder
import com.edu.classroom.base.utils.GsonHolder

class ChatConfigParser : ModuleDecoder<ChatConfig> {

    override fun decode(configs: String): ChatConfig {
        return parseChatConfig(configs)
    }

    fun parseChatConfig(configs: String): ChatConfig {
        return GsonHolder.gson.fromJson(configs, ChatConfig::class.java)
    }
}

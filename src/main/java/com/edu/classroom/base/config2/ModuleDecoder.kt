/*
 * Turns one module's raw config content string into that module's typed config.
 */
package com.edu.classroom.base.config2

/**
 * 每个模块注册的解析器
 */
interface ModuleDecoder<T : ModuleConfigBase> {
    fun decode(configContent: String): T
}

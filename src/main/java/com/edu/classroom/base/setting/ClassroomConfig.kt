package com.edu.classroom.base.setting

import com.edu.classroom.base.config.ClassroomConfigDsl

/**
 * Classroom配置类
 */
class ClassroomConfig private constructor(builder: Builder) {

    // 配置属性
    val enableMemoryCache: () -> Boolean = builder.enableMemoryCache
    val cacheName: () -> String = builder.cacheName
    private val enableLogging: () -> Boolean = builder.enableLogging
    private val enableDebug: () -> Boolean = builder.enableDebug
    private val enableWebp: () -> Boolean = builder.enableWebp
    private val maxRetryCount: () -> Int = builder.maxRetryCount
    val cacheDirectory: () -> String = builder.cacheDirectory
    val enableMonitor: () -> Boolean = builder.enableMonitor
    val enablePreload: () -> Boolean = builder.enablePreload
    val enableStrictMode: () -> Boolean = builder.enableStrictMode
    val isClassroomConfigEnabled: () -> Boolean = builder.isClassroomConfigEnabled
    val isWsChannelEnabled: () -> Boolean = builder.isWsChannelEnabled
    val ntpServers: () -> String = builder.ntpServers
    private val renderOption: () -> Boolean = builder.renderOption

    /** Whether the class video's engine turns on its render option (402). */
    fun renderOptionEnabled(): () -> Boolean = renderOption

    /**
     * 配置构建器
     */
    @ClassroomConfigDsl
    class Builder {
        /**
         * Defaults used when the DSL block does not override them. Only enableMonitor and ntpServers have
         * a setter here, so the rest always keep these values.
         */
        var enableMemoryCache: () -> Boolean = { true }
            private set
        var cacheName: () -> String = { "image_cache" }
            private set
        var enableLogging: () -> Boolean = { false }
            private set
        var enableDebug: () -> Boolean = { false }
            private set
        var enableWebp: () -> Boolean = { false }
            private set
        var maxRetryCount: () -> Int = { 0 }
            private set
        var cacheDirectory: () -> String = { "" }
            private set
        var enableMonitor: () -> Boolean = { true }
            private set
        var enablePreload: () -> Boolean = { false }
            private set
        var enableStrictMode: () -> Boolean = { false }

        /** Whether a room's classroom config (by its config id) is fetched when entering it. */
        var isClassroomConfigEnabled: () -> Boolean = { false }

        /** Whether the long-lived websocket channel is used beside polling. */
        var isWsChannelEnabled: () -> Boolean = { true }

        /** The NTP servers to sync the clock with, as a JSON array of hosts (host or host:port); empty keeps the clock's own. */
        var ntpServers: () -> String = { "" }
            private set

        var renderOption: () -> Boolean = { false }

        /**
         * 设置 enableMonitor 的取值
         */
        fun enableMonitor(block: () -> Boolean) {
            // Stores the lambda itself, not its result. It is evaluated each time the built config
            // reads it.
            enableMonitor = block
        }

        /** Sets the NTP servers (a JSON array of hosts, each host or host:port) the clock syncs with. */
        fun ntpServers(block: () -> String) {
            ntpServers = block
        }

        fun build(): ClassroomConfig {
            // The config copies each supplier reference once. Later builder changes do not reach
            // an already built config.
            return ClassroomConfig(this)
        }
    }
}

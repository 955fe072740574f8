/*
 * Groups the required live classroom config with an optional playback config. The builder produces
 * them through configureLive and configurePlayback. build fails if configureLive was never called,
 * and calling either method again replaces the earlier config.
 */
package com.drariza.scene.teach.template

class ModeConfig private constructor(builder: ModeConfigBuilder) {
    val liveConfig: ClassroomConfig = builder._liveConfig
    val playbackConfig: ClassroomConfig? = builder.playbackConfig

    override fun toString(): String {
        return "[liveConfig=$liveConfig, playbackConfig=$playbackConfig]"
    }

    /**
     * Returns null for playback when none was configured, so callers must supply their own
     * fallback.
     */
    fun chooseConfig(live: Boolean): ClassroomConfig? = if (live) liveConfig else playbackConfig

    class ModeConfigBuilder {
        lateinit var _liveConfig: ClassroomConfig
        var playbackConfig: ClassroomConfig? = null
            private set

        fun configureLive(block: ClassroomConfig.ClassroomConfigBuilder.() -> Unit) {
            _liveConfig = ClassroomConfig.ClassroomConfigBuilder().apply(block).build()
        }

        fun configurePlayback(block: ClassroomConfig.ClassroomConfigBuilder.() -> Unit) {
            playbackConfig = ClassroomConfig.ClassroomConfigBuilder().apply(block).build()
        }

        internal fun build(): ModeConfig {
            return ModeConfig(this)

        }
    }
}

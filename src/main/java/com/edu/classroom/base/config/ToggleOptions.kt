/*
 * Holds two on/off switches, animation and subtitles, both off unless the Builder's setters turn
 * them on before build().
 */
package com.edu.classroom.base.config

class ToggleOptions private constructor(builder: Builder) {
    /**
     * 动画开关
     */
    val isAnimationEnabled: Boolean = builder.isAnimationEnabled

    /**
     * 字幕开关
     */
    val isSubtitleEnabled: Boolean = builder.isSubtitleEnabled

    class Builder {

        /**
         * 动画开关
         */
        var isAnimationEnabled: Boolean = false
            private set

        /**
         * 字幕开关
         */
        var isSubtitleEnabled: Boolean = false
            private set

        fun setAnimationEnabled(enable: Boolean) {
            this.isAnimationEnabled = enable
        }

        fun setSubtitleEnabled(enable: Boolean) {
            this.isSubtitleEnabled = enable
        }

        /**
         * Each call copies the builder's current values into a new immutable instance, so one
         * builder can produce several variants.
         */
        fun build(): ToggleOptions {
            return ToggleOptions(this)
        }
    }
}

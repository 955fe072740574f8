package com.edu.classroom.base.environment

class CheckerConfig {
    companion object {
        @JvmStatic
        var level: Int = 0x0
        @JvmStatic
        var isReporting = true
        /**
         * Only code inside CheckerConfig can change this; isEnabled exposes it read-only.
         */
        private var enabled = false
        @JvmStatic
        val isEnabled: Boolean
            get() {
                return enabled
            }
    }

    enum class CheckStandard {
        HIGH_STANDARD, NORMAL_STANDARD, LOW_STANDARD
    }
}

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

        /** Whether the device's total memory is still to be measured (it is measured once). */
        private var pending = true
        private var totalMemory = 0

        @JvmStatic
        fun isPending(): Boolean = pending

        @JvmStatic
        fun setPending(value: Boolean) {
            pending = value
        }

        @JvmStatic
        fun saveTotalMemory(value: Int) {
            totalMemory = value
        }

        @JvmStatic
        fun getTotalMemory(): Int = totalMemory

        /**
         * Whether the APM's CPU reading is used; from Android 8 on /proc/stat is closed to apps,
         * so the APM reading is used there and the /proc sampling before.
         */
        @JvmStatic
        fun isStorage(): Boolean = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
    }

    enum class CheckStandard {
        HIGH_STANDARD, NORMAL_STANDARD, LOW_STANDARD
    }
}

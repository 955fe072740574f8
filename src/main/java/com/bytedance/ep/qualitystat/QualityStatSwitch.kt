package com.bytedance.ep.qualitystat

import com.bytedance.ep.qualitystat.interceptor.ILogDelegate

/**
 * The quality stats' debug switch: debug mode and the log delegate set by QualityStat.
 */
object QualityStatSwitch {

    object DebugSwitch {
        @Volatile
        internal var enabled = false

        @Volatile
        internal var logDelegate: ILogDelegate? = null

        fun isEnabled(): Boolean = enabled

        fun getLogDelegate(): ILogDelegate? = logDelegate
    }
}

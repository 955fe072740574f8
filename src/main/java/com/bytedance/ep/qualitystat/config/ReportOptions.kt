/*
 * Fixed report settings made only through Builder, which starts with enabled on, debug report off
 * and realtime on, and lets setters or a settings JSON change them before build.
 */
package com.bytedance.ep.qualitystat.config

import com.bytedance.ep.qualitystat.interceptor.ILogDelegate
import org.json.JSONObject

/**
 * How QualityStat reports: on or off, its log delegate, and the debug-report and realtime flags.
 * setOptions reads the same from the settings' "ep_quality_settings.option" object.
 */
class ReportOptions private constructor(
    val enabled: Boolean,
    val logDelegate: ILogDelegate?,
    val debugReport: Boolean,
    val realtime: Boolean
) {

    class Builder {
        private var enabled = true
        private var logDelegate: ILogDelegate? = null
        private var debugReport = false
        private var realtime = true

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun setLogDelegate(logDelegate: ILogDelegate?) = apply { this.logDelegate = logDelegate }

        fun setDebugReport(debugReport: Boolean) = apply { this.debugReport = debugReport }

        fun setRealtime(realtime: Boolean) = apply { this.realtime = realtime }

        /**
         * A key missing from the JSON keeps the builder's current value, and the log delegate is
         * never read from it; for example, {"enabled":false} after setRealtime(false) gives
         * enabled false and realtime false, with debug report unchanged.
         */
        fun setOptions(options: JSONObject) = apply {
            enabled = options.optBoolean("enabled", enabled)
            debugReport = options.optBoolean("debug_report", debugReport)
            realtime = options.optBoolean("realtime", realtime)
        }

        fun build() = ReportOptions(enabled, logDelegate, debugReport, realtime)
    }
}

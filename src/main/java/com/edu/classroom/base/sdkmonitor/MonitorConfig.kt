/*
 * Holds two monitoring callbacks: one for events with optional JSON category, metric and extra
 * objects, and one for exceptions with a message and a string map. They are set through a DSL
 * builder whose properties have private setters, so only the two configuring functions change
 * them. Unset callbacks default to lambdas that do nothing.
 */
package com.edu.classroom.base.sdkmonitor

import com.edu.classroom.base.config.ClassroomConfigDsl
import org.json.JSONObject

class MonitorConfig private constructor(builder: MonitorConfigBuilder) {
    val logMonitor = builder.logMonitor
    val exceptionMonitor = builder.exceptionMonitor

    @ClassroomConfigDsl
    class MonitorConfigBuilder {
        var logMonitor: (event: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) -> Unit =
            { _, _, _, _ -> }
            private set
        var exceptionMonitor: (Throwable, String, Map<String, String>) -> Unit =
            { _, _, _ -> }
            private set

        /**
         * The new config copies the builder's current callbacks, so later builder calls do not
         * change a config that is already built.
         */
        internal fun build(): MonitorConfig {
            return MonitorConfig(this)
        }

        fun exceptionMonitor(monitor: (Throwable, String, Map<String, String>) -> Unit) {
            exceptionMonitor = monitor
        }

        fun logMonitor(monitor: (event: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) -> Unit) {
            logMonitor = monitor
        }
    }
}

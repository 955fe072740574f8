/*
 * Process-wide settings shared as one mutable object: general app, process and session details,
 * plus per-feature switches that other code reads and assigns directly.
 */
package com.bytedance.timonbase

import android.app.Application
import android.os.SystemClock

object TimonConfig {
    /**
     * The default returns an empty string, so callers can invoke it before any provider is
     * assigned.
     */
    var channelProvider: (() -> String) = { "" }

    //通用config
    var debuggable = false
    var logEnabled = false
    var application: Application? = null
    var processName: String = ""
    /**
     * Stays -1 until some caller assigns a process type.
     */
    var processType: Int = -1
    var appId: String = ""
    var appVersion: String = ""
    var launchTime: Long = 0L
    var startTime: Long = 0L
    var channel: String = ""

    var deviceId: String = ""

    var mainProcess: Boolean = false

    var started = false

    /**
     * Fixed when the object is first initialized, so it records elapsed realtime at TimonConfig's
     * first access.
     */
    val initElapsedRealtime: Long = SystemClock.elapsedRealtime()

    //各个功能config
    var networkEnabled: Boolean = true
    var cpuEnabled: Boolean = true
    var ioEnabled: Boolean = true
    var threadEnabled: Boolean = true
    var batteryEnabled: Boolean = true
    var fileMonitorEnabled: Boolean = false
    var anrEnabled: Boolean = false
    var memoryEnabled: Boolean = false
    var dumpEnabled: Boolean = true
    var traceEnabled: Boolean = true

    var sessionId: String = ""
}

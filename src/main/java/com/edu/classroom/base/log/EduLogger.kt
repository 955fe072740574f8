/*
 * Writes each message to ALog every time, and to Logcat only when the shared level allows it. The
 * i, w and e methods also build a JSON event and send it through SdkMonitorLogger under logType; d
 * and v never do. A Bundle of extras is appended to the text and merged into the JSON. The e
 * method ignores the level and always writes to Logcat.
 */
package com.edu.classroom.base.log

import android.os.Bundle
import android.util.Log
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.ss.android.agilelogger.ALog
import org.json.JSONObject
import java.io.PrintWriter
import java.io.StringWriter

open class EduLogger(private val tag: String,
                     private val logType: String) {

    companion object {
        /**
         * One level for every EduLogger instance. It defaults to INFO, so d and v reach Logcat
         * only after setLevel lowers it to DEBUG or VERBOSE.
         */
        private var level: Int = Log.INFO

        fun setLevel(level: Int) {
            this.level = level
        }
    }

    /**
     * For tag "x" this gives tag "classroom_x" and logType "classroom_x_log".
     */
    constructor(tag: String) : this("classroom_$tag", "classroom_${tag}_log")

    /**
     * Renders the full stack trace, causes included, into one string. The 256-character buffer
     * grows as needed.
     */
    private fun getStackTrace(error: Throwable): String {
        val stackTraceString = StringWriter(256)
        val printWriter = PrintWriter(stackTraceString, false)
        error.printStackTrace(printWriter)
        printWriter.flush()
        return stackTraceString.toString()
    }

    fun d(msg: String) {
        ALog.d(tag, msg)
        // Android levels rise from VERBOSE to ERROR, so a lower setting lets more through.
        if (level <= Log.DEBUG) {
            Log.d(tag, msg)
        }
    }

    fun v(msg: String) {
        ALog.v(tag, msg)
        if (level <= Log.VERBOSE) {
            Log.v(tag, msg)
        }
    }

    /**
     * The extra is not copied into logMessage and the JSON separately. Both are built from the
     * same Bundle, so they carry the same keys.
     */
    fun i(msg: String, extra: Bundle? = null) {
        val logMessage = generateLogMessage(msg, extra)
        ALog.i(tag, logMessage)
        val extraJson = generateExtraJson(msg, extra)
        SdkMonitorLogger.logEvent(logType, extraJson)
        if (level <= Log.INFO) {
            Log.i(tag, logMessage)
        }
    }

    fun w(msg: String, extra: Bundle? = null) {
        val logMessage = generateLogMessage(msg, extra)
        ALog.w(tag, logMessage)
        val extraJson = generateExtraJson(msg, extra)
        SdkMonitorLogger.logEvent(logType, extraJson)
        if (level <= Log.WARN) {
            Log.w(tag, logMessage)
        }
    }

    /**
     * For message "join" and a Bundle {a=1, b=x}, this returns "join: a=1 b=x", with keys in the
     * Bundle's keySet order. A null Bundle returns the message unchanged.
     */
    private fun generateLogMessage(message: String, extra: Bundle?): String {
        if (extra == null) {
            return message
        } else {
            var msg = "$message:"
            extra.keySet().forEach {
                msg += " ${it}=${extra.get(it)}"
            }
            return msg
        }
    }

    /**
     * The common fields are written first and the Bundle keys last, so a Bundle key such as
     * "event" overwrites the common value. With org.json, putting a null value removes that key.
     */
    private fun generateExtraJson(message: String, extra: Bundle?): JSONObject {
        val commonConfig = ClassroomConfig2.instance
        val jsonObj = JSONObject().put("event", message)
                .put("proto_version", "1.0")
                .put("sdk_version", "6.9.0.1")
                .put("user_id", commonConfig.accountInfo.userId())
                .put("room_id", commonConfig.appId)
                .put("host_id", commonConfig.appProperty.aid.toString())
                .put("ntp_time", NtpClock.now())
                .put("switch_boe", commonConfig.networkConfig.debug)
                .put("scene", commonConfig.channel)
                .put("ntp_error", !NtpClock.isSynced())
                .put("network", NetworkUtils.d(ClassroomConfig2.instance.context))
                .put("class_type", commonConfig.deviceId)
                .put("session_id", SdkMonitor.getSessionId())
        if (extra != null) {
            extra.keySet()?.forEach {
                jsonObj.put(it, extra.get(it))
            }
        }
        return jsonObj
    }

    fun debug(msg: String) = d(msg)

    fun info(msg: String, extra: Bundle? = null) = i(msg, extra)

    fun warn(msg: String, extra: Bundle? = null) = w(msg, extra)

    fun error(msg: String, error: Throwable? = null, extra: Bundle? = null) = e(msg, error, extra)

    /**
     * With an error, the stack trace is appended to both log lines and also stored in the event
     * under "stackTrace" before it is reported.
     */
    fun e(msg: String, error: Throwable? = null, extra: Bundle? = null) {
        val logMessage = generateLogMessage(msg, extra)
        val extraJson = generateExtraJson(msg, extra)
        if (error != null) {
            val errorStr = getStackTrace(error)
            extraJson.put("stackTrace", errorStr)
            ALog.e(tag, "$logMessage: $errorStr")
            Log.e(tag, "$logMessage: $errorStr")
        } else {
            ALog.e(tag, logMessage)
            Log.e(tag, logMessage)
        }
        SdkMonitorLogger.logEvent(logType, extraJson)
    }
}

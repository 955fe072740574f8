/*
 * Sends quality-stat log messages, always under the tag "epquality", to whichever delegate
 * QualityStatSwitch.DebugSwitch provides, or else to a built-in default that forwards to Logger.
 * The overloads that take a tag fold it into the message text instead of using it as the log tag.
 */
package com.bytedance.ep.qualitystat.base

import android.util.Log
import com.bytedance.common.utility.Logger
import com.bytedance.ep.qualitystat.QualityStatSwitch
import com.bytedance.ep.qualitystat.interceptor.ILogDelegate

object QualityLogger {

    /**
     * Lazy, so the default delegate is built only the first time a call finds no delegate
     * configured.
     */
    private val defaultLogDelegate: ILogDelegate by lazy {
        object : ILogDelegate {
            override fun log(priority: Int, tag: String, msg: String) {
                when (priority) {
                    Log.DEBUG -> {
                        Logger.d(tag, msg)
                    }
                    Log.INFO -> {
                        Logger.i(tag, msg)
                    }
                    Log.WARN -> {
                        Logger.w(tag, msg)
                    }
                    Log.ERROR -> {
                        Logger.e(tag, msg)
                    }
                    else -> {
                        // Any priority other than the four above, such as Log.VERBOSE, goes
                        // straight to android.util.Log instead of Logger.
                        Log.println(priority, tag, msg)
                    }
                }
            }
        }
    }

    // Uses the configured delegate if any, otherwise the Logger-backed default.
    private fun resolveLogDelegate(): ILogDelegate {
        // The delegate is looked up on every call, so setting or clearing it takes effect from the
        // next message.
        return QualityStatSwitch.DebugSwitch.getLogDelegate() ?: defaultLogDelegate
    }

    fun info(msg: String) {
        resolveLogDelegate().log(Log.INFO, "epquality", msg)
    }

    fun warn(msg: String) {
        resolveLogDelegate().log(Log.WARN, "epquality", msg)
    }

    fun error(msg: String) {
        resolveLogDelegate().log(Log.ERROR, "epquality", msg)
    }

    fun debug(msg: String) {
        resolveLogDelegate().log(Log.DEBUG, "epquality", msg)
    }

    fun info(tag: String, msg: String) {
        // For example, info("net", "ok") logs "net:ok" under the tag "epquality".
        resolveLogDelegate().log(Log.INFO, "epquality", "$tag:$msg")
    }

    fun warn(tag: String, msg: String) {
        resolveLogDelegate().log(Log.WARN, "epquality", "$tag:$msg")
    }

    fun debug(tag: String, msg: String) {
        resolveLogDelegate().log(Log.DEBUG, "epquality", "$tag:$msg")
    }
}

/*
 * Gives the push SDK fixed logging settings and sends its log messages as app log events. Every
 * process writes each message to the local log, but only the main process sends an event, which
 * carries the message and the device id.
 */
package com.bytedance.ep.ebase.push

import android.text.TextUtils
import com.evsaria.android.business_utils.log.event.AppLogEvent
import com.evsaria.android.social.base.applog.AppLog2
import com.evsaria.android.social.base.push.api.IPushLogger
import com.evsaria.android.utils.AppContextHolder
import com.evsaria.android.utils.log.Logger
import framework.launch.boot.task.core.process.ProcessUtils

class PushLogger : IPushLogger {

    /**
     * Interval, retry count, timeout and the enabled flag are constants; this class does not
     * define their units.
     */
    override fun getInterval(): Int {
        return 2000
    }

    override fun getRetryCount(): Int {
        return 3
    }

    override fun getTimeout(): Int {
        return 20000
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun logSend(eventName: String, logMsg: String) {

        // Events with an empty name are dropped before any logging.
        if (TextUtils.isEmpty(eventName)) {
            return
        }

        // Any throwable from process lookup or sending is caught and logged, so it does not reach
        // the SDK caller.
        try {
            Logger.log(PushInitializer.TAG, "logSend process:${ProcessUtils.getProcessName(AppContextHolder.getContext())} eventName:$eventName  logMsg:$logMsg")
            if (ProcessUtils.isMainProcess()) {
                AppLogEvent.newEvent(eventName).apply {
                    put("log", logMsg)
                    // Falls back to the string 0 when there is no AppLog2 instance or no device
                    // id.
                    put("did", AppLog2.getInstance()?.deviceId?.toString() ?: "0")
                    send()
                }
            }
        } catch (t: Throwable) {
            Logger.logError(PushInitializer.TAG, "logSend error", t)
        }
    }
}

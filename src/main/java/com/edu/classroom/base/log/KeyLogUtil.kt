package com.edu.classroom.base.log

import com.ss.android.agilelogger.ALog

/**
 * The key log lines of the classroom (the channel's among them), kept in the app's file log.
 */
object KeyLogUtil {
    @JvmStatic
    fun log(tag: String, message: String) {
        ALog.i(tag, message)
    }
}

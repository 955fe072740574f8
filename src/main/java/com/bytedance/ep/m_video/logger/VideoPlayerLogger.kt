/*
 * Sends each verbose video player message to AppLogger debug and ALog verbose under one tag.
 */
package com.bytedance.ep.m_video.logger

import com.bytedance.ep.utils.logging.AppLogger
import com.ss.android.agilelogger.ALog

object VideoPlayerLogger {

    private val TAG = "EPVideoPlayer"

    fun logVerbose(message: String) {
        AppLogger.debug(TAG, ": $message")
        ALog.v(TAG, message)
    }

}

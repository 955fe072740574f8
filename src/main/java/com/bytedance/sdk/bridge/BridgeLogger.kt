/*
 * Sends bridge log lines to Android's Log at debug, info, warn or error level, under the caller's
 * tag.
 */
package com.bytedance.sdk.bridge

import android.util.Log

object BridgeLogger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

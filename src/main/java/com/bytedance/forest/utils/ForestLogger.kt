package com.bytedance.forest.utils

import android.util.Log

object ForestLogger {
    private const val TAG = "Forest"

    fun error(method: String = "", msg: String, throwable: Throwable? = null) {
        Log.e(TAG, "[$method] $msg", throwable)
    }

    /** Info lines show only with force or when the Forest tag is loggable at debug level. */
    fun info(method: String = "", msg: String, force: Boolean = false) {
        if (force || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.i(TAG, "[$method] $msg")
        }
    }
}

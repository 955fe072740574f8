package com.alvabex.feature.projectscreen.api.listener

import android.util.Log

/**
 * The log of the project screen code, written under one prefix so its lines can be filtered.
 */
object ProjectScreenLog {
    private const val PREFIX = "ProjectScreen-"

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(PREFIX + tag, msg)
    }
}

package com.bytedance.geckox.logger

import android.util.Log

object GeckoLogger {

    @JvmStatic
    fun debug(tag: String, msg: String, vararg args: Any?) {
        Log.d(tag, if (args.isEmpty()) msg else msg + " " + args.joinToString(" "))
    }

    @JvmStatic
    fun error(tag: String, msg: String, throwable: Throwable?) {
        Log.e(tag, msg, throwable)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    /** The message is built only when debug logging of the tag is on. */
    fun d(tag: String, msg: () -> String) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg())
        }
    }
}

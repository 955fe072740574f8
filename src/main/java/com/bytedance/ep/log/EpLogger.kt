package com.bytedance.ep.log

import com.bytedance.ep.utils.LogHelper

/**
 * The app's one-line log call (tag, message) used by the Flutter plugins and the home screen; it
 * writes through the app's LogHelper at info level.
 */
object EpLogger {

    @JvmStatic
    fun log(tag: String, message: String) {
        LogHelper.info(tag, message)
    }
}

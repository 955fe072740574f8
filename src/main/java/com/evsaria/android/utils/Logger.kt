package com.evsaria.android.utils

import com.bytedance.ep.utils.LogHelper

/**
 * Logs a message under the receiver string as its tag.
 */
object Logger {
    fun String.log(message: String) = LogHelper.d(this, message)
}

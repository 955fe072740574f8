/*
 * Forwards each call to the logger from FoundationHolder and prefixes every tag with "Timon-";
 * only errorWithThrowable passes a throwable.
 */
package com.bytedance.timonbase

import com.bytedance.timon.foundation.FoundationHolder

object TimonLogger {
    fun setDebugMode2(debugMode: Boolean) {
        FoundationHolder.logger().setDebugMode(debugMode)
    }

    /**
     * Only this level checks TimonConfig.logEnabled; verbose, info and error always forward.
     */
    fun debug(tag: String, message: String) {
        if (TimonConfig.logEnabled)
            FoundationHolder.logger().d("Timon-$tag", message, null)
    }

    fun verbose(tag: String, message: String) {
        FoundationHolder.logger().v("Timon-$tag", message, null)
    }

    fun info(tag: String, message: String) {
        FoundationHolder.logger().i("Timon-$tag", message, null)
    }

    fun error(tag: String, message: String) {
        FoundationHolder.logger().e("Timon-$tag", message, null)
    }

    /**
     * A null message is sent as an empty string.
     */
    fun errorWithThrowable(tag: String, msg: String?, throwable: Throwable?) {
        FoundationHolder.logger().e("Timon-$tag", msg ?: "", throwable)
    }
}

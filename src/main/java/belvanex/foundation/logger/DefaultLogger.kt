/*
 * Sends log lines to Android's Log: errors are always written, and debug lines only while the
 * enabled flag is set, which starts false.
 */
package belvanex.foundation.logger

import android.util.Log

class DefaultLogger : Logger2 {
    private var enabled: Boolean = false

    override var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    override fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    override fun debug(tag: String, message: String) {
        // While the flag is false, debug output is dropped.
        if (isEnabled) {
            Log.d(tag, message)
        }
    }

    override fun errorWithThrowable(tag: String, message: String, exception: Throwable) {
        Log.e(tag, message, exception)
    }
}

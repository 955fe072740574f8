/*
 * Routes every library log call to one swappable Logger2, held in an atomic reference that starts
 * with DefaultLogger, and prefixes each tag before passing it on.
 */
package belvanex.foundation.logger

import belvanex.foundation.concurrent.AtomicRef
import belvanex.foundation.concurrent.set

object FoundationLogger {
    private val loggerHolder = AtomicRef<Logger2>(DefaultLogger())

    /**
     * Every call after this goes to the new logger.
     */
    fun setLogger(logger: Logger2) {
        loggerHolder.set(logger)
    }

    val isEnabled: Boolean
        get() {
            return loggerHolder.get().isEnabled
        }

    private fun prefixTag(tag: String): String {
        // For example, tag "Net" becomes "EPKN.-Net".
        return "EPKN.-$tag"
    }

    fun debug(tag: String, message: String) {
        // Checking here means no prefixed tag is built while debug output is off.
        if (isEnabled) {
            loggerHolder.get().debug(prefixTag(tag), message)
        }
    }

    fun error(tag: String, message: String, e: Throwable? = null) {
        if (e != null) {
            loggerHolder.get().errorWithThrowable(prefixTag(tag), message, e)
        } else {
            loggerHolder.get().error(prefixTag(tag), message)
        }
    }
}

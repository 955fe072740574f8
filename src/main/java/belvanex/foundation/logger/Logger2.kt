/*
 * The contract FoundationLogger forwards to; it reads isEnabled to gate debug calls.
 */
package belvanex.foundation.logger

interface Logger2 {
    fun debug(tag: String, message: String)
    fun errorWithThrowable(tag: String, message: String, exception: Throwable)
    fun error(tag: String, message: String)
    var isEnabled: Boolean
}

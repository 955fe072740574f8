package belvanex.foundation.concurrent.time

/**
 * Wall-clock time in milliseconds.
 */
object Clock {
    fun now(): Long {
        return System.currentTimeMillis()
    }
}

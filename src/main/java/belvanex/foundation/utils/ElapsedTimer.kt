/*
 * Start reads Clock.now(), and elapsed returns the current clock minus that start, in Clock's
 * units.
 */
package belvanex.foundation.utils

import belvanex.foundation.concurrent.time.Clock

class ElapsedTimer(private var startTime: Long) {
    companion object {
        fun start(): ElapsedTimer {
            return ElapsedTimer(Clock.now())
        }
    }

    fun elapsed(): Long {
        return Clock.now() - startTime
    }
}

package com.edu.classroom.base.authorization

/**
 * How long to wait before the next try of a failed token request.
 */
interface RetryStrategy {
    /** The wait before the next try, in milliseconds; each call moves on to the next try. */
    fun nextRetryInterval(): Long

    /** Starts again from the first try. */
    fun clear()
}

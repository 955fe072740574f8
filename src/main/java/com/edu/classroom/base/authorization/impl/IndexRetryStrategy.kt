/*
 * Produces exponential back-off delays: the nth call since clear() returns 2^n seconds, capped at
 * maxRetryInterval seconds, converted to milliseconds. With a cap of 16 this gives 1000, 2000,
 * 4000, 8000, 16000, 16000 ms.
 */
package com.edu.classroom.base.authorization.impl

import com.edu.classroom.base.authorization.RetryStrategy
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow

class IndexRetryStrategy(private val maxRetryInterval: Long): RetryStrategy {

    private val counter by lazy {
        AtomicInteger()
    }

    override fun clear() {
        counter.set(0)
    }

    override fun nextRetryInterval(): Long {
        val retryInterval = 2.0.pow(counter.getAndIncrement().toDouble()).toFloat()
        return retryInterval.coerceAtMost(maxRetryInterval.toFloat()).toLong() * 1000
    }
}

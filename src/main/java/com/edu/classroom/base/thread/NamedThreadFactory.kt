/*
 * Wraps the default thread factory and renames each thread baseName-N, with N counting from 0 per
 * factory, e.g. "io-0", "io-1".
 */
package com.edu.classroom.base.thread

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(private val baseName: String) : ThreadFactory {
    private val delegate: ThreadFactory = Executors.defaultThreadFactory()
    /**
     * Atomic so concurrent newThread calls still get distinct numbers.
     */
    private val threadCounter = AtomicInteger(0)

    override fun newThread(runnable: Runnable): Thread {
        val thread = delegate.newThread(runnable)
        thread.name = "$baseName-${threadCounter.getAndIncrement()}"
        return thread
    }
}

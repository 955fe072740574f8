package com.alvabex.feature.projectscreen.adapter.config

/**
 * Holds the config in use: the first one the strategy gives, until next() moves on to the
 * strategy's following one; reset() starts over from the first.
 */
class ConfigSelector(private val retryStrategy: RetryStrategy2) {
    private var current: ImplConfig? = null
    private var started = false

    fun current(): ImplConfig? {
        if (!started) {
            started = true
            current = retryStrategy.nextConfig()
        }
        return current
    }

    fun next(): ImplConfig? {
        started = true
        current = retryStrategy.nextConfig()
        return current
    }

    fun reset() {
        retryStrategy.reset()
        started = false
        current = null
    }
}

/*
 * Pairs implementation configs with a retry strategy. An empty list falls back to the cling and
 * lebo defaults. The chosen list is pushed into the strategy during construction, and a
 * ConfigSelector is built on that strategy.
 */
package com.alvabex.feature.projectscreen.adapter.config

import kotlin.jvm.JvmStatic

class ImplConfigChain(implConfig: List<ImplConfig>, val retryStrategy: RetryStrategy2) {

    /**
     * Must stay above the init block, which reads it.
     */
    private val implConfigs = if (implConfig.isNotEmpty()) implConfig else defaultConfigs()

    init {
        retryStrategy.setConfigs(implConfigs)
    }

    /**
     * Built after the init block, so the strategy already holds the configs when the selector gets
     * it.
     */
    private val selector = ConfigSelector(retryStrategy)

    fun selector(): ConfigSelector = selector

    companion object Factory {
        @JvmStatic
        fun create(): ImplConfigChain {
            return ImplConfigChain(defaultConfigs(), PriorityRetryStrategy())
        }

        @JvmStatic 
        fun defaultConfigs(): List<ImplConfig> {
            return mutableListOf<ImplConfig>().also {
                it.add(ClingConfig())
                it.add(LeboConfig())
            }
        }
    }
}

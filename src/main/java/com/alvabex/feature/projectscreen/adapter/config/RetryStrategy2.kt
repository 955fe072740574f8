/*
 * Contract for handing out configs, replacing the list and rewinding.
 */
package com.alvabex.feature.projectscreen.adapter.config

interface RetryStrategy2 {
    fun nextConfig(): ImplConfig?
    fun setConfigs(configs: List<ImplConfig>)
    fun reset()
}

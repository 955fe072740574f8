/*
 * Hands out configs one at a time from a copy sorted by descending priority. setConfigs and reset
 * rewind to the first config.
 */
package com.alvabex.feature.projectscreen.adapter.config

open class PriorityRetryStrategy: RetryStrategy2 {

    private val configs = mutableListOf<ImplConfig>()
    private var index = 0

    private object PriorityComparator: Comparator<ImplConfig> {
        override fun compare(g1: ImplConfig, g2: ImplConfig): Int {
            // Higher priority sorts first; lebo (10) against cling (5) gives 5 - 10 = -5, so lebo
            // comes first.
            return g2.priority - g1.priority
        }
    }

    override fun reset() {
        index = 0
    }

    override fun nextConfig(): ImplConfig? {
        // Returns null once every config has been handed out, until reset or setConfigs.
        return if (index >= configs.size)
            null
        else
            configs[index++]
    }

    override fun setConfigs(config: List<ImplConfig>) {
        configs.clear()
        configs.addAll(config)
        configs.sortWith(PriorityComparator)
        index = 0
    }
}

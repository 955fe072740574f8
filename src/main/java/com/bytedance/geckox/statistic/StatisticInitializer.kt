package com.bytedance.geckox.statistic

import com.bytedance.geckox.GeckoClient
import com.bytedance.geckox.utils.ContextUtils
import com.bytedance.geckox.utils.GeckoExecutors

/**
 * Once a process: the events go to the global config's monitor, and the saved access counts are
 * loaded and merged with the ones of this run.
 */
object StatisticInitializer {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun init() {
        synchronized(this) {
            if (initialized) {
                return
            }
            initialized = true
        }
        StatisticReporter.monitor = GeckoClient.getGlobalConfig()?.statisticMonitor
        val context = ContextUtils.getContext() ?: return
        AccessStatistics.initialize(context)
        GeckoExecutors.getInstance().internalExecutor.execute { AccessStatistics.loadAndMerge(false) }
    }
}

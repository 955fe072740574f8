/*
 * Collects a snapshot of device metrics (CPU usage, free memory, network quality, process memory
 * and total memory) by starting one coroutine per metric on the IO dispatcher and awaiting them
 * all. Each metric except total memory goes through its own ResultCacheBean, so its
 * EnvironmentUtils reader runs only after that cache's interval has passed; otherwise the previous
 * value is reused. Total memory is read only while CheckerConfig reports pending, and is otherwise
 * served from CheckerConfig.
 */
package com.edu.classroom.base.environment

import com.edu.classroom.base.settings.EnvConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class EnvironmentMonitor(private val config: EnvConfig) : CoroutineScope {

    private val scope: CoroutineScope = MainScope()

    /**
     * Assigned only by loadSnapshot; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var snapShot: MetricSnapshot

    private var cpuCache: ResultCacheBean = ResultCacheBean()

    private var loadCache: ResultCacheBean = ResultCacheBean()

    private var freeMemCache: ResultCacheBean = ResultCacheBean()

    private var netCache: ResultCacheBean = ResultCacheBean()

    private var usedMemCache: ResultCacheBean = ResultCacheBean()

    private var totalMemCache: ResultCacheBean = ResultCacheBean()

    /**
     * The three memory caches share the memory timeout as their refresh interval.
     */
    init {
        cpuCache.interval = config.cpuConfig.timeoutMillis
        loadCache.interval = config.diskConfig.timeoutMillis
        freeMemCache.interval = config.memoryConfig.timeoutMillis
        netCache.interval = config.networkConfig.timeoutMillis
        usedMemCache.interval = config.memoryConfig.timeoutMillis
        totalMemCache.interval = config.memoryConfig.timeoutMillis
    }

    suspend fun loadSnapshot(): MetricSnapshot {
        withContext(Dispatchers.IO) {
            // Both CPU readers share cpuCache, so after the choice flips the old reader's value
            // can persist until the interval expires.
            val resultCpu = async {
                //根据 CheckerConfig 的结果决定是否采用兼容方案
                if (CheckerConfig.isStorage()) {
                    cpuCache = refreshCache(EnvironmentUtils::readCpuRate, cpuCache)
                } else {
                    cpuCache = refreshCache(EnvironmentUtils::sampleCpuUsage, cpuCache)
                }
                // A null reading becomes 0.0 so the Double cast below succeeds; the other metrics
                // default to 0.
                if (cpuCache.cache == null) cpuCache.cache = 0.0
                cpuCache.cache as Double
            }
            val resultFreeMem = async {
                freeMemCache =
                    refreshCache(EnvironmentUtils::getFreeMemoryMb, freeMemCache)
                if (freeMemCache.cache == null) freeMemCache.cache = 0
                freeMemCache.cache as Int
            }

            val resultNet = async {
                netCache =
                    refreshCache(EnvironmentUtils::getNetQuality, netCache)
                if (netCache.cache == null) netCache.cache = 0
                netCache.cache as Int
            }

            val resultUsedMem = async {
                usedMemCache =
                    refreshCache(EnvironmentUtils::getProcessMemoryMb, usedMemCache)
                if (usedMemCache.cache == null) usedMemCache.cache = 0
                usedMemCache.cache as Int
            }

            val resultTotalMem = async {
                // Read, persisted and the flag cleared together, so later calls skip the read.
                if (CheckerConfig.isPending()) {
                    totalMemCache =
                        refreshCache(EnvironmentUtils::getTotalMemoryMb, totalMemCache)
                    if (totalMemCache.cache == null) totalMemCache.cache = 0
                    CheckerConfig.saveTotalMemory(totalMemCache.cache as Int)
                    CheckerConfig.setPending(false)
                    totalMemCache.cache
                }
                // The block's result is always the stored value, even on the call that just saved
                // it.
                CheckerConfig.getTotalMemory()
            }

            // All five async blocks start before the first await, so the readers run in parallel.
            val cpus = resultCpu.await()
            val freeDisks = resultFreeMem.await()
            val net = resultNet.await()
            val usedMems = resultUsedMem.await()
            val totalMems = resultTotalMem.await()
            snapShot =  MetricSnapshot(
                cpus,
                freeDisks,
                net,
                usedMems,
                totalMems
            )
            snapShot
        }
        return snapShot
    }

    private fun refreshCache(provider: () -> Any?, bean: ResultCacheBean): ResultCacheBean {
        // The comparison is strict: with interval 5000 and a read at T, a call at T+5000 returns
        // the cache and one at T+5001 reads again. lastCheckPoint starts at 0, so the first call
        // always reads.
        if (System.currentTimeMillis() - bean.lastCheckPoint > bean.interval) {
            bean.lastCheckPoint = System.currentTimeMillis()
            bean.cache = provider.invoke()
        }
        return bean
    }

    data class ResultCacheBean(
        var interval: Int = 5000, var lastCheckPoint: Long = 0,
        var cache: Any? = null
    )

    /**
     * Coroutines launched on this monitor run in the MainScope created above.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}

/*
 * Reads the stored "updatetime" entry from the configured cache, parses it into a string map with
 * the configured JSON converter, and reports the result to the listener registered in
 * effectStoreCache under cacheKey. Both success and error are delivered through post, which then
 * removes that listener, so it is called at most once for each key.
 */
package com.ss.ugc.effectplatform.task

import belvanex.foundation.concurrent.value
import com.ss.ugc.effectplatform.EffectConfig
import com.ss.ugc.effectplatform.model.EffectException

/**
 * load cache config from local
 */
class LocalCacheTask protected constructor() : CancelableTask(null, null) {

    private lateinit var config: EffectConfig

    private lateinit var cacheKey: String

    override fun release() {
        post{
            config.effectStoreCache.remove(cacheKey)
        }
    }

    override fun loadFromCache() {
        // A missing cache storage and a missing entry both end in the error branch below.
        val cacheStorage = config.cache.value
        val localCacheStr = cacheStorage?.get("updatetime")
        if (localCacheStr == null) {
            notifyError(EffectException(10009))
        } else {
            try {
                // A missing converter or a JSON null yields a null map, which is reported as a
                // destroyed local file; parse exceptions go to the catch below.
                val map = config.jsonConverter?.getGson()?.fromJson(localCacheStr,
                        HashMap::class.java) as HashMap<String, String>?
                if (map != null) {
                    notifySuccess(map)
                } else {
                    notifyError(EffectException(IllegalStateException("local file destroy")))
                }
            } catch (e: Exception) {
                notifyError(EffectException(e))
            }
        }
    }

    private fun notifySuccess(tagsCacheMap: HashMap<String, String>?) {
        post{
            val listener = config.effectStoreCache[cacheKey]
            listener?.onSuccess(tagsCacheMap)
            config.effectStoreCache.remove(cacheKey)
        }
    }

    private fun notifyError(e: EffectException) {
        post{
            val listener = config.effectStoreCache[cacheKey]
            listener?.onError(null, e)
            config.effectStoreCache.remove(cacheKey)
        }
    }

}

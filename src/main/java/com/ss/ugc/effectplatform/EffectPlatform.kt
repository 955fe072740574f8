/*
 * Gives one EffectConfig a facade whose helpers, such as the store holder, repository, effect
 * handler, loader and downloader, are each built from that config on first use. addEffect hands an
 * effect to the handler, then records it in two caches.
 */
package com.ss.ugc.effectplatform

import com.ss.ugc.effectplatform.repository.EffectDownloader
import com.ss.ugc.effectplatform.repository.EffectHandler
import com.ss.ugc.effectplatform.repository.EffectLoader
import com.ss.ugc.effectplatform.repository.EffectRepository
import com.ss.ugc.effectplatform.repository.EffectStoreHolder
import com.ss.ugc.effectplatform.repository.PunchCardController
import com.ss.ugc.effectplatform.model.Effect
import com.ss.ugc.effectplatform.util.CacheUtils

class EffectPlatform(private val config: EffectConfig) {

    companion object {
        private val TAG = "EffectPlatform"
    }

    /**
     * Initializes the shared EffectStoreHolder only if it isn't initialized yet, so the first
     * config to reach it is the one used.
     */
    private val storeHolderLazy = lazy {
        if (!EffectStoreHolder.isInitialized()) {
            EffectStoreHolder.initialize(config)
        }
        EffectStoreHolder.instance()
    }

    private val repositoryLazy = lazy { EffectRepository(config) }

    private val punchCardControllerLazy = lazy { PunchCardController() }

    private val taskManagerLazy = lazy { EffectHandler(config) }

    private val loaderLazy = lazy { EffectLoader(config) }

    private val downloaderLazy = lazy { EffectDownloader(config) }

    /**
     * The handler submission always happens first and does not affect the result; true needs both
     * caches to succeed, and && skips CacheUtils.addEffect when effectCache.addEffect returns
     * false.
     */
    fun addEffect(effect: Effect): Boolean {
        getEffectHandler().submitEffect(effect, true, null)
        return config.effectCache.addEffect(effect) && CacheUtils.addEffect(effect)
    }

    private fun getEffectHandler() = taskManagerLazy.value

}

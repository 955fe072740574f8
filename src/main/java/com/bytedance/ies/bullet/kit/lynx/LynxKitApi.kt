/*
 * Lynx kit entry point that initializes the Lynx environment lazily, on the first instance
 * request. onInitialized has to store the settings provider and the context provider factory
 * first, or the script cache uses its default size. Initialization sizes the script cache once and
 * then hands off to LynxInitService. Success is recorded in a process-wide flag and any exception
 * on this object. The class also adapts Lynx delegates into the base kit's factory interfaces.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.SessionInfo
import com.bytedance.ies.bullet.kit.lynx.api.LynxGlobalSettingsDelegate
import com.bytedance.ies.bullet.kit.lynx.api.LynxPackageProviderDelegate
import com.bytedance.ies.bullet.kit.lynx.cache.LynxScriptCache
import com.bytedance.ies.bullet.service.base.SettingsService
import com.lynx.tasm.LynxEnv

class LynxKitApi : ILynxKitApi<LynxKitInstanceApi>() {

    companion object {
        @Volatile
        private var sHasLynxEnvInitialized = false
        private const val SCHEME_LYNX = "lynxview"
    }

    override val hasLynxInited: Boolean
        get() = sHasLynxEnvInitialized

    private var globalSettingsProvider: LynxGlobalSettingsProvider? = null
    private var contextProviderFactory: ContextProviderFactory? = null

    /**
     * Set only when doInitialize throws; a later successful retry does not clear it.
     */
    private var initException: Throwable? = null

    override val lynxInitError: Throwable?
        get() = initException

    val instanceType: Class<LynxKitInstanceApi> = LynxKitInstanceApi::class.java

    override val providerFactory: ContextProviderFactory?
        get() = contextProviderFactory

    override val kitSDKVersion: String
        get() {
            return LynxEnv.inst().lynxVersion
        }

    /**
     * Asks LynxInitService to initialize this kit and then returns its isInitialized(); gives
     * false when getService finds no such service.
     */
    private fun doInitialize(): Boolean {
        val lynxServiceCacheServiceInterface = getService(com.bytedance.ies.bullet.service.base.lynx.LynxInitService::class.java)
        lynxServiceCacheServiceInterface?.initialize(this)
        val lynxServiceCacheServiceInterface1 = getService(com.bytedance.ies.bullet.service.base.lynx.LynxInitService::class.java)
        return lynxServiceCacheServiceInterface1?.isInitialized() ?: false
    }

    /**
     * When the settings ask for synchronous init, callers serialize on the LynxEnv instance, so
     * only one of them runs the check-and-initialize at a time.
     */
    fun ensureKitInitialized() {
        if (getService(SettingsService::class.java)?.getSettings()?.shouldSyncInitLynx() == true) {
            synchronized(LynxEnv.inst()) {
                printLog("ensure lynx init be sync")
                ensureKitInitializedInner()
            }
        } else {
            ensureKitInitializedInner()
        }
    }

    private fun ensureKitInitializedInner() {
        // The flag stays false after an exception or a false result, so each later call tries
        // again.
        if (!sHasLynxEnvInitialized) {
            printLog("start to init lynx lib")

            // Guarded on its own, so the cache is set up only once even when Lynx init is retried.
            if (!LynxScriptCache.getInstance().isInitialized()) {
                // script cache size comes from the global settings, or the default settings when none are given
                LynxScriptCache.getInstance().initialize(
                    globalSettingsProvider?.let {
                        // Settings are built only when both the provider and the factory are set;
                        // before onInitialized both are null, which gives 10 * 1024 * 1024 =
                        // 10485760 bytes.
                        contextProviderFactory?.let { cpf ->
                            it.createGlobalSettings(
                                cpf
                            )
                        }
                    }?.maxScriptCacheSizeInBytes ?: 10 * 1024 * 1024
                )
            }

            try {
                sHasLynxEnvInitialized = doInitialize()
            } catch (e: Exception) {
                // Only Exception is caught; an Error thrown during init propagates to the caller.
                printReject(e, "init lynx failed")
                sHasLynxEnvInitialized = false
                initException = e
            }
        }
    }

    /**
     * Wraps a LynxGlobalSettingsDelegate as a factory that forwards to it; any other delegate type
     * gives null.
     */
    override fun convertToGlobalSettingsProvider(delegate: Any): com.bytedance.ies.bullet.core.kit.GlobalSettingsProviderFactory<LynxGlobalSettingsProvider>? {
        return if (delegate is LynxGlobalSettingsDelegate) object : com.bytedance.ies.bullet.core.kit.GlobalSettingsProviderFactory<LynxGlobalSettingsProvider> {
            override fun createGlobalSettingsProvider(providerFactory: ContextProviderFactory) = delegate.createGlobalSettingsProvider(providerFactory)
        } else null
    }

    /**
     * The same adaptation for LynxPackageProviderDelegate, forwarding both package provider
     * creation and provider factory creation.
     */
    override fun convertToPackageProviderFactory(delegate: Any): com.bytedance.ies.bullet.core.kit.PackageProviderFactory<LynxExtraDataProvider, LynxProviderFactory>? {
        return if (delegate is LynxPackageProviderDelegate) object : com.bytedance.ies.bullet.core.kit.PackageProviderFactory<LynxExtraDataProvider, LynxProviderFactory> {
            override fun createPackageProvider(providerFactory: ContextProviderFactory) = delegate.createPackageProvider(providerFactory)
            override fun createProviderFactory(providerFactory: ContextProviderFactory) = delegate.createProviderFactory(providerFactory)
        } else null

    }

    /**
     * Stores the values that ensureKitInitializedInner reads to size the script cache.
     */
    override fun onInitialized(
        globalSettingsProvider: LynxGlobalSettingsProvider?,
        contextProviderFactory: ContextProviderFactory
    ) {
        this.globalSettingsProvider = globalSettingsProvider
        this.contextProviderFactory = contextProviderFactory
    }

    override fun provideInstanceApi(
        sessionInfo: SessionInfo,
        packageNames: List<String>,
        kitPackageRegistryBundle: com.bytedance.ies.bullet.core.KitPackageRegistryBundle,
        providerFactory: ContextProviderFactory
    ): LynxKitInstanceApi {
        // The instance is built even if initialization failed; hasLynxInited and lynxInitError
        // report the outcome.
        ensureKitInitialized()
        return LynxKitInstanceApi(
            this,
            sessionInfo,
            packageNames,
            kitPackageRegistryBundle,
            providerFactory
        )
    }

    override fun onApiMounted(kitInstanceApi: LynxKitInstanceApi) {}
}

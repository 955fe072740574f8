/*
 * Assembles a BulletCore from kit apis, package bundles and an application, and wraps it as a
 * BulletKitProvider. The Builder collects kit apis through enableKitApi and bundles through
 * setDefaultPackageBundle. build() then turns each bundle into a PackageRegistry that adapts the
 * bundle's bridge, UI and schema providers and carries a provider factory from each enabled kit
 * that can convert the bundle. Kits must therefore be enabled before build() for their factories
 * to reach the registries.
 */
package com.bytedance.ies.bullet.base

import android.app.Application
import android.view.View
import com.bytedance.ies.bullet.core.BulletCore
import com.bytedance.ies.bullet.core.BulletCoreImpl
import com.bytedance.ies.bullet.core.IPackageRegistry
import com.bytedance.ies.bullet.core.PackageRegistry
import com.bytedance.ies.bullet.core.info.BidProvider
import com.bytedance.ies.bullet.core.kit.DefaultKitApi
import com.bytedance.ies.bullet.core.kit.IKitApiDefault
import com.bytedance.ies.bullet.core.kit.KitApiFinder
import com.bytedance.ies.bullet.core.kit.KitWrappers
import com.bytedance.ies.bullet.core.kit.LynxKit
import com.bytedance.ies.bullet.core.kit.RnKit
import com.bytedance.ies.bullet.core.kit.WebKit
import com.bytedance.ies.bullet.core.kit.bridge.BridgeHandleUnit
import com.bytedance.ies.bullet.core.kit.bridge.BridgeMethod
import com.bytedance.ies.bullet.core.kit.bridge.BridgeProvider
import com.bytedance.ies.bullet.core.kit.bridge.GenericBridgeMethod
import com.bytedance.ies.bullet.core.model.factory.ProviderFactory
import com.bytedance.ies.bullet.core.model.registry.Registry
import com.bytedance.ies.bullet.service.base.impl.ServiceMap
import com.bytedance.ies.bullet.ui.common.component.UiComponent
import com.bytedance.ies.bullet.ui.common.component.UiComponentProvider
import com.bytedance.ies.bullet.ui.common.kit.ViewComponent

/**
 * Entry point for a bid; kits and package bundles are registered through its [Builder].
 */
class Bullet private constructor(private val core: BulletCore) : BulletKitProvider {

    override fun provideCore() = core

    private object EmptyKitViewHandler : (ViewComponent<out View>) -> Unit {
        override fun invoke(view: ViewComponent<out View>) {}
    }

    private object EmptyProviderFactoryHandler : (ProviderFactory) -> Unit {
        override fun invoke(providerFactory: ProviderFactory) {}
    }

    open class Builder : BulletKitProvider.KitBuilder<Builder, Bullet> {
        /**
         * Read by BaseBulletBuilder.build, which binds the built ServiceMap to the bid.
         */
        val serviceRegistry = ServiceMap.Builder()

        /**
         * Handed to the core only when an RnKit or DefaultKitApi has been enabled.
         */
        private var extraData: Any? = null

        /**
         * Keyed by each kit api's runtime class, so a second api of the same class replaces the
         * first here while coreBuilder.addKitApi is still called for both; insertion order fixes
         * the order in which kits convert bundles.
         */
        private val kitApis: MutableMap<Class<out IKitApiDefault>, IKitApiDefault> =
            LinkedHashMap()

        private val coreBuilder = BulletCoreImpl.Builder()

        /**
         * Keyed by bundle name; the default bundle uses DEFAULT_PACKAGE_BUNDLE, which build()
         * routes to setDefaultPackageRegistry and every other key to addPackageRegistry.
         */
        private val packageBundles: MutableMap<String, BundleProvider> = LinkedHashMap()

        open fun setDefaultPackageBundle(packageBundle: Any): Builder =
                apply {
                    // The cast throws ClassCastException if packageBundle does not implement
                    // BundleProvider.
                    packageBundles[DEFAULT_PACKAGE_BUNDLE] = packageBundle as BundleProvider
                }

        open fun setApplication(application: Application): Builder =
            apply {
                // Each call builds a new ProviderFactory that holds only the Application.
                coreBuilder.setProviderFactory(ProviderFactory().apply {
                    registerHolder(Application::class.java, application)
                })
            }

        open fun setAppInfo(appInfo: BidProvider): Builder =
                apply {
                    coreBuilder.setAppInfo(appInfo)
                }

        open fun build(): Bullet {
            for ((key, provider) in packageBundles) {
                if (key == DEFAULT_PACKAGE_BUNDLE) {
                    coreBuilder.setDefaultPackageRegistry(createPackageRegistry(provider, DEFAULT_PACKAGE_BUNDLE))
                } else {
                    coreBuilder.addPackageRegistry(key, createPackageRegistry(provider, key))
                }
            }
            val appCore = coreBuilder.build()
            // flag turns true if any enabled kit api is an RnKit or DefaultKitApi; only then does
            // the core receive the raw bundle map and extraData, so enabling just a non-default
            // api from KitApiFinder leaves both unset.
            var flag = false
            kitApis.values.forEach {
                if(it is RnKit || it is DefaultKitApi) {
                    flag = true
                }
            }
            if(flag) {
                // The cast only relabels the value type; the same map is passed.
                appCore.setPackageBundles(packageBundles as MutableMap<String, Any>)
                appCore.setExtraData(extraData)
            }
            return Bullet(appCore)
        }

        /**
         * The lambda calls provideUiComponent on the bundle with whatever ProviderFactory it is
         * given when invoked.
         */
        class UiProviderHolder(private val bundle: BundleProvider) : UiComponentProvider {
            override fun componentProvider(): (ProviderFactory) -> UiComponent? =
                { providerFactory: ProviderFactory ->
                    bundle.provideUiComponent(providerFactory)
                }
        }

        class BridgeProviderHolder(private val bundle: BundleProvider) : BridgeProvider {
            override fun registryProvider(): (ProviderFactory) -> Registry<BridgeHandleUnit>? =
                { providerFactory: ProviderFactory ->
                    bundle.provideBridgeRegistry(providerFactory)
                }

            /**
             * Each invocation builds a new list with the definitions first and then the metadata;
             * adding IBridgeMethod items to it compiles only because IBridgeMethod is a
             * GenericBridgeMethod.
             */
            override fun metadataProvider(): (ProviderFactory) -> List<GenericBridgeMethod> =
                { providerFactory: ProviderFactory ->
                    val metaData = mutableListOf<GenericBridgeMethod>()
                    metaData.addAll(bundle.provideBridgeDefinitions(providerFactory))
                    try {
                        val bridgeMethodMetaData = bundle.provideBridgeMetadata(providerFactory)
                        metaData.addAll(bridgeMethodMetaData)
                    } catch (e: Throwable) {
                        // metadata is optional; the definitions are kept
                    }
                    metaData
                }

            override fun methodsProvider(): (ProviderFactory) -> List<BridgeMethod> =
                { providerFactory: ProviderFactory ->
                    bundle.provideBridgeMethods(providerFactory)
                }
        }

        /**
         * Combines the bundle's bridge holder, a ProviderFactory holding its UI holder and a
         * lambda for schema params into a PackageRegistry, then registers under each enabled kit
         * api class the factory that kit derives from the bundle.
         */
        private fun createPackageRegistry(bundle: BundleProvider, name: String): IPackageRegistry {
            val bridgeProviderHolder = BridgeProviderHolder(bundle)
            val componentProvider = ProviderFactory().apply {
                registerHolder(UiComponentProvider::class.java, UiProviderHolder(bundle))
            }
            val pkgBuilder = PackageRegistry(
                bridgeProviderHolder,
                componentProvider
            ) { paramProviders -> bundle.provideSchemaParams(paramProviders) }
            // Kit factories are added only when a bundle is stored under name.
            val bundleProvider = packageBundles[name]
            if (bundleProvider != null) {
                kitApis.forEach {
                    try {
                        val packageProviderFactory =
                            it.value.convertToPackageProviderFactory(bundleProvider)
                        // A kit that returns null adds no entry for this bundle.
                        if (packageProviderFactory != null) {
                            pkgBuilder.registerProviderFactory(it.key, packageProviderFactory)
                        }
                    } catch (throwable: Throwable) {
                        // a kit that cannot convert the bundle is skipped
                    }
                }
            }
            return pkgBuilder
        }

        /**
         * Registers the kit api found for [kitClass]; with [z] set, a default kit api
         * is created and wrapped when none is found.
         */
        override fun enableKitApi(
            kitClass: Class<*>,
            z: Boolean
        ): Builder {
            // With z set, KitApiFinder is tried first and only the fallback is wrapped: for a
            // kitClass named ILynxKitApi that the finder misses, a LynxKit is created, wrapped by
            // KitWrappers and added as a wrapper, then stored and added like a found api; any
            // unmatched name falls back to WebKit.
            return if (z) {
                val kitX = KitApiFinder.find(kitClass.name)
                    ?: when (kitClass.name) {
                        "com.bytedance.ies.bullet.kit.lynx.ILynxKitApi" -> LynxKit()
                        "com.bytedance.ies.bullet.kit.rn.IRnKitApi" -> RnKit()
                        else -> WebKit()
                    }.also {
                        val kitApiKit = KitWrappers.wrap(it as DefaultKitApi)
                        coreBuilder.addKitApiWrapper(kitApiKit)
                    }
                // The map key is the instance's own class, not kitClass.
                kitApis[kitX.javaClass as Class<out IKitApiDefault>] = kitX as IKitApiDefault
                coreBuilder.addKitApi(kitX)
                this
            } else {
                // Without z, a kit the finder does not return is not enabled and no error is
                // raised.
                val kitApi = KitApiFinder.find(kitClass.name)
                if (kitApi != null) {
                    kitApis[kitApi.javaClass as Class<out IKitApiDefault>] = kitApi as IKitApiDefault
                    coreBuilder.addKitApi(kitApi)
                }
                this
            }
        }

        companion object {
            private const val DEFAULT_PACKAGE_BUNDLE = "defaultPackageBundle"
        }

    }
}

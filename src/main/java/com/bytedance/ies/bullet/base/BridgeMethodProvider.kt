/*
 * Supplies a bundle's bridge methods, definitions, metadata and registry for a given
 * ProviderFactory. Every method has an empty or null default, so an implementer overrides only
 * what it offers.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.kit.bridge.BridgeHandleUnit
import com.bytedance.ies.bullet.core.kit.bridge.BridgeMethod
import com.bytedance.ies.bullet.core.kit.bridge.GenericBridgeMethod
import com.bytedance.ies.bullet.core.kit.bridge.IBridgeMethod
import com.bytedance.ies.bullet.core.model.factory.ProviderFactory
import com.bytedance.ies.bullet.core.model.registry.Registry

interface BridgeMethodProvider {
    fun provideBridgeMethods(providerFactory: ProviderFactory): List<BridgeMethod> =
            listOf()

    fun provideBridgeDefinitions(providerFactory: ProviderFactory): List<IBridgeMethod> =
            mutableListOf()

    fun provideBridgeMetadata(providerFactory: ProviderFactory): List<GenericBridgeMethod> =
            mutableListOf()

    /**
     * A null result means the bundle has no bridge registry; BridgeProviderHolder passes it on
     * unchanged.
     */
    fun provideBridgeRegistry(providerFactory: ProviderFactory): Registry<BridgeHandleUnit>? =
            null
}

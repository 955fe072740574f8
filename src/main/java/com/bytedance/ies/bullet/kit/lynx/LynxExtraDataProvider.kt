/*
 * A package provider that can supply extra key-value data for a Lynx instance; by default it
 * supplies null.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.PackageProvider

interface LynxExtraDataProvider : PackageProvider {
    fun getExtraData(
        instance: LynxInstance,
        providerFactory: ContextProviderFactory
    ): Map<String, Any?>? = null
}

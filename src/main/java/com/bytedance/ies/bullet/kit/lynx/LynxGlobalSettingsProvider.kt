/*
 * Builds LynxGlobalSettings from a context provider factory; LynxKitApi uses the result to size
 * the script cache.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.GlobalSettingsProvider

interface LynxGlobalSettingsProvider : GlobalSettingsProvider {
    fun createGlobalSettings(providerFactory: ContextProviderFactory) : LynxGlobalSettings
}

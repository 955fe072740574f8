/*
 * Supplies an optional UI component for a package, null by default and reached through
 * UiProviderHolder.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.model.factory.ProviderFactory
import com.bytedance.ies.bullet.ui.common.component.UiComponent

interface UiProvider {
    fun provideUiComponent(providerFactory: ProviderFactory): UiComponent? = null
}

/*
 * Factory for optional Lynx collaborators: the instance callback, template provider, resource
 * loader, event handler and monitor, each built from a context provider factory and each nullable.
 * The template provider and the resource loader share the LynxResourceLoader type.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.KitProviderFactory
import com.bytedance.ies.bullet.kit.lynx.provider.LynxEventHandler
import com.bytedance.ies.bullet.kit.lynx.provider.LynxMonitor
import com.bytedance.ies.bullet.kit.lynx.provider.LynxResourceLoader

interface LynxProviderFactory : KitProviderFactory {

    fun createInstanceCallback(providerFactory: ContextProviderFactory): LynxInstanceCallback?

    fun createTemplateProvider(providerFactory: ContextProviderFactory): LynxResourceLoader?

    fun createResourceLoader(providerFactory: ContextProviderFactory): LynxResourceLoader?

    fun createEventHandler(providerFactory: ContextProviderFactory): LynxEventHandler?

    fun createMonitor(providerFactory: ContextProviderFactory): LynxMonitor?
}

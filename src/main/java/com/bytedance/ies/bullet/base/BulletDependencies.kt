/*
 * Declares the inputs a host supplies to set up Bullet, from app info and service settings to
 * device info, event reporting and the loader, schema and navigation configs. BaseBulletBuilder
 * keeps one instance and returns it from getDependencies.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.info.BidProvider
import com.bytedance.ies.bullet.service.base.BulletConfig
import com.bytedance.ies.bullet.service.base.DeviceInfo
import com.bytedance.ies.bullet.service.base.EventReporter
import com.bytedance.ies.bullet.service.base.NavigationConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.bullet.service.base.settings.ServiceSettings
import com.bytedance.ies.bullet.service.schema.SchemaConfig

interface BulletDependencies {
    fun getAppInfo(): BidProvider
    fun getServiceSettings(): ServiceSettings
    fun getBulletConfig(): BulletConfig
    fun getDeviceInfo(): DeviceInfo
    fun getEventReporter(): EventReporter
    fun getResourceLoaderConfig(): ResourceLoaderConfig
    fun getSchemaConfig(): SchemaConfig
    /**
     * Only this getter is nullable, and BaseBulletDependencies implements just this one.
     */
    fun getNavigationConfig(): NavigationConfig?

    abstract class BaseBulletDependencies : BulletDependencies {
        // Private and not assigned in this class, so getNavigationConfig returns null unless a
        // subclass overrides it.
        private var navigationConfig: NavigationConfig? = null

        override fun getNavigationConfig(): NavigationConfig? {
            return navigationConfig
        }
    }
}

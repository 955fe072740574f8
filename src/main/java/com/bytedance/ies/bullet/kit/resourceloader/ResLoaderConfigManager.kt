/*
 * Keeps one resource-loader configuration per service in a process-wide singleton and hands back a
 * shared placeholder when a service has none. Callers register with setConfig, read with getConfig
 * and drop with removeConfig, and all three act on the same plain mutable map. The placeholder is
 * built from empty strings plus the two nested default callbacks, which do nothing and report no
 * files or channels, so code reading a missing config gets inert values rather than null.
 */
package com.bytedance.ies.bullet.kit.resourceloader

import android.app.Application
import android.util.Log
import com.bytedance.ies.bullet.service.base.IResourceLoaderService
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderEventListener
import com.bytedance.ies.bullet.service.base.resourceloader.config.OfflineCallback
import com.bytedance.ies.bullet.service.base.resourceloader.config.UpdateCallback
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderEventInfo
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig

class ResLoaderConfigManager private constructor() {
    companion object {
        /**
         * The instance is created lazily, since the JVM initialises InstanceHolder only on its
         * first access.
         */
        val instance: ResLoaderConfigManager
            get() = InstanceHolder.instance
    }

    var application: Application? = null

    //占位配置，用于当Service为null或配置不存在时返回的一个空对象
    private val placeholderConfig = ResourceLoaderConfig(
            "",
            "",
            listOf(""),
            "",
            "",
            "",
            GeckoConfig("", "", DefaultOfflineCallback()),
            null,
            DefaultLoaderEventListener())

    /**
     * Keyed by the service object itself, so lookups rely on that type's equals and hashCode, and
     * a config stays held until removeConfig is called for the same key.
     */
    private val configs = mutableMapOf<IResourceLoaderService, ResourceLoaderConfig>()

    fun removeConfig(service: IResourceLoaderService){
        configs.remove(service)
    }

    fun getConfig(service: IResourceLoaderService?): ResourceLoaderConfig {
        // A null service is only logged; the lookup that follows finds no entry for it, so the
        // placeholder is returned.
        if (service == null) {
            Log.e("ResLoaderConfigManager", "getConfig service is null,return placeholder")
        }
        return configs[service] ?: placeholderConfig
    }

    fun setConfig(service: IResourceLoaderService, config: ResourceLoaderConfig) {
        configs[service] = config
    }

    private object InstanceHolder {
        val instance = ResLoaderConfigManager()
    }

    class DefaultOfflineCallback : OfflineCallback {
        private var service: IResourceLoaderService? = null

        override fun checkUpdate(config: TaskConfig, channelList: List<String>, callback: UpdateCallback?) {
            //do nothing
        }

        /**
         * Returns an empty path, and the methods below return an empty channel map and false for
         * every channel, so any lookup through the placeholder finds nothing.
         */
        override fun getFilePath(offlineDir: String, accessKey: String, relativePath: String): String {
            return ""
        }

        override fun getChannelMap(offlineDir: String, accessKey: String): Map<String, String> {
            return mutableMapOf()
        }

        override fun hasChannel(rootDir: String, accessKey: String, channel: String): Boolean {
            return false
        }

        override fun setService(service: IResourceLoaderService?) {
            this.service = service
        }

    }

    class DefaultLoaderEventListener : LoaderEventListener {
        override fun onLoadFinished(sourceUrl: String, isSuccess: Boolean, config: TaskConfig, info: LoaderEventInfo?) {
            //do nothing
        }

    }

}

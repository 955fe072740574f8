/*
 * Sets up the shared Downloader once for the app through a lazily created singleton. initialize
 * forwards to setupDownloader, which registers two service loaders, builds an h from the context,
 * and passes it to Downloader.a. That h gets a connection factory, a network client, a
 * multi-process flag read from settings, and a DownloadInfoProvider that supplies app id, update
 * version code and device id. The initialized flag turns repeat calls into no-ops unless tryNow is
 * true. A JSONException thrown inside the setup goes to EnsureManager and is not rethrown.
 */
package com.bytedance.ep.shell.downloader

import android.content.Context
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.socialbase.appdownloader.service.AppDownloadServiceLoader
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.downloader.h
import com.ss.android.socialbase.downloader.downloader.q
import com.ss.android.socialbase.downloader.service.DownloadServiceLoader
import org.json.JSONException

class DownloadInitializer private constructor() {

    companion object {
        /**
         * lazy defaults to synchronized initialization, so concurrent first accesses still share
         * one instance.
         */
        val instance by lazy { DownloadInitializer() }
    }

    private var initialized = false

    /**
     * 下载器初始化逻辑
     */
    fun initialize(context: Context, tryNow: Boolean) {
        setupDownloader(context, tryNow)
    }

    private fun setupDownloader(context: Context, tryNow: Boolean) {
        // For example, initialize(ctx, false) twice runs setup once, and a later initialize(ctx,
        // true) runs the whole setup again, including re-registering both loaders.
        if (initialized && !tryNow) {
            return
        }
        // The flag is set before the try, so a run that ends in JSONException still counts as done
        // and is repeated only with tryNow.
        initialized = true
        try {
            // Both service loaders are registered before the config is built and passed to Downloader.
            Downloader.a(DownloadServiceLoader())
            Downloader.a(AppDownloadServiceLoader())
            // Defaults to false when the key is missing from the "bds_downloader_setting" group.
            val useMultiProcess = SettingsFacade.getInstance().getSettingOrDefault("bds_downloader_use_multi_process", false, "bds_downloader_setting")
            val downloadConfigBuilder: h = h(context)
                .a(RetrofitConnectionFactory())
                .a(DownloadNetworkClient())
                .a(com.bytedance.common.utility.b.c_2.c()).b(com.bytedance.common.utility.b.c_2.a())
                .a(useMultiProcess)
                .b(false)
            val downloadConfig: h = downloadConfigBuilder
                .a(DownloadInfoProvider())
            // Called just before the finished config is handed to Downloader.
            com.ss.android.socialbase.downloader.downloader.c_2.a(true)
            Downloader.a(downloadConfig)
        } catch (e: JSONException) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    class DownloadInfoProvider : q {
        override fun a(): String {
            // The numeric app id is returned as its decimal string.
            return AppConfig.getAppId().toString()
        }

        override fun b(): Int {
            return AppConfig.getUpdateVersionCode()
        }

        override fun c(): String {
            // Returns "0" when there is no app log service or it has no device id yet.
            return AppLogServiceLocator.getService()?.deviceId ?: "0"
        }
    }
}

/*
 * Sets up the shared downloader library from remote settings. initDownloader reads four values
 * from SettingsManager and fills a builder with HTTP services, a multi-process flag, the identity
 * config and optional chunk and bandwidth adjusters, then passes the builder to f_2.a. The chunk
 * setting is a JSON array turned into sorted ChunkRule objects, which ChunkCountStrategy walks for
 * each content length. The companion holds the lazy singleton and the initialized flag, which
 * decides whether init rebuilds the setup.
 */
package com.evsaria.android.shell.downloader

import android.content.Context
import android.text.TextUtils

import com.evsaria.android.business_utils.app.AppInfo2
import com.evsaria.android.social.base.applog.AppLog2
import com.evsaria.android.social.base.settings.SettingsManager

import com.ss.android.socialbase.downloader.downloader.f_2
import com.ss.android.socialbase.downloader.downloader.g_2
import com.ss.android.socialbase.downloader.downloader.h_2
import com.ss.android.socialbase.downloader.downloader.i_2
import com.ss.android.socialbase.downloader.downloader.p
import com.ss.android.socialbase.downloader.network.NetworkQuality

import java.util.Collections

import org.json.JSONArray
import org.json.JSONException

class DownloaderManager private constructor() {

    companion object {
        /**
         * Set to true before the build starts, so even an attempt that ends in a caught exception
         * blocks later init calls whose disableDependService is false.
         */
        private var initialized = false

        /**
         * Kotlin's lazy uses synchronized initialization by default, so concurrent first callers
         * share one instance.
         */
        val instance: DownloaderManager by lazy { DownloaderManager() }
    }

    fun init(appContext: Context, disableDependService: Boolean) {
        initDownloader(appContext, disableDependService)
    }

    /**
     * A null or empty string, an empty array or any JSON parse error leaves the builder untouched,
     * because the setters run only after parsing ends.
     */
    private fun applyChunkStrategy(
        chunkStrategyJsonStr: String?,
        builder: g_2
    ): g_2 {
        try {
            var chunkStrategy: i_2? = null
            var qualityAdjuster: h_2? = null
            if (!TextUtils.isEmpty(chunkStrategyJsonStr)) {
                val chunkList = arrayListOf<ChunkRule>()
                val jsonArray = JSONArray(chunkStrategyJsonStr)
                if (jsonArray.length() > 0) {
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        val chunkJson = jsonArray.getJSONObject(i)
                        if (chunkJson != null) {
                            val chunkRule = ChunkRule()
                            // A missing key leaves that value as ChunkRule's initial one.
                            if (chunkJson.has("minFileBytes")) {
                                chunkRule.setMinFileBytes(chunkJson.getLong("minFileBytes"))
                            }
                            if (chunkJson.has("chunkCount")) {
                                chunkRule.setChunkCount(chunkJson.getInt("chunkCount"))
                            }
                            chunkList.add(chunkRule)
                        }
                    }
                }
                if (chunkList.size > 0) {
                    // The early break in ChunkCountStrategy assumes this ordering puts smaller
                    // minFileBytes first.
                    Collections.sort(chunkList)
                    chunkStrategy = ChunkCountStrategy(chunkList)
                    // The quality adjuster is set only alongside a non-empty rule list.
                    qualityAdjuster = PassThroughQualityAdjuster
                }
            }
            if (chunkStrategy != null) {
                builder.a(chunkStrategy)
            }
            if (qualityAdjuster != null) {
                builder.a(qualityAdjuster)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return builder
    }

    private fun applyBandwidthStrategy(
        bandwidthStrategy: String?,
        builder: g_2
    ): g_2 {
        try {
            builder.a(PassThroughBandwidthAdjuster)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return builder
    }

    /**
     * Returns the slice size it receives for every network quality, so 512 stays 512 whatever the
     * network.
     */
    private object PassThroughQualityAdjuster : h_2 {
        override fun a(defaultSliceSize: Int, networkQuality: NetworkQuality): Int {
            return defaultSliceSize
        }
    }

    /**
     * Behaves exactly like the quality adjuster: the default slice size always comes back
     * unchanged.
     */
    private object PassThroughBandwidthAdjuster : h_2 {
        override fun a(defaultSliceSize: Int, networkQuality: NetworkQuality): Int {
            return defaultSliceSize
        }
    }

    // Uses the chunk count of the last sorted rule whose minimum size is reached,
    // otherwise falls back to the library's default calculation.
    private class ChunkCountStrategy(private val chunkRules: java.util.ArrayList<ChunkRule>) :
        i_2 {

        /**
         * Example with rules (1000 bytes, 2) and (5000 bytes, 4): length 3000 gives 2, length 6000
         * gives 4. Length 500 matches no rule, so the library's default calculation is used.
         */
        override fun calculateChunkCount(contentLength: Long): Int {
            // Zero marks no match. A matched rule whose chunkCount is 0 or negative also ends in
            // the fallback; for example, rules (1000, 2) and (5000, 0) with length 6000 leave 0.
            var chunkCount = 0
            try {
                for (chunkRule in chunkRules) {
                    if (contentLength < chunkRule.getMinFileBytes()) {
                        break
                    }
                    chunkCount = chunkRule.getChunkCount()
                }
                if (chunkCount > 0) {
                    return chunkCount
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return com.ss.android.socialbase.downloader.impls.c_2().calculateChunkCount(contentLength)
        }

    }

    private fun initDownloader(context: Context, disableDependService: Boolean) {
        // Runs only once unless a re-initialization is requested
        if (initialized && !disableDependService) {
            return
        }
        initialized = true
        try {
            val chunkAdjustStrategy = SettingsManager.getInstance().getValue("bds_downloader_chunk_strategy", "", "bds_downloader_setting")
            val bandwidthAdjustStrategy = SettingsManager.getInstance().getValue("bds_downloader_bandwidth_adjust_strategy", "", "bds_downloader_setting")
            val retryDelayStrategy = SettingsManager.getInstance().getValue("bds_downloader_retry_delay_strategy", "", "bds_downloader_setting")
            val useMultiProcess = SettingsManager.getInstance().getValue("bds_downloader_use_multi_process", false, "bds_downloader_setting")

            // Every setter must run before f_2.a receives the builder, which is why the strategy
            // helpers are applied last.
            val builder = g_2(context)
            builder.a(DownloadHttpService())
            builder.a(DownloadHeadHttpService())
            builder.a(com.bytedance.common.utility.s.c_2.a())
            builder.b(com.bytedance.common.utility.s.c_2.b())
            builder.a(useMultiProcess)
            builder.a(DownloaderConfig())
            // Return values are ignored since both helpers modify this builder and return the same
            // object.
            applyChunkStrategy(chunkAdjustStrategy, builder)
            applyBandwidthStrategy(bandwidthAdjustStrategy, builder)
            f_2.a(builder)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    class DownloaderConfig : p {
        override fun getDeviceId(): String {
            // Falls back to the string "0" when no device info provider exists or it yields null.
            return (AppLog2.getDeviceInfoProvider()?.getDeviceId()) ?: "0"
        }

        override fun a(): Int {
            return AppInfo2.getVersionCode()
        }

        override fun getAppId(): String {
            return AppInfo2.getAppId().toString()
        }
    }
}

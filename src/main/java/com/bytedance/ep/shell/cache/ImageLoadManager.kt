/*
 * Sets up Fresco's image pipeline once, after wiring monitoring hooks, a memory-trim listener, a
 * HEIF decoder, app-wide executors, memory cache params and the shared cache key factory.
 * NetworkImageMonitor reports network load times and failures through MonitorReporter.
 * ExecutorSupplier routes pipeline work to executors shared with the rest of the app.
 * MemoryTrimListener clears memory caches under heavy memory pressure. init returns early when
 * Fresco already has a pipeline, so repeated calls leave the first setup in place.
 */
package com.bytedance.ep.shell.cache

import android.app.ActivityManager
import android.content.Context
import com.bytedance.common.utility.Logger
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil
import com.bytedance.ep.business_utils.monitor.MonitorReporter
import com.bytedance.ep.shell.monitor.ImageLoadMonitor
import com.bytedance.ep.uikit.image.FrescoHelper
import com.bytedance.ep.utils.ExecutorProvider
import com.bytedance.fresco.heif.HeifDecoder
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.decoder.ImageDecoderConfig
import com.facebook.imagepipeline.memory.PoolConfig
import com.facebook.imagepipeline.memory.PoolFactory
import com.g.a.i
import org.json.JSONObject
import java.util.concurrent.Executor

object ImageLoadManager {
    private class NetworkImageMonitor : i {
        /**
         * Ignores every event passed to this overload.
         */
        override fun a(startTime: Long, endTime: Long, key: String?, netType: com.bytedance.ttnet.d.b_2?, error: Throwable?, extraInfo: JSONObject?) {
        }

        override fun a(init: Boolean, name: String?, extra: JSONObject?) {
            com.bytedance.apm.ApmMonitor.a("image_monitor_v2", extra)
            // extra is handed on above even when null; only the reports below need it.
            if (extra == null) return
            // The flag picks the report: true reports a load time, false a network error.
            if (init) {
                // 外网图片加载时间、不超过 30秒
                val duration = extra.optLong("duration")
                // optLong gives 0 for a missing key, so 0 is excluded, along with anything from
                // 30000 ms up. For example, 450 is reported, while 0 and 31000 are dropped.
                if (duration in 1..29999) {
                    MonitorReporter.reportDurationValue(
                        "super_image_load_time_from_network",
                        duration.toFloat(), null
                    )
                }
            } else {
                // optString and optInt fall back to defaults for missing keys, so a failure is
                // still counted without details.
                val url = extra.optString("uri")
                val responseCode = extra.optInt("err_code")
                val exception = extra.optString("err_desc")
                // Each failure adds one to the error rate, with url, code and exception in its
                // map.
                MonitorReporter.reportStatusRateMap(
                    "super_image_load_network_error", 1,
                    mapOf("url" to url, "code" to responseCode, "exception" to exception)
                )
            }
        }
    }

    /** Fresco's own executors serve what these five don't (its scheduled and thumbnail ones). */
    private class ExecutorSupplier : DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors()) {
        /**
         * Local storage reads and writes and the lightweight background tasks share the IO
         * executor, while decoding and the background tasks share the one from common.utility.
         */
        override fun forLocalStorageRead(): Executor {
            return ExecutorProvider.ioExecutor
        }

        override fun forLocalStorageWrite(): Executor {
            return ExecutorProvider.ioExecutor
        }

        override fun forDecode(): Executor {
            return com.bytedance.common.utility.b.c_2.c()
        }

        override fun forBackgroundTasks(): Executor {
            return com.bytedance.common.utility.b.c_2.c()
        }

        override fun forLightweightBackgroundTasks(): Executor {
            return ExecutorProvider.ioExecutor
        }

    }

    private class MemoryTrimListener : MemoryTrimmable {
        override fun trim(type: MemoryTrimType?) {
            // A null type gives a null ratio, which matches none of the three below and leaves the
            // caches alone.
            val ratio = type?.getSuggestedTrimRatio()
            // Matching is by suggested ratio, so any trim type that shares one of these three
            // ratios clears too, while types with other ratios do nothing.
            if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == ratio ||
                MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == ratio ||
                MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == ratio
            ) {
                // 内存紧张时清理图片内存缓存
                Logger.i("FrescoUtils clearMemoryCaches!")
                // Only the memory caches are cleared; disk caches keep their entries.
                ImagePipelineFactory.getInstance().imagePipeline.clearMemoryCaches()
            }
        }
    }

    fun init(context: Context) {
        // Both checks must pass to skip setup; if Fresco was initialized without a pipeline,
        // everything below runs again.
        if (Fresco.hasBeenInitialized() && Fresco.getImagePipeline() != null) {
            return
        }
        com.g.a.c_2.a(NetworkImageMonitor())
        FrescoHelper.setMetricsListener(ImageLoadMonitor)
        // The same registry is handed to the pipeline config below, so Fresco's trim events reach
        // this listener.
        MemoryTrimRegistry.getInstance().registerMemoryTrimmable(MemoryTrimListener())
        // Fresco's animations drop late frames by themselves (DropFramesFrameScheduler), which is
        // the scheduler the maker's build hands in; that build's other static switch has no
        // counterpart in Fresco.
        val set = setOf(com.g.a.d())
        // The main disk cache in Fresco's default place (its setting from the maker's Flutter
        // library, flutter.c.a_2, is not in the first commit).
        val cache = DiskCacheConfig.newBuilder(context)
                .build()

        // One pool factory serves both the pipeline and the HEIF decoder's byte buffers, so both
        // draw from the same pools.
        val betterBufferPoolFactory = PoolFactory(PoolConfig.newBuilder().build())

        //需要单独配置一下heif解码
        val decoderConfig = ImageDecoderConfig.newBuilder()
            .addDecodingCapability(HeifDecoder.HEIF_FORMAT, HeifDecoder.a_2(), HeifDecoder.HeifFormatDecoder(betterBufferPoolFactory.pooledByteBufferFactory))
            .build()

        // The builder stays unbuilt until the try block, so the cache key factory can still be
        // added there before build.
        val config = ImagePipelineConfig.newBuilder(context)
            .setRequestListeners(set)
            .setNetworkFetcher(com.facebook.net.d())
            .setDownsampleEnabled(true)
            .setMemoryTrimmableRegistry(MemoryTrimRegistry.getInstance())
            .setMainDiskCacheConfig(cache)
            .setExecutorSupplier(ExecutorSupplier())
            .setPoolFactory(betterBufferPoolFactory)
            .setImageDecoderConfig(decoderConfig)

        config.experiment().setUseDownsampligRatioForResizing(true)
        config.experiment().setWebpSupportEnabled(true)
        val am = context.getSystemService(Context.ACTIVITY_SERVICE)
        // Without an ActivityManager, Fresco's default bitmap memory cache params stay in place.
        if (am is ActivityManager) {
            config.setBitmapMemoryCacheParamsSupplier(MemoryCacheParamsProvider(am))
        }

        try {
            // Fresco loads its native libraries itself (the maker's library loader is not served).
            config.setCacheKeyFactory(ImageCacheKeyFactory)
            Fresco.initialize(context, config.build())
        } catch (t:Throwable) {
            // The first failure triggers one more attempt with a freshly built config. A second
            // failure is logged by itself and is not rethrown, so init never throws from here.
            try {
                Fresco.initialize(context, config.build())
                // Reached only when the retry succeeded, and it still records the first throwable.
                AppLogDebugUtil.sendDebugEvent("ImageLoadManager_init", "Fresco initialization error", t)
            } catch (tt: Throwable) {
                AppLogDebugUtil.sendDebugEvent("ImageLoadManager_init", "Fresco retry initialization error", tt)
            }
        }
    }

}

package com.bytedance.ep.shell.cache

import android.app.ActivityManager
import android.content.Context
import com.bytedance.common.utility.Logger
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil
import com.bytedance.ep.business_utils.monitor.MonitorReporter
import com.bytedance.ep.shell.monitor.ImageLoadMonitor
import com.bytedance.ep.uikit.image.FrescoHelper
import com.bytedance.ep.utils.ThreadPoolProvider
import com.bytedance.fresco.heif.HeifDecoder
import com.facebook.common.memory.MemoryTrimType
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.core.e
import com.facebook.imagepipeline.core.j
import com.facebook.imagepipeline.core.l
import com.facebook.imagepipeline.memory.ab
import com.facebook.imagepipeline.memory.ac
import com.g.a.i
import org.json.JSONObject
import java.util.concurrent.Executor

object ImageLoadManager {
    private class NetworkImageMonitor : i {
        override fun a(startTime: Long, endTime: Long, key: String?, netType: com.bytedance.ttnet.d.b_2?, error: Throwable?, extraInfo: JSONObject?) {
        }

        /**
         * The APM call receives every event, including a null extra, before the null check
         * returns.
         */
        override fun a(init: Boolean, name: String?, extra: JSONObject?) {
            com.bytedance.apm.b_2.a("image_monitor_v2", extra)
            if (extra == null) return
            if (init) {
                // 外网图片加载时间、不超过 30秒
                val duration = extra.optLong("duration")
                // Only 1..29999 ms is reported. A missing duration (optLong gives 0) and loads of
                // 30 s or more are dropped.
                if (duration in 1..29999) {
                    MonitorReporter.reportDurationValue(
                        "super_image_load_time_from_network",
                        duration, null
                    )
                }
            } else {
                // optString and optInt give "" and 0 for missing fields, so each failure is still
                // counted.
                val url = extra.optString("uri")
                val responseCode = extra.optInt("err_code")
                val exception = extra.optString("err_desc")
                MonitorReporter.reportStatusRateMap(
                    "super_image_load_network_error", 1,
                    mapOf("url" to url, "code" to responseCode, "exception" to exception)
                )
            }
        }
    }

    private class ExecutorSupplier : e {
        /**
         * a, b and e share the IO executor, while c and d share the one from common.utility.
         */
        override fun a(): Executor {
            return ThreadPoolProvider.getIoExecutor()
        }

        override fun b(): Executor {
            return ThreadPoolProvider.getIoExecutor()
        }

        override fun c(): Executor {
            return com.bytedance.common.utility.b.c_2.c()
        }

        override fun d(): Executor {
            return com.bytedance.common.utility.b.c_2.c()
        }

        override fun e(): Executor {
            return ThreadPoolProvider.getIoExecutor()
        }

    }

    private class MemoryTrimListener : com.facebook.common.memory.b_2 {
        override fun a(type: MemoryTrimType?) {
            val ratio = type?.getSuggestedTrimRatio()
            // Compares trim ratios rather than the enum values, so any trim type whose ratio
            // matches one of these three also clears the caches.
            if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == ratio ||
                MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == ratio ||
                MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == ratio
            ) {
                // 内存紧张时清理图片内存缓存
                Logger.i("FrescoUtils clearMemoryCaches!")
                l.a().t().b()
            }
        }
    }

    fun init(context: Context) {
        // Returns before any listener registration, so setup happens at most once while both
        // checks hold.
        if (com.facebook.drawee.backends.pipeline.c_2.e() && com.facebook.drawee.backends.pipeline.c_2.a() != null) {
            return
        }
        com.g.a.c_2.a(NetworkImageMonitor())
        FrescoHelper.setMetricsListener(ImageLoadMonitor)
        MemoryTrimRegistry.getInstance().a(MemoryTrimListener())
        AnimatedDrawable2.a { backend, callerContext, encodedImage, frameForPreview ->
            createFrameScheduler(
                backend, callerContext, encodedImage, frameForPreview
            )
        }
        com.facebook.imagepipeline.common.b_2.a(com.facebook.imagepipeline.common.b_2.b)
        val set = setOf(com.g.a.d())
        val cache = com.facebook.cache.disk.b_2.a(context)
                .a(com.bytedance.flutter.c.a_2.a())
                .a()

        val betterBufferPoolFactory = ac(ab.l().a())

        //需要单独配置一下heif解码
        val decoderConfig = com.facebook.imagepipeline.decoder.c_2.c()
            .a(HeifDecoder.HEIF_FORMAT, HeifDecoder.a_2(), HeifDecoder.HeifFormatDecoder(betterBufferPoolFactory.f()))
            .a()

        val config = j.a(context)
            .a(set)
            .a(com.facebook.net.d())
            .a(true)
            .a(MemoryTrimRegistry.getInstance())
            .a(cache)
            .a(ExecutorSupplier())
            .a(betterBufferPoolFactory)
            .a(decoderConfig)

        config.g().b(true)
        config.g().a(true)
        val am = context.getSystemService(Context.ACTIVITY_SERVICE)
        // The memory cache params are set only when the service really is an ActivityManager.
        if (am is ActivityManager) {
            config.a(MemoryCacheParamsProvider(am))
        }

        try {
            com.facebook.imageutils.c_2.a { mLibName ->
                loadLibrary(context,mLibName)
            }
            config.a(ImageCacheKeyFactory)
            com.facebook.drawee.backends.pipeline.c_2.a(context, config.h())
        } catch (t:Throwable) {
            // Retries once with the same config. The first error is reported only if the retry
            // succeeds; otherwise only the retry error is sent. Neither error is rethrown.
            try {
                com.facebook.drawee.backends.pipeline.c_2.a(context, config.h())
                AppLogDebugUtil.sendDebugEvent("ImageLoadManager_init", "Fresco initialization error", t)
            } catch (tt: Throwable) {
                AppLogDebugUtil.sendDebugEvent("ImageLoadManager_init", "Fresco retry initialization error", tt)
            }
        }
    }

    private fun loadLibrary(context: Context, libName:String) {
        com.bytedance.librarian.a_2.a(libName, context)
    }

    private fun createFrameScheduler(backend: com.facebook.fresco.animation.a.a_2,
                  callerContext: Any?,
                  options: com.facebook.c.d,
                  index: Int): com.facebook.fresco.animation.b.c_2 {
        // Throws ClassCastException if backend is not a d.
        return com.facebook.fresco.animation.b.a_2(backend as com.facebook.fresco.animation.a.d)
    }
}

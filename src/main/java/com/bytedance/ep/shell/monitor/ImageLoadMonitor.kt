/*
 * Reports image-load metrics to MonitorReporter as a Fresco metrics listener singleton. Each
 * request reports its stage under "super_image_load_state": 0 on submit, 1 when finished, 2 on
 * release with its timing. onLoadFinished also reports a success/failure rate with failure details
 * and, for successful loads, the duration. Ids recorded in preloadedUrls by onReleased let
 * onLoadFinished report a separate preloaded duration when firstUrl matches one.
 */
package com.bytedance.ep.shell.monitor

import com.bytedance.common.utility.Logger
import com.bytedance.ep.business_utils.monitor.LaunchMonitor
import com.bytedance.ep.business_utils.monitor.MonitorReporter
import com.bytedance.ep.uikit.image.FrescoHelper

object ImageLoadMonitor : FrescoHelper.ImageMetricsListener {

    /**
     * Filled by onReleased, read and trimmed by onLoadFinished; never holds more than 100 entries.
     */
    private val preloadedUrls = HashSet<String>()

    override fun onLoadFinished(
        isSuccess: Boolean,
        duration: Long,
        extra: String,
        firstUrl: String,
        e: Throwable?
    ) {
        val params = mutableMapOf<String, Any>()
        if (!isSuccess) {
            params["urls"] = extra
            // Uses the exception message when present, else the top stack frame; with neither, no
            // "throw" key is set.
            if (!e?.message.isNullOrEmpty()) {
                params["throw"] = e?.message ?: ""
            } else if (e?.stackTrace?.isNotEmpty() == true) {
                params["throw"] = e?.stackTrace?.firstOrNull()?.toString() ?: ""
            }
        }
        MonitorReporter.reportStatusRateMap(
            "super_image_load_network",
            if (isSuccess) 0 else 1,
            params,
        )
        // params is empty here after a success, so a 6000 ms load reports with "urls" and a 3000
        // ms load with no extras.
        if (isSuccess && duration > 0) {
            if (duration > 5000) {
                params["urls"] = extra
            }
            // Loads of 30000 ms or more are left out of both duration metrics.
            if (duration < 30000) {
                MonitorReporter.reportDurationValue(
                    "super_image_load_time",
                    duration.toFloat(),
                    params
                )
                if (preloadedUrls.contains(firstUrl)) {
                    MonitorReporter.reportDurationValue(
                        "super_preloaded_image_load_time",
                        duration.toFloat(),
                        params
                    )
                    // Removing the id means it counts once, until onReleased adds it again.
                    preloadedUrls.remove(firstUrl)
                }
            }
        }
        Logger.e("ImageLoadMonitorHelper", "image load $isSuccess and duration is $duration")
        MonitorReporter.reportStatusRateMap(
            "super_image_load_state",
            1,
            null,
        )
        // Runs after every finished load, failed or not.
        LaunchMonitor.reportApplicationToImage()
    }

    override fun onSubmitted(requestId: String?, callerContext: Any?) {
        MonitorReporter.reportStatusRateMap(
            "super_image_load_state",
            0,
            null,
        )
    }

    override fun onReleaseWithTiming(requestId: String?, isCallback: Boolean, timingMs: Long) {
        val extra = mutableMapOf<String, Any>()
        extra["isCallback"] = isCallback
        MonitorReporter.reportStatusValue(
            "super_image_load_state",
            2,
            timingMs.toFloat(),
            extra,
        )
    }

    override fun onReleased(requestId: String?) {
        requestId?.let {
            // The set is emptied when full, so the 101st id leaves it holding just that one.
            if (preloadedUrls.size >= 100) {
                preloadedUrls.clear()
            }
            preloadedUrls.add(it)
        }
    }
}

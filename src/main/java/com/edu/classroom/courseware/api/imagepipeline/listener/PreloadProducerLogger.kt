/*
 * Reports network-fetch outcomes to SdkMonitorLogger and logs every producer failure as an error.
 * Only the NetFetchProducer stage is reported: a success sends result 1 and a failure sends 0.
 * Each report carries the request's module tag and, when produce_time parses, the download time.
 * Failures from other producers reach the error log but send no report.
 */
package com.edu.classroom.courseware.api.imagepipeline.listener

import android.os.Bundle
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import org.json.JSONObject

/**
 * 资源预加载产生阶段监听器 主要是为了监听net fetch 的缓存分布情况
 */
class PreloadProducerLogger : ProducerListener {

    companion object {
        private const val PIPELINE_PRE_LOAD_MODULE_NAME = "classroom_courseware_resource_service"
    }

    override fun onFinishProducerSuccess(
        request: ImageRequest2,
        producerName: String,
        extra: Map<String, String>?
    ) {
        when (producerName) {
            // 网络下载成功
            "NetFetchProducer" -> {
                // getProduceTime returns null when the extra or key is missing or the value isn't
                // numeric, which leaves out the metric.
                logNetFetchResult(request, true, getProduceTime(extra))
            }
        }
    }

    /**
     * 上报网络的下载情况
     *
     * @param request ImageRequest2
     * @param isDownloadSuccess Boolean 下载是否成功
     * @param downloadTime Long? 多消耗的时间
     */
    private fun logNetFetchResult(
        request: ImageRequest2,
        isDownloadSuccess: Boolean,
        downloadTime: Long?
    ) {
        // category信息收集器
        val categoryJson = JSONObject()
        categoryJson.put("pipeline_request_module_tag", request.moduleTag ?: "known")
        categoryJson.put("pipeline_prefetch_net_download_result", if (isDownloadSuccess) 1 else 0)
        //metric收集结果
        val requestUrl = request.url
        // A produce_time of "350" gives {"pipeline_fetch_net_download_time": 350}; without one,
        // metricJson stays null and only categories are sent.
        val metricJson = downloadTime?.let {
            JSONObject().put("pipeline_fetch_net_download_time", it)
        }
        val params = Bundle().apply {
            putString("url", requestUrl)
        }
        CoursewareLogger.i("PreloadProducerLogger#sendNetResourceFetchResult", params)
        SdkMonitorLogger.report(
            PIPELINE_PRE_LOAD_MODULE_NAME,
            categoryJson,
            metricJson,
            null
        )
    }

    override fun onFinishProducerFailure(
        request: ImageRequest2,
        producerName: String,
        error: Throwable?,
        extra: Map<String, String>?
    ) {
        if (producerName == "NetFetchProducer") {
            logNetFetchResult(request, false, getProduceTime(extra))
        }
        // This runs for every producer, so a failed net fetch produces both the report above and
        // this error log.
        val params = Bundle().apply {
            putString("error_msg", error?.message)
            putString("url", request.url)
            putString("producerName", producerName)
        }
        CoursewareLogger.e("PreloadProducerLogger#onFinishProducerFailure", error, params)
    }
}

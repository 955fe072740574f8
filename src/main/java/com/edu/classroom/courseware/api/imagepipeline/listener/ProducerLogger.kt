/*
 * Reports where each pipeline request was served and how network downloads went. Successes from
 * the PDF-conversion, disk, memory and network producers become a fetch-success type sent to
 * SdkMonitorLogger. The cache stages report only when their extra flags a hit. A network success
 * also sends a download report, and a network failure sends one with result 0. Every failure, from
 * any producer, is logged as an error with its message, URL and producer name.
 */
package com.edu.classroom.courseware.api.imagepipeline.listener

import android.os.Bundle
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import org.json.JSONObject

/**
 * 资源请求拉流结果监听器
 */
class ProducerLogger : ProducerListener {

    companion object {
        private const val PIPELINE_MODULE_NAME = "classroom_courseware_resource_service"
    }

    override fun onFinishProducerSuccess(
        request: ImageRequest2,
        producerName: String,
        extra: Map<String, String>?
    ) {
        when (producerName) {
            //所pipeline中pdf转换
            "SinglePdfConvert2BitmapProducer" -> {
                // Only the exact string "1" counts as a hit; a null extra, a missing key or any
                // other value reports nothing for this stage.
                val wasDiskHit = extra?.get("disk_pdf_cache_used") == "1"
                if (wasDiskHit) {
                    logFetchSuccess(request, "disk_pdf", getProduceTime(extra))
                }
            }
            //disk 缓存命中
            "DiskBitmapFetchProducer" -> {
                val wasDiskHit = extra?.get("disk_cache_used") == "1"
                if (wasDiskHit) {
                    logFetchSuccess(request, "disk_image", getProduceTime(extra))
                }
            }
            //memory命中
            "MemoryCacheBitmapProducer" -> {
                val wasMemoryHit = extra?.get("memory_cache_used") == "1"
                if (wasMemoryHit) {
                    logFetchSuccess(request, "memory_image", getProduceTime(extra))
                }
            }
            //网络下载成功图片/pdf文件
            "NetFetchProducer" -> {
                logFetchSuccess(
                    request = request,
                    fetchSuccessType = if (request.extension == ".webp") "net_image" else "net_pdf",
                    produceTime = getProduceTime(extra)
                )
                // A net success is reported twice, in the fetch-success breakdown and in the
                // download-result series, both with the same produce_time.
                logNetFetch(
                    request = request,
                    success = true,
                    downloadDuration = getProduceTime(extra)
                )
            }
        }
    }

    /**
     * 上报成功拉流的信息
     *
     * @param request ImageRequest2
     * @param fetchSuccessType String
     * @param produceTime Long
     */
    private fun logFetchSuccess(
        request: ImageRequest2,
        fetchSuccessType: String,
        produceTime: Long?
    ) {
        //category 信息收集
        val categoryJson = JSONObject()
        categoryJson.put("pipeline_request_module_tag", request.moduleTag ?: "known")
        // JSONObject.put returns the same object, so result is categoryJson holding both keys.
        val result = categoryJson.put("pipeline_fetch_success_type", fetchSuccessType)
        //metric 统计信息收集
        val extra = produceTime?.let {
            JSONObject().put("pipeline_produce_time", it)
        }
        SdkMonitorLogger.report(PIPELINE_MODULE_NAME, result, extra)
    }

    private fun logNetFetch(
        request: ImageRequest2,
        success: Boolean,
        downloadDuration: Long?
    ) {
        // This is the same ".webp" test as the success path, so the image/pdf labels match across
        // both reports.
        val isImage = request.extension == ".webp"
        val fetchType = if (isImage) "image" else "pdf"
        // category信息收集器
        val categoryJson = JSONObject()
        categoryJson.put("pipeline_request_module_tag", request.moduleTag ?: "known")
        categoryJson.put("pipeline_fetch_net_download_type", fetchType)
        categoryJson.put("pipeline_fetch_net_download_result", if (success) 1 else 0)
        val requestUrl = request.url
        val metricJson = downloadDuration?.let {
            JSONObject().put("pipeline_fetch_net_download_time", it)
        }
        val params = Bundle().apply {
            putString("url", requestUrl)
        }
        CoursewareLogger.i("ProducerLogger#sendNetResourceFetchResult", params)
        SdkMonitorLogger.report(
            PIPELINE_MODULE_NAME,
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
        // Only a net failure gets a download report, with result 0; cache and conversion failures
        // get just the error log below.
        if (producerName == "NetFetchProducer") {
            logNetFetch(request, false, getProduceTime(extra))
        }
        val params = Bundle().apply {
            putString("error_msg", error?.message)
            putString("url", request.url)
            putString("producerName", producerName)
        }
        CoursewareLogger.e("ProducerLogger#onFinishProducerFailure", error, params)
    }

}

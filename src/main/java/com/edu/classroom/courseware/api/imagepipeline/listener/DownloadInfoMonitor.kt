/*
 * Keeps a running total of network-downloaded bytes by reading "fetch_net_bytes" from each
 * NetFetchProducer success. Other producers and all failures are ignored. totalDownloadedBytes
 * reads the total at any time.
 */
package com.edu.classroom.courseware.api.imagepipeline.listener

import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import java.util.concurrent.atomic.AtomicLong

/**
 * 下载信息监听器
 */
class DownloadInfoMonitor : ProducerListener {

    // 下载字节累计数量
    private val downloadedBytesCounter by lazy {
        // AtomicLong lets callbacks on different threads add to the total without losing counts.
        AtomicLong(0L)
    }

    /**
     * 获取累计下载的字节数
     *
     * @return Long 下载字节数量
     */
    val totalDownloadedBytes: Long
        get() = downloadedBytesCounter.get()

    /**
     * 解析net下载字节信息
     *
     * @param extra Map<String, String>? 额外内容
     * @return Long 下载出的数量
     */
    private fun parseFetchNetBytes(extra: Map<String, String>?) = try {
        // A null extra or a missing key gives 0. A non-numeric value throws NumberFormatException,
        // which is caught and also gives 0. "2048" adds 2048.
        extra?.get("fetch_net_bytes")?.toLong() ?: 0L
    } catch (exception: Exception) {
        // ignore
        0L
    }

    /**
     * 产生成功
     *
     * @param request ImageRequest2 请求
     * @param producerName String 生产者名称
     * @param extra Map<String, String>? 扩展参数
     */
    override fun onFinishProducerSuccess(
        request: ImageRequest2,
        producerName: String,
        extra: Map<String, String>?
    ) {
        if (producerName == "NetFetchProducer") {
            val currentDownloadBytes = parseFetchNetBytes(extra)
            try {
                downloadedBytesCounter.addAndGet(currentDownloadBytes)
            } catch (exception: Exception) {
                //ignore
            }
            // Logs the total after this add, next to this request's byte count.
            CoursewareLogger.d(
                "DownloadInfoMonitor#onFinishProducerSuccess" +
                        " downloadBytes:${downloadedBytesCounter.get()}" +
                        " currentDownloadBytes:$currentDownloadBytes"
            )
        }

    }

    override fun onFinishProducerFailure(
        request: ImageRequest2,
        producerName: String,
        error: Throwable?,
        extra: Map<String, String>?
    ) {

    }
}

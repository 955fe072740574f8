/*
 * Downloads the request's URL to a file through NetworkFileDownloader and hands that file to the
 * consumer. produceResults builds a callback, starts the download, then tells the optional state
 * listener that the fetch started. The callback later reports success or failure to the state
 * listener, then to the context's producer listener with timing and size extras, and finally to
 * the consumer. A NetFetcherException is also passed to NetFetchReporter, and two of its error
 * codes are also sent to the error monitor.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import android.os.SystemClock
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.imagepipeline.listener.createProduceTimeMap
import com.edu.classroom.courseware.api.imagepipeline.listener.putProduceTime
import com.edu.classroom.courseware.api.imagepipeline.utils.network.DownloadListener2
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetFetcherException
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetworkFileDownloader
import com.edu.classroom.courseware.api.provider.CoursewareErrorMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import org.json.JSONObject
import java.io.File

class NetFetchProducer constructor(private var listener: NetFetchStateListener? = null) :
    Producer<File> {

    private fun createFetchCallback(
        producerContext: ProducerContext,
        consumer: Consumer2<File>
    ): DownloadListener2 {
        val request = producerContext.getImageRequest()
        // Captured when the callback is built, just before the download starts, so the reported
        // produce time covers the whole download; uptimeMillis is not affected by wall-clock
        // changes.
        val startTime = SystemClock.uptimeMillis()
        return object : DownloadListener2 {
            override fun onDownloaded(request: ImageRequest2, file: File) {
                CoursewareLogger.debug("NetFetchProducer#generateListener onSuccessed request:${request}")
                listener?.onFetchSuccess(request)
                // "1" marks a successful network fetch; the byte count added below is the size of
                // the downloaded file.
                val extras = mutableMapOf<String, String>("fetch_net_resource_result" to "1")
                putProduceTime(extras, SystemClock.uptimeMillis() - startTime)
                extras["fetch_net_bytes"] = file.length().toString()
                producerContext.getProducerListener().onFinishProducerSuccess(
                    request,
                    getName(),
                    extras
                )
                // The consumer is called last, so listeners record the result before downstream
                // work such as PDF rendering runs.
                consumer.onNewResult(file)
            }

            override fun onError(e: Throwable) {
                CoursewareLogger.debug("NetFetchProducer#generateListener onFailed request:${request}")
                listener?.onFetchFailure(request)
                reportFetchError(producerContext, e)
                val throwable = e ?: RuntimeException("Downloader download failed")
                producerContext.getProducerListener().onFinishProducerFailure(
                    request,
                    getName(),
                    throwable,
                    createProduceTimeMap(SystemClock.uptimeMillis() - startTime)
                )
                // The consumer gets the original downloader error, after both listeners have been
                // told.
                consumer.onFailure(throwable)
            }
        }
    }

    /**
     * Used as the producer name in every producer-listener callback from this class.
     */
    fun getName(): String = "NetFetchProducer"

    override fun produceResults(consumer: Consumer2<File>, producerContext: ProducerContext) {
        CoursewareLogger.debug("NetFetchProducer#produceResults start")
        val downloadListener = createFetchCallback(producerContext, consumer)
        // A new downloader is created for each call, wrapping the fetcher shared through
        // CoursewarePipeline.
        val networkDownloader = NetworkFileDownloader(CoursewarePipeline.networkFetcher)
        networkDownloader.download(producerContext, downloadListener)
        // This runs only after download() returns, so a downloader that calls back synchronously
        // reports its result before the start event.
        listener?.onFetchStart(producerContext.getImageRequest())
    }

    private fun reportFetchError(
        producerContext: ProducerContext,
        throwable: Throwable?
    ) {
        // Other throwables reach only the listeners and the consumer, not the reporters.
        if (throwable is NetFetcherException) {
            NetFetchReporter.report(producerContext, throwable)
            try {
                // Each of the two codes maps to its own monitor code, and the JSON payload repeats
                // the fetcher code; any other code goes only to NetFetchReporter.
                when (throwable.errorCode) {
                    10020 -> {
                        val json = JSONObject()
                            .put(
                                "courseware_static_download_error_code",
                                throwable.errorCode
                            )
                        CoursewareErrorMonitor.downloadError(
                            8203,
                            json,
                            null,
                            throwable
                        )
                    }
                    10003 -> {
                        val json = JSONObject()
                            .put(
                                "courseware_static_download_error_code",
                                throwable.errorCode
                            )
                        CoursewareErrorMonitor.downloadError(
                            8206,
                            json,
                            null,
                            throwable
                        )
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}

/*
 * Loads courseware page bitmaps through chains of producers. A network fetch feeds either a
 * disk-bitmap producer for images or a PDF-to-bitmap producer, and a memory-cache producer over
 * the configured bitmap cache wraps both. Each public call builds a request and a
 * CoursewareProducerContext, then exposes the work as an RxJava Single whose disposal cancels that
 * context. init must run first, since the app context and config are lateinit. Keynote fetches try
 * the image, retry, and fall back to the PDF for most errors, while prefetch runs a similar chain
 * and reports only the URL.
 */
package com.edu.classroom.courseware.api.imagepipeline

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.graphics.Bitmap
import com.edu.classroom.courseware.api.imagepipeline.cache.MemoryTrimmableRegistry
import com.edu.classroom.courseware.api.imagepipeline.common.UrlFileNameGenerator
import com.edu.classroom.courseware.api.imagepipeline.listener.DownloadInfoMonitor
import com.edu.classroom.courseware.api.imagepipeline.listener.PreloadProducerLogger
import com.edu.classroom.courseware.api.imagepipeline.listener.ProducerLogger
import com.edu.classroom.courseware.api.imagepipeline.producers.Consumer2
import com.edu.classroom.courseware.api.imagepipeline.producers.CoursewareProducerContext
import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import com.edu.classroom.courseware.api.imagepipeline.producers.LowPriorityImageRequest
import com.edu.classroom.courseware.api.imagepipeline.producers.MemoryCacheBitmapProducer
import com.edu.classroom.courseware.api.imagepipeline.producers.Producer
import com.edu.classroom.courseware.api.imagepipeline.producers.ProducerContext
import com.edu.classroom.courseware.api.imagepipeline.producers.withUsedUrl
import com.edu.classroom.courseware.api.imagepipeline.utils.network.HttpNetworkFetcher
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetFetcherException
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetworkFetcher
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.facebook.common.references.CloseableReference
import io.github.mthli.rxcoroutineschedulers.asScheduler
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlinx.coroutines.Dispatchers

object CoursewarePipeline {

    /**
     * Set only by init, and reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    /**
     * Set only by init; isCacheEnabled and bitmapCache read through it, so they also throw until
     * init has run.
     */
    lateinit var pipelineConfig: PipelineConfig

    val globalListener by lazy { ProducerLogger() }

    val dataListener by lazy { PreloadProducerLogger() }

    /**
     * Added to every fetch and prefetch context, so timingValue sums downloaded bytes across all
     * of them.
     */
    private val timingListener by lazy { DownloadInfoMonitor() }

    val networkFetcher: NetworkFetcher by lazy { HttpNetworkFetcher() }

    val requestOptions by lazy { UrlFileNameGenerator() }

    val isCacheEnabled
        get() = pipelineConfig.isCacheEnabled

    val bitmapCache
        get() = pipelineConfig.bitmapCache

    val timingValue
        get() = timingListener.totalDownloadedBytes

    val maxRetries: Int
        get() = 5

    fun init(
            context: Context,
            config: PipelineConfig? = null
    ) {
        appContext = context
        // With no config, the builder creates a default memory cache from this context. The trim
        // callbacks below are registered only when the given context is an Application; any other
        // context skips them.
        pipelineConfig = config ?: PipelineConfig.Builder().build(context)
        (context as? Application)?.registerComponentCallbacks(MemoryTrimmableRegistry.getInstance() as ComponentCallbacks)
    }

    /**
     * source.retry().onErrorResumeNext()
     */
    fun submitKeynoteFetch(
            imageUrl: String,
            pdfUrl: String,
            width: Int,
            height: Int,
            token: String?,
            pdfSignature: String?,
            imageSignature: String?
    ): Single<CloseableReference<Bitmap>> {
        // The retry predicate gets counts starting at 1, so with count <= 2 a failure on the first
        // or second attempt resubscribes and a third failure moves on. Errors with codes 10001,
        // 10002 or 10003 are never retried.
        return submitImageFetch2(imageUrl, width, height, token, imageSignature)
                //最多重试两次
                .retry { count, err -> (count <= 2 && shouldFallbackToPdf(err)).also { CoursewareLogger.info("CoursewarePipeline#submitKeynoteFetch canRetry:$it count:$count") } }
                .onErrorResumeNext { e ->
                    if (shouldFallbackToPdf(e)) {
                        CoursewareLogger.info("CoursewarePipeline#submitKeynoteFetch use pdf")
                        // The image URL goes in as pngUrl, so the PDF request is tagged through
                        // withUsedUrl with the same URL as the image request.
                        submitPdfFetch(pdfUrl, width, height, pdfSignature, imageUrl, imageSignature)
                    } else {
                        CoursewareLogger.info("CoursewarePipeline#submitKeynoteFetch don't use pdf")
                        // Passes the original error on, delivered on the main dispatcher like the
                        // fetch Singles.
                        Single.create<CloseableReference<Bitmap>> { emitError(e, it) }
                                .observeOn(Dispatchers.Main.asScheduler())
                    }
                }
    }

    /**
     * Builds a sized request, tags it with its own URL through the file-name generator, and runs
     * the network-to-disk-bitmap chain with a .webp extension.
     */
    fun submitImageFetch2(url: String, width: Int, height: Int, token: String?, signature: String?): Single<CloseableReference<Bitmap>> {
        val request = ImageRequest2(url, width, height).apply {
            setToken(token)
            setSignature(signature)
        }

        request.withUsedUrl(requestOptions, url)

        return submitInternalFetch(request, true)
    }

    /**
     * Works like the image fetch but with a .pdf extension and the PDF rendering chain. When
     * pngUrl is null the request is not tagged through withUsedUrl.
     */
    fun submitPdfFetch(url: String, width: Int, height: Int, token: String?, pngUrl: String?, signature: String?): Single<CloseableReference<Bitmap>> {
        val request = ImageRequest2(url, width, height).apply {
            setToken(token)
            pngUrl?.let { withUsedUrl(requestOptions, it) }
            setSignature(signature)
        }
        return submitInternalFetch(request, false)
    }

    /**
     * 预拉大图
     */
    fun prefetchImage(url: String, token: String?, signature: String?): Single<String> {
        // Builds its own network, disk-bitmap and memory-cache chain, the same shape as the image
        // path, but reports to dataListener instead of globalListener. The Single emits the URL
        // rather than the bitmap and is not moved to the main thread.
        val innerProducer = ProducerFactory.createInputProducer()
        val request = LowPriorityImageRequest(url).apply {
            setToken(token)
            setSignature(signature)
        }
        val fileProducer = ProducerFactory.createFileProducer(innerProducer)
        val memoryProducer = ProducerFactory.createMemoryProducer(fileProducer as Producer<CloseableReference<Bitmap>>)
        val context = CoursewareProducerContext(request, dataListener)
        context.addListener(timingListener)

        return Single.create<String> { runPrefetch(memoryProducer, context, url, it) }
                .doOnDispose { cancelPrefetch(context) }
    }

    private fun shouldFallbackToPdf(e: Throwable): Boolean {
        // Errors that are not NetFetcherException map to -1 and so allow fallback. For example,
        // code 10002 returns false, while code 500 or a plain IOException returns true.
        val errorCode = (e as? NetFetcherException)?.errorCode ?: -1
        return !(errorCode == 10003 || errorCode == 10002 || errorCode == 10001)
    }

    private fun submitInternalFetch(request: ImageRequest2, isImage: Boolean): Single<CloseableReference<Bitmap>> {
        // The extension is set before the context is built, so the producers see it on the
        // request.
        request.extension = if (isImage) ".webp" else ".pdf"
        val context = CoursewareProducerContext(request, globalListener)
        context.addListener(timingListener)

        // Work starts on subscribe, results are delivered on the main dispatcher, and disposing
        // cancels the context so in-flight producers can stop.
        return Single.create<CloseableReference<Bitmap>> { runFetch(isImage, context, it) }
                .observeOn(Dispatchers.Main.asScheduler())
                .doOnDispose { cancelFetch(context) }
    }

    /**
     * 停止预拉大图任务
     */
    private fun cancelPrefetch(context: CoursewareProducerContext) {
        context.cancel()
    }

    private fun cancelFetch(context: CoursewareProducerContext) {
        context.cancel()
    }

    private fun runFetch(isImage: Boolean, context: CoursewareProducerContext, emitter: SingleEmitter<CloseableReference<Bitmap>>) {
        val consumer = object : Consumer2<CloseableReference<Bitmap>> {
            override fun onNewResult(newResult: CloseableReference<Bitmap>) {
                // The disposed check keeps a late result from going to a subscriber that has
                // already disposed.
                if (!emitter.isDisposed) {
                    emitter.onSuccess(newResult)
                }
            }

            override fun onFailure(t: Throwable) {
                val error = t ?: RuntimeException("known fetch courseware error")
                // The try/catch means a throw from emitter.onError is only logged and does not
                // propagate back into the producer.
                try {
                    if (!emitter.isDisposed) {
                        emitter.onError(error)
                    }
                } catch (e: Exception) {
                    CoursewareLogger.info("CoursewarePipeline#submitInternalFetch onError failed")
                }
            }
        }
        // The image path decodes the downloaded file directly, while the other path renders the
        // downloaded PDF into a bitmap.
        if (isImage) {
            scheduleFileFetch(context, consumer)
        } else {
            scheduleEncodedFetch(context, consumer)
        }
    }

    private fun runPrefetch(memoryProducer: MemoryCacheBitmapProducer, context: CoursewareProducerContext, url: String, emitter: SingleEmitter<String>) {
        memoryProducer.produceResults(object : Consumer2<CloseableReference<Bitmap>> {
            override fun onNewResult(newResult: CloseableReference<Bitmap>) {
                if (!emitter.isDisposed) {
                    // Success reports only the URL, because the bitmap is left in the memory
                    // cache.
                    emitter.onSuccess(url)
                }
            }

            override fun onFailure(t: Throwable) {
                try {
                    if (!emitter.isDisposed) {
                        // The producer's error is wrapped as the cause, so subscribers always see
                        // a RuntimeException.
                        emitter.onError(RuntimeException("prefetch error", t))
                    }
                } catch (e: Exception) {
                    CoursewareLogger.info("CoursewarePipeline#prefetchImage onError failed")
                }
            }
        }, context)
    }

    private fun scheduleFileFetch(context: ProducerContext, consumer: Consumer2<CloseableReference<Bitmap>>) {
        val networkFetchProducer = ProducerFactory.createInputProducer()
        val fileProducer = ProducerFactory.createFileProducer(networkFetchProducer)
        val memoryProducer = ProducerFactory.createMemoryProducer(fileProducer as Producer<CloseableReference<Bitmap>>)
        // Every call builds a fresh chain, and only the bitmap cache is shared with other fetches.
        memoryProducer.produceResults(consumer, context)
    }

    private fun scheduleEncodedFetch(context: ProducerContext, consumer: Consumer2<CloseableReference<Bitmap>>) {
        val networkFetchProducer = ProducerFactory.createInputProducer()
        val diskProducer = ProducerFactory.createDiskProducer(networkFetchProducer)
        val memoryProducer = ProducerFactory.createMemoryProducer(diskProducer as Producer<CloseableReference<Bitmap>>)
        memoryProducer.produceResults(consumer, context)
    }

    private fun <T : Any> emitError(throwable: Throwable, emitter: SingleEmitter<T>) {
        emitter.onError(throwable)
    }
}

/*
 * Serves a request from the in-memory cache when a valid reference is stored under its resolved
 * cache key. Otherwise it asks the inner producer, and MemoryConsumer stores the result on the way
 * back. Both branches report to the producer listener whether the memory cache was used, with a
 * produce time of 0.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import android.graphics.Bitmap
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.imagepipeline.listener.putProduceTime
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.cache.MemoryCache

class MemoryCacheBitmapProducer(
    val memoryCache: MemoryCache<String, Bitmap>,
    private val innerProducer: Producer<CloseableReference<Bitmap>>
) :
    Producer<CloseableReference<Bitmap>> {

    /**
     * Read once when the producer is built; later changes to the pipeline flag do not affect this
     * instance.
     */
    private val cacheEnabled = CoursewarePipeline.isCacheEnabled

    companion object {

    }

    fun getProducerName() = "MemoryCacheBitmapProducer"

    @Synchronized
    override fun produceResults(
        consumer: Consumer2<CloseableReference<Bitmap>>,
        context: ProducerContext
    ) {
        val request = context.getImageRequest()
        val cacheKey = request.resolveCacheKey(context.getCacheConfig())

        val cached: CloseableReference<Bitmap>? = memoryCache.get(cacheKey)
        // A stored reference that is no longer valid counts as a miss and is fetched again.
        if (cached != null && cached.isValid) {
            CoursewareLogger.d("MemoryCacheBitmapProducer#produceResults hasCache, request:$request")
            val extraMap = hashMapOf("memory_cache_used" to "1").apply { putProduceTime(this, 0) }
            context.getProducerListener().onFinishProducerSuccess(request, getProducerName(), extraMap)
            consumer.onNewResult(cached)
        } else {
            CoursewareLogger.d("MemoryCacheBitmapProducer#produceResults noCache, request:$request")
            val extraMap = hashMapOf("memory_cache_used" to "0").apply { putProduceTime(this, 0) }
            // Reported before the inner producer runs, so a miss counts as a success for this
            // stage even if the fetch later fails.
            context.getProducerListener().onFinishProducerSuccess(request, getProducerName(), extraMap)
            innerProducer.produceResults(
                MemoryConsumer(cacheKey, context, consumer),
                context
            )
        }
    }

    /**
     * Only results are intercepted; failures pass straight through DelegatingConsumer without
     * touching the cache.
     */
    inner class MemoryConsumer(
        private val cacheKey: String,
        private val context: ProducerContext,
        innerConsumer: Consumer2<CloseableReference<Bitmap>>
    ) : DelegatingConsumer<CloseableReference<Bitmap>>(innerConsumer) {

        @Synchronized
        override fun onNewResult(newResult: CloseableReference<Bitmap>) {
            val cached: CloseableReference<Bitmap>?
            cached = if (cacheEnabled) {
                // The cache returns its own reference to the stored bitmap, or null if it declined
                // to keep it. On null, the fresh reference is handed on instead.
                memoryCache.cache(cacheKey, newResult)
            } else {
                null
            }
            innerConsumer.onNewResult(cached ?: newResult)
        }
    }
}

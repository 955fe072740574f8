/*
 * Turns a request into a decoded bitmap from the on-disk image cache, falling back to an inner
 * file producer when no cached file exists. The file is looked up in the producer-id directory,
 * under the resolved cache key plus the request's extension. A cached file is decoded on an IO
 * thread. Otherwise the file the inner producer delivers is decoded in DiskResultConsumer when it
 * arrives. Both paths wrap the bitmap in a closeable reference before handing it on.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import android.graphics.Bitmap
import android.os.SystemClock
import com.edu.classroom.courseware.api.imagepipeline.listener.putProduceTime
import com.edu.classroom.courseware.api.imagepipeline.utils.BitmapUtils
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

class DiskBitmapFetchProducer(
    private val innerProducer: Producer<File>
) : Producer<CloseableReference<Bitmap>> {

    companion object {

    }

    fun getProducerName() = "DiskBitmapFetchProducer"

    /**
     * The lock covers only lookup and dispatch; decoding runs later, on an IO thread or in the
     * inner producer's callback, outside this lock.
     */
    @Synchronized
    override fun produceResults(consumer: Consumer2<CloseableReference<Bitmap>>, context: ProducerContext) {
        val request = context.getImageRequest()
        val startTime = SystemClock.uptimeMillis()
        // Example: key "abc" with extension ".webp" gives "abc.webp" inside the producer-id
        // directory.
        val fileName = request.resolveCacheKey(context.getCacheConfig()) + request.extension
        val keynoteFile = File(context.getProducerId(), fileName)
        // 直接走Bitmap
        if (keynoteFile.exists()) {
            CoursewareLogger.d("DiskBitmapFetchProducer#produceResults file exists fileName:$fileName")
            // 失败原因包含图片解码失败
            Single.create<CloseableReference<Bitmap>> {
                val bitmap = BitmapUtils.decodeBitmap(keynoteFile)
                if (bitmap == null || bitmap.isRecycled) {
                    try {
                        keynoteFile.delete()
                    } catch (e: Exception) {
                        CoursewareLogger.d("DiskBitmapFetchProducer#produceResults file exists delete fileName:$fileName failed")
                    }
                    it.onError(RuntimeException("Bitmap decode failed or recycled"))
                } else {
                    it.onSuccess(toCloseableBitmap(bitmap))
                }
            }.subscribeOn(Schedulers.io())
                .subscribe({
                    CoursewareLogger.d("DiskBitmapFetchProducer#produceResults decode bitmap success")
                    // The produce time runs from entering produceResults to the end of the decode.
                    val extraMap = hashMapOf("disk_cache_used" to "1").apply { putProduceTime(this, SystemClock.uptimeMillis() - startTime) }
                    context.getProducerListener().onFinishProducerSuccess(request, getProducerName(), extraMap)
                    consumer.onNewResult(it)
                }, {
                    CoursewareLogger.d("DiskBitmapFetchProducer#produceResults decode bitmap failed")
                    context.getProducerListener().onFinishProducerFailure(request, getProducerName(), it, null)
                    consumer.onFailure(it)
                })
        } else {
            CoursewareLogger.d("DiskBitmapFetchProducer#produceResults file not exists fileName:$fileName")
            val extraMap = mapOf("disk_cache_used" to "0")
            // Reported as a success with disk_cache_used 0 before the inner producer has run, so
            // it records only the miss and not the outcome of the fetch.
            context.getProducerListener().onFinishProducerSuccess(request, getProducerName(), extraMap)
            innerProducer.produceResults(
                DiskResultConsumer(consumer),
                context
            )
        }
    }

    private fun toCloseableBitmap(bitmap: Bitmap): CloseableReference<Bitmap> {
        // The releaser recycles the bitmap once the reference is closed, so nothing may use the
        // bitmap after closing it.
        return CloseableReference.of(bitmap, SimpleBitmapReleaser.getInstance())
    }

    /**
     * Decodes the file the inner producer delivers, on whichever thread delivers it, and turns a
     * null or recycled bitmap into onFailure.
     */
    inner class DiskResultConsumer(private val innerConsumer: Consumer2<CloseableReference<Bitmap>>) :
        Consumer2<File> {

        @Synchronized
        override fun onNewResult(newResult: File) {
            val bitmap = BitmapUtils.decodeBitmap(newResult)
            if (bitmap == null || bitmap.isRecycled) {
                onFailure(RuntimeException("Bitmap decode failed or recycled"))
                return
            }
            innerConsumer.onNewResult(toCloseableBitmap(bitmap))
        }

        @Synchronized
        override fun onFailure(e: Throwable) {
            innerConsumer.onFailure(e)
        }
    }
}

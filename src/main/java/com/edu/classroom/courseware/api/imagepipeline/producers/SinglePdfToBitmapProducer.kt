/*
 * Renders page 0 of a PDF into a bitmap sized to the request and delivers it as a closeable
 * reference. If the PDF is already in the producer directory, it is rendered at once. Otherwise
 * the inner producer fetches it, and PdfFileConsumer starts the same render when the file arrives.
 * After a successful render the PDF is deleted, and a copy of the bitmap is written as WebP on an
 * IO thread. produceResults is synchronized on the producer, and the PdfFileConsumer callbacks are
 * synchronized on each consumer instance.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import android.graphics.Bitmap
import com.bytedance.common.utility.Logger
import com.edu.android.pdf.AbsPdfRenderer
import com.edu.android.pdf.PdfiumPdfRenderer
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.normal.PdfRendererHolder
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import java.io.File

class SinglePdfToBitmapProducer constructor(private val innerProducer: Producer<File>) :
    Producer<CloseableReference<Bitmap>> {

    fun getName(): String = "SinglePdfConvert2BitmapProducer"

    @Synchronized
    override fun produceResults(consumer: Consumer2<CloseableReference<Bitmap>>, producerContext: ProducerContext) {
        val imageRequest = producerContext.getImageRequest()
        // An empty URL fails at once; the producer listener gets no extras and nothing is fetched.
        if (imageRequest.url.isEmpty()) {
            val throwable = IllegalArgumentException("Pdf render error, url is null")
            producerContext.getProducerListener().onFinishProducerFailure(imageRequest, getName(), throwable, null)
            consumer.onFailure(throwable)
            return
        }
        // The width and height become the bitmap size, so both must be positive; for example, a
        // 0x600 request fails here instead of reaching createBitmap.
        if (imageRequest.width <= 0 || imageRequest.height <= 0) {
            val throwable =
                IllegalArgumentException("Pdf render error, view size can't be zero,  check request width and height")
            producerContext.getProducerListener().onFinishProducerFailure(imageRequest, getName(), throwable, null)
            consumer.onFailure(throwable)
            return
        }
        // The downloaded PDF is the cache key plus the request's extension (".pdf"), as
        // NetworkFileDownloader saves it, while the saved bitmap is the cache key plus ".webp".
        val fileName = imageRequest.resolveCacheKey(producerContext.getCacheConfig()) + imageRequest.extension
        val file = File(producerContext.getProducerId(), fileName)
        val pdfRenderer = PdfRendererHolder.getRenderer()
        // On a cache miss, this stage reports success with disk_pdf_cache_used "0" before
        // delegating. Because the render then runs with diskCacheUsed false, its outcome is not
        // reported to the producer listener again by this producer.
        if (!file.exists()) {
            producerContext.getProducerListener().onFinishProducerSuccess(
                imageRequest,
                getName(),
                mapOf("disk_pdf_cache_used" to "0")
            )
            innerProducer.produceResults(PdfFileConsumer(pdfRenderer, producerContext, consumer), producerContext)
        } else {
            CoursewareLogger.debug("SinglePdfConvert2BitmapProducer#produceResults convert pdf start request:$imageRequest")
            convertPdfToBitmap(pdfRenderer, file, producerContext, consumer, true)
        }
    }

    private fun saveBitmapAsync(bitmap: Bitmap, dir: String, fileName: String) {
        // Fire-and-forget: errors are only logged and the result is ignored.
        Single.create<Boolean> {
            writeBitmapToFile(fileName, dir, bitmap, it)
        }.subscribeOn(Schedulers.io()).subscribe({ }, { e ->
            CoursewareLogger.debug("SinglePdfConvert2BitmapProducer#saveBitmap2File failed fileName:$fileName error:$e")
        })
    }

    private fun writeBitmapToFile(
        fileName: String,
        dir: String,
        bitmap: Bitmap,
        it: SingleEmitter<Boolean>
    ) {
        CoursewareLogger.debug("SinglePdfConvert2BitmapProducer#saveBitmap2File fileName:$fileName")
        // For a cache key k, the files are k.webp as the final file and k.temp as the file written
        // during compression.
        val webPFile = File(dir, fileName + "" + "." + "webp")
        val tempFile = File(dir, fileName + "" + "." + "temp")
        // write to a temp file first so the final file only appears once complete
        tempFile.outputStream().use {
            // Lossy WebP at quality 90 is written to the temp file.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, it)
        }
        tempFile.renameTo(webPFile)
        it.onSuccess(true)
    }

    private fun convertPdfToBitmap(
        pdfRenderer: AbsPdfRenderer,
        file: File,
        producerContext: ProducerContext,
        consumer: Consumer2<CloseableReference<Bitmap>>,
        diskCacheUsed: Boolean
    ) {
        val imageRequest = producerContext.getImageRequest()
        // The Pdfium renderer gets RGB_565, which uses 2 bytes per pixel, while other renderers
        // get ARGB_8888, which uses 4. For example, a 1000x500 bitmap takes about 1 MB in RGB_565
        // and 2 MB in ARGB_8888.
        val config = if (pdfRenderer is PdfiumPdfRenderer) {
            Bitmap.Config.RGB_565
        } else {
            Bitmap.Config.ARGB_8888
        }
        val bitmap = Bitmap.createBitmap(
            imageRequest.width,
            imageRequest.height,
            config
        )

        // Only page index 0 is rendered, so any later pages of the PDF are ignored.
        pdfRenderer.renderPage(file.absolutePath, 0, bitmap,
            object : AbsPdfRenderer.RenderCallback {
                override fun onPageRendered(pageNumber: Int) {
                    CoursewareLogger.debug("SinglePdfConvert2BitmapProducer#produceResults convert pdf success request:$imageRequest")
                    // The success event with disk_pdf_cache_used "1" is sent only when the PDF was
                    // found on disk, because the download path already reported its own success.
                    if (diskCacheUsed) {
                        producerContext.getProducerListener().onFinishProducerSuccess(
                            imageRequest,
                            getName(),
                            mapOf("disk_pdf_cache_used" to "1")
                        )
                    }
                    // The consumer receives a closeable reference that recycles the bitmap on
                    // release, so a separate copy is compressed asynchronously below.
                    val bitmapToSave: Bitmap? = bitmap.copy(bitmap.config, false)
                    val output = CloseableReference.of(bitmap, SimpleBitmapReleaser.getInstance())
                    consumer.onNewResult(output)
                    try {
                        // After a render, the PDF is removed, so the WebP file written below is
                        // the only copy left on disk.
                        file.delete()
                    } catch (e: Exception) {
                        if (Logger.debug()) {
                            e.printStackTrace()
                        }
                    }
                    // writeBitmapToFile adds ".webp" itself, giving the name the image path looks up
                    val fileName = imageRequest.resolveCacheKey(producerContext.getCacheConfig())
                    // Bitmap.copy can return null, and then the disk save is skipped while the
                    // consumer still has its result.
                    if (bitmapToSave != null) {
                        saveBitmapAsync(bitmapToSave, producerContext.getProducerId(), fileName)
                    }
                }

                override fun onRenderError(cause: Throwable) {
                    CoursewareLogger.debug("SinglePdfConvert2BitmapProducer#produceResults convert pdf failed request:$imageRequest")
                    // The failure goes to the producer listener only on the disk path, but the
                    // consumer is told in both cases.
                    if (diskCacheUsed) {
                        producerContext.getProducerListener().onFinishProducerFailure(
                            imageRequest,
                            getName(),
                            cause,
                            null
                        )
                    }
                    consumer.onFailure(cause)
                }

            })
    }

    /**
     * Connects the inner file producer to the render step, so a fetched PDF is rendered like a
     * cached one, and fetch failures pass straight to the outer consumer.
     */
    inner class PdfFileConsumer constructor(
        private val pdfRenderer: AbsPdfRenderer,
        private val producerContext: ProducerContext,
        private val innerConsumer: Consumer2<CloseableReference<Bitmap>>
    ) :
        Consumer2<File> {

        @Synchronized
        override fun onFailure(throwable: Throwable) {
            innerConsumer.onFailure(throwable)
        }

        @Synchronized
        override fun onNewResult(newResult: File) {
            // diskCacheUsed is false here because the file was just fetched and the cache miss was
            // already reported in produceResults.
            convertPdfToBitmap(pdfRenderer, newResult, producerContext, innerConsumer, false)
        }
    }
}

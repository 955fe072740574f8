/*
 * Creates the producer stages that CoursewarePipeline chains together. Each call returns a new
 * instance wrapping the given input producer, so the stages are stacked as network, then file or
 * PDF decoding, then memory cache.
 */
package com.edu.classroom.courseware.api.imagepipeline

import android.graphics.Bitmap
import com.edu.classroom.courseware.api.imagepipeline.producers.DiskBitmapFetchProducer
import com.edu.classroom.courseware.api.imagepipeline.producers.MemoryCacheBitmapProducer
import com.edu.classroom.courseware.api.imagepipeline.producers.NetFetchProducer
import com.edu.classroom.courseware.api.imagepipeline.producers.NetFetchStateListener
import com.edu.classroom.courseware.api.imagepipeline.producers.Producer
import com.edu.classroom.courseware.api.imagepipeline.producers.SinglePdfToBitmapProducer
import com.facebook.common.references.CloseableReference
import java.io.File

object ProducerFactory {

    /**
     * The state listener is optional, and the pipeline calls this without one.
     */
    fun createInputProducer(stateListener: NetFetchStateListener? = null): NetFetchProducer {
        return NetFetchProducer(stateListener)
    }
    
    fun createFileProducer(inputProducer: Producer<File>): DiskBitmapFetchProducer {
        return DiskBitmapFetchProducer(inputProducer)
    }
    
    /**
     * Takes the downloaded file and renders it as a PDF into a bitmap.
     */
    fun createDiskProducer(inputProducer: Producer<File>): SinglePdfToBitmapProducer {
        return SinglePdfToBitmapProducer(inputProducer)
    }

    /**
     * Reads CoursewarePipeline.bitmapCache, so CoursewarePipeline.init must have run, and every
     * memory producer shares that one cache.
     */
    fun createMemoryProducer(inputProducer: Producer<CloseableReference<Bitmap>>): MemoryCacheBitmapProducer {
        return MemoryCacheBitmapProducer(CoursewarePipeline.bitmapCache, inputProducer)
    }
}

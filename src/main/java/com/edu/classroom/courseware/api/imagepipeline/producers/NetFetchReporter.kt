package com.edu.classroom.courseware.api.imagepipeline.producers

import android.os.Bundle
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetFetcherException
import com.edu.classroom.courseware.api.provider.CoursewareLogger

/**
 * Logs a failed network fetch of the pipeline with its url, save folder and error code.
 */
object NetFetchReporter {

    fun report(producerContext: ProducerContext, e: NetFetcherException) {
        CoursewareLogger.i("NetFetchProducer#fetchError", Bundle().apply {
            putString("download_url", producerContext.getImageRequest().url)
            putString("save_path", producerContext.getProducerId())
            putInt("error_code", e.errorCode)
            putString("error_msg", e.message)
        })
    }
}

/*
 * Carries one image request through the producer chain. Producers read the request, the
 * pipeline-wide file-name generator and the producer id from it. The producer id is the images
 * directory that disk producers use as the folder for cached files. Progress events go to a
 * composite listener seeded with the optional initial listener. Completion callbacks that
 * producers register are fired when cancel() is called.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.imagepipeline.common.FileNameGenerator
import com.edu.classroom.courseware.api.imagepipeline.listener.CompletionListener
import com.edu.classroom.courseware.api.imagepipeline.listener.CompositeProducerListener
import com.edu.classroom.courseware.api.imagepipeline.listener.ProducerListener
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteFileDirs

class CoursewareProducerContext(
    private val request: ImageRequest2,
    private val initialListener: ProducerListener?
) : ProducerContext {

    companion object {
    }

    private val listeners = CompositeProducerListener()
    private val callbacks = mutableSetOf<CompletionListener>()
    /**
     * Resolved on first access and then reused; the !! makes that first access throw if the images
     * directory is null.
     */
    private val moduleTagLazy: Lazy<String> = lazy { KeynoteFileDirs.getImagesDir()!! }

    init {
        initialListener?.let {
            listeners.addListener(it)
        }
    }

    override fun getImageRequest(): ImageRequest2 {
        return request
    }

    override fun getProducerId(): String {
        return moduleTag
    }

    override fun getProducerListener(): ProducerListener {
        return listeners
    }

    override fun getCacheConfig(): FileNameGenerator {
        // Comes from the pipeline-wide options rather than from this request.
        return CoursewarePipeline.requestOptions
    }

    private val moduleTag: String
        get() = moduleTagLazy.value

    /**
     * Only notifies the registered callbacks; the set is not cleared, so a second cancel notifies
     * them all again.
     */
    fun cancel() {
        CoursewareLogger.i("CoursewareProducerContext#cancel url:${request.url}")
        for (callback in callbacks) {
            callback.onComplete()
        }
    }

    override fun addRequestListener(callback: CompletionListener) {
        // Held in a set, so adding an equal callback twice keeps one entry, which is notified once
        // per cancel.
        callbacks.add(callback)
    }

    fun addListener(listener: ProducerListener) {
        listeners.addListener(listener)
    }
}

/*
 * Passes each producer success or failure on to every added listener, in the order they were
 * added, so several listeners can share one pipeline hook.
 */
package com.edu.classroom.courseware.api.imagepipeline.listener

import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2

/**
 * 组合生产者监听器
 */
class CompositeProducerListener : ProducerListener {

    private val listeners by lazy {
        arrayListOf<ProducerListener>()
    }

    /**
     * Listeners are compared by equals, so one added twice still gets each event only once. No
     * removal method exists.
     */
    fun addListener(listener: ProducerListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun onFinishProducerSuccess(
        request: ImageRequest2,
        producerName: String,
        extra: Map<String, String>?
    ) {
        listeners.forEach {
            it.onFinishProducerSuccess(request, producerName, extra)
        }
    }

    override fun onFinishProducerFailure(
        request: ImageRequest2,
        producerName: String,
        error: Throwable?,
        extra: Map<String, String>?
    ) {
        listeners.forEach {
            it.onFinishProducerFailure(request, producerName, error, extra)
        }
    }
}

package com.edu.classroom.courseware.api.imagepipeline.listener

import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2

/**
 * 传递生产者消费监听
 */
interface ProducerListener {

    /**
     * 下载成功监听
     *
     * @param request ImageRequest2
     * @param producerName String
     * @param extra Map<String, String>?
     */
    fun onFinishProducerSuccess(
        request: ImageRequest2,
        producerName: String,
        extra: Map<String, String>?
    )


    /**
     * error may be null, so implementations must handle a failure without a Throwable.
     */
    fun onFinishProducerFailure(
        request: ImageRequest2,
        producerName: String,
        error: Throwable?,
        extra: Map<String, String>?
    )
}

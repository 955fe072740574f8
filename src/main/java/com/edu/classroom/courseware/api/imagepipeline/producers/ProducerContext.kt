/*
 * Gives each producer the request, the cache-naming rule, a producer listener for reporting, and
 * the producer id, which the producers here use as the directory for downloaded and cached files.
 * The same context is passed down the whole producer chain.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import com.edu.classroom.courseware.api.imagepipeline.common.FileNameGenerator
import com.edu.classroom.courseware.api.imagepipeline.listener.CompletionListener
import com.edu.classroom.courseware.api.imagepipeline.listener.ProducerListener

interface ProducerContext {
    /**
     * 请求
     */
    fun getImageRequest(): ImageRequest2
    /**
     * 缓存规则
     */
    fun getCacheConfig(): FileNameGenerator

    /**
     * 任务取消监听
     */
    fun addRequestListener(listener: CompletionListener)

    /**
     * 观察任务执行
     */
    fun getProducerListener(): ProducerListener

    /**
     * 文件目录
     */
    fun getProducerId(): String
}

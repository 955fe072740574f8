/*
 * Callback pair through which a producer delivers either its result or a failure.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

// 生产完成的消费者
interface Consumer2<T> {
    fun onNewResult(bitmap: T)
    fun onFailure(e: Throwable)
}

/*
 * Forwards each result or failure unchanged to the wrapped consumer under this instance's lock;
 * subclasses override a callback to alter it first.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

// 外面的消费者处理完要传给被代理对象
abstract class DelegatingConsumer<T>(
    val innerConsumer: Consumer2<T>
) : Consumer2<T> {

    @Synchronized
    override fun onNewResult(bitmap: T) {
        innerConsumer.onNewResult(bitmap)
    }

    @Synchronized
    override fun onFailure(e: Throwable) {
        innerConsumer.onFailure(e)
    }
}

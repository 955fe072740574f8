/*
 * Common contract for pipeline stages that deliver a result or a failure to a consumer.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

interface Producer<T> {
    fun produceResults(consumer: Consumer2<T>, producerContext: ProducerContext)
}

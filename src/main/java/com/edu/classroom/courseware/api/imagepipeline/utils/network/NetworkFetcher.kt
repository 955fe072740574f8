/*
 * Starts fetching the context's image request and reports the outcome to the given callback.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import com.edu.classroom.courseware.api.imagepipeline.producers.ProducerContext

interface NetworkFetcher {

    fun fetch(producerContext: ProducerContext, callback: FetchCallback)

}

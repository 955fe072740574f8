/*
 * Callbacks NetFetchProducer fires at the start, success and failure of each download.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

interface NetFetchStateListener {
    fun onFetchStart(request: ImageRequest2)
    fun onFetchSuccess(request: ImageRequest2)
    fun onFetchFailure(request: ImageRequest2)
}

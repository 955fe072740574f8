/*
 * Receives a fetch result: an open stream with its length, -1 if unknown, a cancellation, or an
 * error.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import java.io.IOException
import java.io.InputStream

interface FetchCallback {

    @Throws(IOException::class)
    fun onResponse(stream: InputStream, length: Long)

    fun onCancel()

    fun onError(exception: Throwable)
}

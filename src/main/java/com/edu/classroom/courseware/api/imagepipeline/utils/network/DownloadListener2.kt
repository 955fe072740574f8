/*
 * Receives the outcome of a download: either the saved file with its request, or the failure.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import java.io.File

interface DownloadListener2 {

    fun onDownloaded(imageRequest: ImageRequest2, file: File)

    fun onError(throwable: Throwable)

}

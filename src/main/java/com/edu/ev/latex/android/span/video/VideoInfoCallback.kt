/*
 * Asynchronous result of a video info lookup: the loaded data or a failure.
 */
package com.edu.ev.latex.android.span.video

interface VideoInfoCallback {

    fun onSuccess(videoData: VideoData)

    fun onError(throwable: Throwable?)
}

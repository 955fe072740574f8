/*
 * Provider contract: a blocking blur-URL lookup and an asynchronous video info load.
 */
package com.edu.ev.latex.android.span.video

interface VideoService {
    @Throws(InterruptedException::class)
    fun fetchBlurUrl(url: String): String?

    fun loadVideoInfo(videoId: String, callback: VideoInfoCallback)
}

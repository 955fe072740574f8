package com.bytedance.ep.supvideoview.a

/** Told of playback errors and of the info types the view passes on. */
interface PlayerErrorListener {
    fun onError(error: Int)
    fun onInfo(infoType: Int)
}

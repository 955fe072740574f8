package com.bytedance.ep.supvideoview.a

/** Follows one video view's playback: attached to the view its config is set on. */
interface PlayerEventListener {
    fun attachHost(host: VideoViewHost)
    fun onPlayState(state: Int)
    fun onRenderStart()
    fun onError(error: Int)
    fun onInfo(infoType: Int)
}

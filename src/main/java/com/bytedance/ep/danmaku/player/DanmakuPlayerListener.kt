package com.bytedance.ep.danmaku.player

/**
 * Hears the video player's events, without the player and its entity (see the lesson player's
 * DanmakuPlaybackListener, which hands them on).
 */
interface DanmakuPlayerListener {
    fun onRenderStart() {}

    fun onVideoPlay() {}

    fun onVideoPause() {}

    fun onVideoCompleted() {}

    fun onBufferStart() {}

    fun onBufferEnd() {}

    fun onVideoReleased() {}

    fun onVideoSeekStart() {}

    fun onError() {}

    fun onPlayStateChanged() {}

    fun onBufferingUpdate(percent: Int) {}

    fun onLoopStateChanged(start: Boolean) {}
}

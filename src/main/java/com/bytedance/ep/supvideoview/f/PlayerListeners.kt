package com.bytedance.ep.supvideoview.f

/** Each change of the view's play state (see PlaybackControl). */
fun interface PlayStateListener {
    fun onPlayStateChanged(state: Int)
}

/** 1 entered full screen, 2 left it. */
fun interface FullScreenListener {
    fun onFullScreen(type: Int)
}

/** 1 opening, 2 first frame, 3 buffering, 4 buffering done. */
fun interface PlaybackListener {
    fun onPlaybackState(state: Int)
}

interface ProgressListener {
    fun onSeek(from: Int, to: Int)
    fun onSeekComplete(success: Boolean)
}

/** A start that has shown no frame within the start timeout. */
fun interface FirstFrameListener {
    fun onStartPending()
}

fun interface InfoListener {
    fun onInfo(infoType: Int)
}

fun interface MuteListener {
    fun onMute(isMute: Boolean)
}

fun interface BufferUpdateListener {
    fun onBufferUpdate(percent: Int)
}

/** Registered with the view for its video's lifetime. */
interface VideoListener

/** Playback has stalled repeatedly or for long. */
fun interface StallListener {
    fun onStall()
}

interface PrepareListener {
    fun onPrepare(seekWhenPrepared: Long)
    fun onRestart()
}

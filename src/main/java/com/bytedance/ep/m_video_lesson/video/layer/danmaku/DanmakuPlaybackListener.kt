/*
 * Bridges video player callbacks to a single DanmakuPlayerListener, so danmaku display can follow
 * play, pause, buffering, seek, completion, release, error and loop events. Each override drops
 * the player and PlayConfig arguments and forwards a simpler call. While no listener is set, every
 * event is ignored through the safe call. The listener can be swapped or cleared at any time with
 * setListener.
 */
package com.bytedance.ep.m_video_lesson.video.layer.danmaku

import com.bytedance.ep.danmaku.player.DanmakuPlayerListener
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.api.VideoPlayerListener
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.ttvideoengine.utils.Error

class DanmakuPlaybackListener : VideoPlayerListener.VideoPlayerListenerAdapter() {

    private var listener: DanmakuPlayerListener? = null

    /**
     * Passing null detaches the current listener, and later callbacks then do nothing.
     */
    fun setListener(listener: DanmakuPlayerListener?) {
        this.listener = listener
    }

    override fun onRenderStart(player: VideoPlayer?, playConfigBuilder: PlayConfig?) {
        listener?.onRenderStart()
    }

    override fun onVideoPlay(player: VideoPlayer?, playConfigBuilder: PlayConfig?) {
        listener?.onVideoPlay()
    }

    override fun onVideoPause(player: VideoPlayer?, playConfigBuilder: PlayConfig?) {
        listener?.onVideoPause()
    }

    override fun onVideoCompleted(player: VideoPlayer?, playConfigBuilder: PlayConfig?) {
        listener?.onVideoCompleted()
    }

    override fun onBufferStart(player: VideoPlayer?, playConfigBuilder: PlayConfig?) {
        listener?.onBufferStart()
    }

    override fun onBufferEnd(player: VideoPlayer?, playConfigBuilder: PlayConfig?) {
        listener?.onBufferEnd()
    }

    override fun onVideoReleased(player: VideoPlayer?, playConfigBuilder: PlayConfig?) {
        listener?.onVideoReleased()
    }

    /**
     * Only the fact that a seek started is forwarded; the target time in timeMs is not passed on.
     */
    override fun onVideoSeekStart(player: VideoPlayer?, playConfigBuilder: PlayConfig?, timeMs: Long) {
        listener?.onVideoSeekStart()
    }

    /**
     * The Error object is not forwarded, so the listener learns only that an error happened.
     */
    override fun onError(player: VideoPlayer?, playConfigBuilder: PlayConfig?, error: Error?) {
        listener?.onError()
    }

    override fun onPlayStateChanged(
        player: VideoPlayer?,
        playConfigBuilder: PlayConfig?,
        isStart: Boolean
    ) {
        // isStart is not forwarded; the listener is told only that the play state changed.
        listener?.onPlayStateChanged()
    }


    override fun onBufferingUpdate(
        player: VideoPlayer?,
        playConfigBuilder: PlayConfig?,
        bufferPercent: Int,
        total: Int
    ) {
        // Only the percentage reaches the listener; total is dropped.
        listener?.onBufferingUpdate(bufferPercent)
    }

    override fun onLoopStateChanged(
        player: VideoPlayer?,
        playConfigBuilder: PlayConfig?,
        start: Boolean,
        current: Int,
        loopStart: Boolean,
        loopEnd: Boolean
    ) {
        // Only start is forwarded; current, loopStart and loopEnd are dropped.
        listener?.onLoopStateChanged(start)
    }
}

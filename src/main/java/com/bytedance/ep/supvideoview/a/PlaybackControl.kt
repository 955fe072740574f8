/*
 * A media controller reads the view's state, position, buffering and media details through these
 * properties and drives playback through the commands, from start and pause to seek, mute and
 * speed.
 */
package com.bytedance.ep.supvideoview.a

import android.graphics.Bitmap
import android.util.SparseArray
import com.bytedance.ep.i_supplayer.VideoBean

/**
 * What a media controller drives and reads of a video view. States: -1 error, 0 idle,
 * 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
 */
interface PlaybackControl {
    /**
     * playState, targetPlayState and lastPlayState all use the state codes listed above.
     */
    val playState: Int
    val targetPlayState: Int
    val lastPlayState: Int
    val duration: Long
    val currentPosition: Long
    val bufferPercentage: Int
    val isPlaying: Boolean
    val isMuted: Boolean
    val bufferCount: Int
    val renderDuration: Long
    val currentPath: String
    val volume: Float
    val maxVolume: Float
    val currentResolution: String
    val supportResolutions: SparseArray<String>
    val currentVideoSize: Long?
    val currentFrame: Bitmap?

    fun start()
    fun pause()
    fun replay()
    fun restart()
    fun stopForReplay()
    /**
     * The position is an Int while duration and currentPosition are Long, so callers narrow it.
     */
    fun seekTo(pos: Int)
    fun setMute(isMute: Boolean)
    fun setPlaySpeed(speed: Float)
    fun isStartPending(): Boolean
    fun isBuffering(): Boolean
    fun getVideoBean(): VideoBean?
}

package com.bytedance.ep.danmaku.player

/**
 * The video player as the danmaku view sees it: its play time and state, by which the view shows
 * the danmakus that belong to the moment that plays.
 */
interface DanmakuPlayer {
    fun isPlayable(): Boolean

    /** The play position, in ms. */
    fun getCurrentPosition(): Int

    /** The duration, in ms (0 while unknown). */
    fun getDuration(): Int

    fun isPlaying(): Boolean

    fun isPaused(): Boolean

    fun isLive(): Boolean

    fun isLoading(): Boolean

    fun isCompleted(): Boolean
}

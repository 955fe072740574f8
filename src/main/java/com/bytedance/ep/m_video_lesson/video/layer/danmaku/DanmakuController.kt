/*
 * Declares the operations a danmaku layer needs from its controller: state queries, display
 * settings held as integer getters and setters, playback and layout flags, readiness and
 * visibility checks against a possibly null PlayConfig, and access to a DanmakuHost plus
 * DanmakuPlayParams built from the player, context and video entity. No implementation is given
 * here, so callers depend only on these signatures.
 */
package com.bytedance.ep.m_video_lesson.video.layer.danmaku

import android.content.Context
import com.bytedance.ep.danmaku.api.DanmakuHost
import com.bytedance.ep.danmaku.api.DanmakuPlayParams
import com.bytedance.ep.danmaku.config.Settings2
import com.bytedance.ep.m_video.common.VideoEntity
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.entity.PlayConfig

interface DanmakuController {

    fun isDanmakuAttached(): Boolean

    fun isDanmakuPaused(): Boolean

    fun isDanmakuReleased(): Boolean

    fun isDanmakuLocked(): Boolean

    fun isDanmakuFiltered(): Boolean

    fun isFullscreenDanmaku(): Boolean

    fun getDanmakuDuration(): Int

    fun getDanmakuSpeed(): Int

    fun setDanmakuSpeed(speed: Int)

    fun getDanmakuLineCount(): Int

    fun getDanmakuOpacity(): Int

    fun setDanmakuOpacity(opacity: Int)

    fun getDanmakuConfig(): Settings2?

    fun setDanmakuMuted(muted: Boolean)

    fun setDanmakuPlaying(isPlaying: Boolean)

    fun setDanmakuTopMargin(topMargin: Int)

    fun setDanmakuCompact(isCompact: Boolean)

    fun setLoading(loading: Boolean)

    fun setDanmakuEnabled(enabled: Boolean)

    /**
     * Every check that takes a PlayConfig accepts null, so an implementation has to give an answer
     * even without a config.
     */
    fun isDanmakuReady(playConfig: PlayConfig?): Boolean

    fun onVideoProgress(current: Int)

    fun shouldShowDanmaku(playConfig: PlayConfig?): Boolean

    fun getVisibleCount(playConfig: PlayConfig?): Int

    fun getDanmakuApi(): DanmakuHost

    /**
     * The return type is nullable, so callers must handle the case where no parameters are
     * produced.
     */
    fun buildPlayParams(
        player: VideoPlayer?,
        context: Context,
        entity: VideoEntity?,
        playConfig: PlayConfig?
    ): DanmakuPlayParams?

    fun isDanmakuShowing(): Boolean
    fun bindPlayer(playConfig: PlayConfig?, player: VideoPlayer?)
    fun canShow(context: Context, playConfig: PlayConfig?): Boolean
}

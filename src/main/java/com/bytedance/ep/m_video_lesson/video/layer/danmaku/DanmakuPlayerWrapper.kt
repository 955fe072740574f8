/*
 * Adapts a nullable VideoPlayer and PlayConfig to the DanmakuPlayer interface. Each query forwards
 * to the player and falls back to false or 0 when it is null, so danmaku code can poll state
 * without null checks. Playability comes from the config, not the player.
 */
package com.bytedance.ep.m_video_lesson.video.layer.danmaku

import com.bytedance.ep.danmaku.player.DanmakuPlayer
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.entity.PlayConfig

class DanmakuPlayerWrapper(
    private val player: VideoPlayer?,
    private val playerState: PlayConfig?,
) : DanmakuPlayer {

    override fun isPlayable(): Boolean {
        // True only when t() returns false; a null config gives false.
        return playerState?.t() == false
    }

    override fun getCurrentPosition(): Int {
        // The player's position is narrowed with toInt; a null player reports 0.
        return player?.getCurrentPosition()?.toInt() ?: 0
    }

    override fun getDuration(): Int {
        // A live stream reports duration 0.
        return if (player?.isLive() == true) {
            0
        } else {
            player?.getDuration()?.toInt() ?: 0
        }
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying() ?: false
    }

    override fun isPaused(): Boolean {
        return player?.isPaused() ?: false
    }

    override fun isLive(): Boolean {
        return player?.isLive() ?: false
    }

    override fun isLoading(): Boolean {
        return player?.isLoading() ?: false
    }

    override fun isCompleted(): Boolean {
        return player?.isCompleted() ?: false
    }
}

package com.bytedance.ep.m_video_lesson.video.layer.danmaku

import com.bytedance.ep.danmaku.player.DanmakuPlayer
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2

/**
 * Adapts the player and its state to DanmakuPlayer; every query falls back to 0 or false when they
 * are null.
 */
class DanmakuPlayerWrapper(
    private val player: o?,
    private val playerState: b_2?,
) : DanmakuPlayer {

    override fun isPlayable(): Boolean {
        // Null state gives false, since only an explicit false from t() counts as playable.
        return playerState?.t() == false
    }

    override fun getCurrentPosition(): Int {
        return player?.c() ?: 0
    }

    override fun getDuration(): Int {
        // When both j() and i() are true, duration is reported as 0.
        return if (player?.j() == true && player.i()) {
            0
        } else {
            player?.d() ?: 0
        }
    }

    override fun isPlaying(): Boolean {
        return player?.w() ?: false
    }

    override fun isPaused(): Boolean {
        return player?.e() ?: false
    }

    override fun isLive(): Boolean {
        return player?.j() ?: false
    }

    override fun isLoading(): Boolean {
        return player?.k() ?: false
    }

    override fun isCompleted(): Boolean {
        return player?.z() ?: false
    }
}

/*
 * Manages the room's playback players together, with listener registration inherited. prepare
 * takes the teacher, student and extension videos plus a last play position and may return null.
 * The remaining calls start, stop, seek, set volume, mute, bind or release players.
 */
package com.edu.classroom.playback

import io.reactivex.Completable

interface SyncVideoManager : PlayerListenerRegistry {
    /**
     * 准备播放器
     */
    fun prepare(
        teacherInfo: EduVideoInfo,
        students: List<EduVideoInfo>,
        teacherExtInfo: List<EduVideoInfo>,
        lastPlayPosition: Int
    ): Completable?

    fun startPlayback()

    fun setVolume(volume: Float)

    fun seekTo(position: Int)

    fun setMuted(muted: Boolean)

    fun setPlayerMuted(uid: String, mute: Boolean, tag: IPlaybackVideoProvider.VideoTag?)

    fun stopPlayback()

    fun bindPlayer(uid: String, useTextureView: Boolean, tag: IPlaybackVideoProvider.VideoTag)

    fun releasePlayer()
}

/*
 * Implements SyncVideoManager for tests by keeping the player listeners handed to it and recording
 * the mute flag set for each uid. seekTo and progress let a test push player events to every
 * registered listener, and startPlayback does the same with onPlayerStart. Calls that would load,
 * bind or render video do nothing, and prepare returns null.
 */
package com.edu.classroom

import com.edu.classroom.base.player.PlayerEventListener
import com.edu.classroom.playback.EduVideoInfo
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.SyncVideoManager
import io.reactivex.Completable
import java.util.concurrent.CopyOnWriteArrayList

/** The videos of a played-back class as the classroom sees them: the listeners it calls back. */
class InteractTestPlayer : SyncVideoManager {
    /**
     * A copy-on-write list lets a listener remove itself during forEach without a concurrent
     * modification error.
     */
    val listeners = CopyOnWriteArrayList<PlayerListener>()
    /**
     * Holds the last flag for each uid: a later setPlayerMuted call overwrites an earlier one.
     */
    val mutedPlayers = mutableMapOf<String, Boolean>()

    /**
     * Every listener receives the seek as successful, at the given position.
     */
    fun seekTo(position: Long) = listeners.forEach { it.onSeekComplete(true, position) }

    fun progress(position: Int) = listeners.forEach { it.onProgress(position) }

    override fun addPlayerListener(playerListener: PlayerListener) { listeners.add(playerListener) }
    override fun removePlayerListener(playerListener: PlayerListener) { listeners.remove(playerListener) }
    override fun addPlayerEventListener(listener: PlayerEventListener) {}
    override fun removePlayerEventListener(listener: PlayerEventListener) {}
    override fun prepare(teacherInfo: EduVideoInfo, students: List<EduVideoInfo>, teacherExtInfo: List<EduVideoInfo>,
        lastPlayPosition: Int): Completable? = null
    override fun startPlayback() = listeners.forEach { it.onPlayerStart() }
    override fun setVolume(volume: Float) {}
    /**
     * The Int overload widens to Long, so both seek paths reach the listeners the same way.
     */
    override fun seekTo(position: Int) = seekTo(position.toLong())
    override fun setMuted(muted: Boolean) {}
    /**
     * Only this call is recorded, with its tag ignored; setMuted, which has no uid, changes
     * nothing.
     */
    override fun setPlayerMuted(uid: String, mute: Boolean, tag: IPlaybackVideoProvider.VideoTag?) { mutedPlayers[uid] = mute }
    override fun stopPlayback() {}
    override fun bindPlayer(uid: String, useTextureView: Boolean, tag: IPlaybackVideoProvider.VideoTag) {}
    override fun releasePlayer() {}
}

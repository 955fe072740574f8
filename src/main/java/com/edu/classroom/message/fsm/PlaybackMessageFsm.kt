/*
 * Calls the inherited UserStateManager reset on every seek callback, whatever its isComplete flag,
 * and does nothing on player start. The player listener added at construction is removed in
 * releaseSync, after the inherited releaseSync has run.
 */
package com.edu.classroom.message.fsm

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.playback.PlaybackListenerAdapter
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.PlayerListenerRegistry
import javax.inject.Inject

@ClassroomScope
class PlaybackMessageFsm @Inject constructor(
    private val syncPlayStatusManager: PlayerListenerRegistry,
    dispatcher: MessageDispatcher
) : UserStateManager(dispatcher) {

    private val playbackListener: PlayerListener = object : PlaybackListenerAdapter() {
        override fun onSeekComplete(isComplete: Boolean, pos: Long) {
            reset()
        }
    }

    init {
        syncPlayStatusManager.addPlayerListener(playbackListener)
    }

    override fun releaseSync() {
        super.releaseSync()
        syncPlayStatusManager.removePlayerListener(playbackListener)
    }
}

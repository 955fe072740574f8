/*
 * Adds playback handling to group state tracking: player start and every seek callback, whatever
 * its isComplete flag, reset the seq_id counter and field map. States from the new position are
 * then accepted even with lower seq_ids. The player listener added at construction is removed in
 * release, after the inherited cleanup.
 */
package com.edu.classroom.message.fsm

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.playback.PlaybackListenerAdapter
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.PlayerListenerRegistry
import javax.inject.Inject

@ClassroomScope
class PlaybackGroupStateManager @Inject constructor(
    private val syncPlayStatusManager: PlayerListenerRegistry,
    dispatcher: MessageDispatcher
) : GroupStateManager(dispatcher) {

    private val playbackListener: PlayerListener = object : PlaybackListenerAdapter() {
        override fun onPlayerStart() {
            reset()
        }

        override fun onSeekComplete(isComplete: Boolean, pos: Long) {
            reset()
        }
    }

    init {
        syncPlayStatusManager.addPlayerListener(playbackListener)
    }

    override fun release() {
        super.release()
        syncPlayStatusManager.removePlayerListener(playbackListener)
    }
}

/*
 * Ties FsmFieldStore to playback and passes the injected decoder map through unchanged. Player
 * start and every seek callback, whatever its isComplete flag, call the inherited reset. The
 * listener is registered at construction and removed in release, after the inherited release has
 * run.
 */
package com.edu.classroom.message.fsm

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.playback.PlaybackListenerAdapter
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.PlayerListenerRegistry
import javax.inject.Inject

@ClassroomScope
class PlaybackSyncFsm @Inject constructor(
    private val syncPlayStatusManager: PlayerListenerRegistry,
    dispatcher: MessageDispatcher,
    decoderMap: Map<String, @JvmSuppressWildcards FsmFieldDecoder<*, *>>
) : FsmFieldStore(dispatcher, decoderMap) {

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

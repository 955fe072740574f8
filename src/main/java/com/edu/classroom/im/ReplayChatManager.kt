/*
 * Chat manager for replays that reports the playback scene and clears its chat when the player
 * restarts or seeks back. A player listener is registered on start and removed on release. It
 * resets chat state and empties the chat items LiveData. After a restart the emptying waits for
 * the next resume, while a backward seek empties the list at once.
 */
package com.edu.classroom.im

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.im.factory.ServerTimeSource
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.room.RoomService
import edu.drariza.common.InteractiveScene
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class ReplayChatManager @Inject constructor(
        roomManager: RoomService,
        @Named roomId: String,
        historyManager: ServerTimeSource
) : ChatManagerImpl(roomManager, roomId, historyManager) {

    override val interactiveScene: InteractiveScene
        get() = InteractiveScene.InteractiveScenePlayback
    /**
     * Set by a player start and cleared by the first resume after it, so only that resume empties
     * the list.
     */
    private val pendingSeek = AtomicBoolean(false)
    private val listener = object : PlayerListenerStub() {
        override fun onPlayerStart() {
            resetChatState()
            pendingSeek.set(true)
        }

        override fun onPlayerResume() {
            if (pendingSeek.get()) {
                getChatItemsLiveData().value = emptyList()
                pendingSeek.set(false)
            }
        }

        override fun onSeekComplete(isSeekBack: Boolean, seekPosition: Long) {
            super.onSeekComplete(isSeekBack, seekPosition)
            // Forward seeks keep the shown items; only a seek back resets and empties them.
            if (isSeekBack) {
                resetChatState()
                getChatItemsLiveData().value = emptyList()
            }
        }
    }

    override fun start() {
        super.start()
        // Registered after the base starts so callbacks never run before chat is set up; stopChat
        // release removes it again.
        playStatusHandler.onStart(listener)
    }

    override fun release() {
        super.release()
        playStatusHandler.onStop(listener)
    }
}

/*
 * Checks that during playback the shown microphone state only moves forward by version until the
 * video is sought, after which an older recorded state applies again. A test room, a playback
 * state timer from FsmTimerFactory and a user manager from UserInfoFactory share one dispatcher
 * and room id, and one InteractTestPlayer serves as both the listener registry and the sync video
 * manager. Each step dispatches an encoded user_state message, then polls observeState with
 * idleUntil until the expected version shows.
 */
package com.edu.classroom.user

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestPlayer
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.decoder.UserStateDecoder
import com.edu.classroom.message.fsm.FieldSubscriber
import com.edu.classroom.message.fsm.FsmTimerFactory
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.playback.PlayerListenerRegistry
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.user.repo.UserRepository
import com.edu.classroom.user.repo.UserRepositoryImpl
import edu.drariza.common.UserMicrophoneState
import edu.drariza.common.UserState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

/**
 * The user's devices in a played-back class: a device state older than the one shown is dropped,
 * until a seek of the video lets the recorded states apply again.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackUserJobTest {
    @Test
    fun aSeekLetsAnOlderMicrophoneStateApplyAgain() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Users playback"), mapOf("user_state" to UserStateDecoder()))
        val player = InteractTestPlayer()
        // The timer gets the test player as its PlayerListenerRegistry; the later player.seekTo
        // depends on this shared player.
        val userStates = FsmTimerFactory.create(Provider<PlayerListenerRegistry> { player }, Provider<MessageDispatcher> { room.dispatcher },
            Provider { MessageRepository() }, Provider { room.roomId }).get()
        val users = UserInfoFactory.create(Provider { room.roomId }, Provider<MessageDispatcher> { room.dispatcher },
            Provider<FieldSubscriber> { userStates }, Provider<MultiFieldSubscriber> { room.fsm }, Provider<SyncVideoManager> { player },
            Provider<UserRepository> { UserRepositoryImpl(ClassroomConfig2.instance.networkService, room.roomId) }).get()
        room.enter(userStates, users)
        // Builds a user_state message whose payload is an encoded UserState with the given seq_id
        // and a microphone state carrying version and open flag. It then hands the message to the
        // room's dispatcher as if it had come from the channel.
        fun microphone(seq: Long, version: Int, open: Boolean) = room.dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "user_state"
            payloadBytes = UserState.Builder().seq_id(seq).user_micro_state(
                UserMicrophoneState.Builder().microphone_open(open).version(version).build()
            ).build().encode()
        })
        fun shown() = users.observeState().value?.microphoneState

        microphone(1, 5, true)
        idleUntil { shown()?.version == 5 }
        // Version 3 after the shown version 5 must be dropped, so there is no change to wait for.
        // The test lets the looper turn until the counter passes 10, then checks that 5 still
        // stands.
        microphone(2, 3, false)
        var turns = 0
        idleUntil { ++turns > 10 }
        assertEquals("an older state was applied", 5, shown()!!.version)

        // After seeking to 0, the same older version 3, sent again with seq 1, is accepted and
        // shows the microphone closed.
        player.seekTo(0L)
        microphone(1, 3, false)
        idleUntil { shown()?.version == 3 }
        assertEquals(false, shown()!!.microphone_open)
    }
}

/*
 * Checks that the playback private chat, built by its generated factory, turns a chat's open and
 * close messages into mute calls on the player for the two students the message names. The test
 * builds a player, a user-state manager and a user-info manager over one InteractTestRoom, and
 * enters the live room with them. It then builds the chat with an RTC provider that throws on any
 * call. Each status change goes through PrivateChatProvider.forwardStatusChange, and the player's
 * mutedPlayers map keeps the last mute flag for each uid.
 */
package com.edu.aperture.private_chat

import com.edu.aperture.private_chat.dispatcher.FsmPrivateChatDispatcher
import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher
import com.edu.aperture.private_chat.provider.PrivateChatPlaybackFactory
import com.edu.aperture.private_chat.provider.PrivateChatProvider
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.InteractTestPlayer
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FieldSubscriber
import com.edu.classroom.message.fsm.FsmTimerFactory
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.playback.PlayerListenerRegistry
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.PrivateChatStatus
import com.edu.classroom.room.RoomService
import com.edu.classroom.user.UserInfoFactory
import com.edu.classroom.user.api.StudentListController
import com.edu.classroom.user.repo.UserRepository
import com.edu.classroom.user.repo.UserRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import javax.inject.Provider

/**
 * The private chat in a played-back class: a chat between two other students mutes their videos
 * in the player while it runs, and closing it plays them again.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackPrivateChatJobTest {
    @Test
    fun aChatOfTwoOthersMutesTheirVideosUntilItCloses() {
        // start puts the room in the server's store and returns its id. The wrapper adds only the
        // base fsm decoders, because no extra decoders are passed.
        val room = InteractTestRoom(ClassroomTestRoom.start("Private chat playback"))
        val player = InteractTestPlayer()
        // Every Provider hands back the same room.dispatcher, so the user states, the users and
        // the chat all read one message stream.
        val userStates = FsmTimerFactory.create(Provider<PlayerListenerRegistry> { player }, Provider<MessageDispatcher> { room.dispatcher },
            Provider { MessageRepository() }, Provider { room.roomId }).get()
        val users = UserInfoFactory.create(Provider { room.roomId }, Provider<MessageDispatcher> { room.dispatcher },
            Provider<FieldSubscriber> { userStates }, Provider<MultiFieldSubscriber> { room.fsm }, Provider<SyncVideoManager> { player },
            Provider<UserRepository> { UserRepositoryImpl(ClassroomConfig2.instance.networkService, room.roomId) }).get()
        // Entering makes both managers members of the room's lifecycle. It returns only after the
        // server has recorded a poll for the room.
        val live = room.enter(userStates, users)
        // the playback scene has no RTC: the chat never asks it
        val noRtc = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RtcStateProvider::class.java)) { _, m, _ ->
            throw AssertionError("RTC asked: ${m.name}")
        } as RtcStateProvider
        // The chat's dispatcher wraps room.fsm, which is the same field store the entered room
        // polls into.
        val chat = PrivateChatPlaybackFactory.create(Provider<SyncVideoManager> { player }, Provider<RoomService> { live },
            Provider<StudentListController> { users }, Provider<PrivateChatDispatcher> { FsmPrivateChatDispatcher(room.fsm) },
            Provider { noRtc }).get()

        PrivateChatProvider.forwardStatusChange(chat, PrivateChatMessage("chat-1", PrivateChatStatus.Open, "student-2", "student-3"))
        // An Open status for student-2 and student-3 sets both uids to true. Equality with the
        // whole map also proves that no other uid was muted.
        assertEquals(mapOf("student-2" to true, "student-3" to true), player.mutedPlayers)

        PrivateChatProvider.forwardStatusChange(chat, PrivateChatMessage("chat-1", PrivateChatStatus.Close, "student-2", "student-3"))
        // A Close status for the same chat id sets the same two keys to false; it does not remove
        // them.
        assertEquals(mapOf("student-2" to false, "student-3" to false), player.mutedPlayers)
    }
}

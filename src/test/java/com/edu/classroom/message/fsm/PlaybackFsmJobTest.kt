/*
 * Builds the playback state holders through their factories, with a fake player registry and a
 * shared dispatcher, then sends encoded states out of order. Each test sends seq 5, then an older
 * seq 3 that must be ignored. Next comes a player event, either a successful seek to 0 or the
 * player starting, and then seq 3 again, which must now apply. Releasing each holder must
 * unregister the listener it added to the players.
 */
package com.edu.classroom.message.fsm

import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.base.player.PlayerEventListener
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.decoder.GroupStateDecoder
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.PlayerListenerRegistry
import com.edu.classroom.room.decoder.RoomStatusFsmFieldDecoder
import com.squareup.wire.Message
import edu.drariza.common.Fsm
import edu.drariza.common.GroupBasicInfo
import edu.drariza.common.GroupState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The room's and the group's state during playback, built as the playback component builds them:
 * an older state is dropped, until the video starts again or a seek takes it back.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackFsmJobTest {
    /**
     * Each holder registers its player listener here, which is how the tests deliver player events
     * to it.
     */
    private val players = Players()
    /**
     * Decoders for both message types that the two tests send.
     */
    private val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder(), "group_state" to GroupStateDecoder()))

    private fun send(type: String, message: Message<*, *>) = dispatcher.dispatchMessage(ClassroomMessage().apply {
        msgType = type
        payloadBytes = message.encode()
    })

    /** Lets the dispatch of the messages sent so far run (ten turns of the main looper). */
    private fun settle() {
        // A dropped message produces no delivery to wait for, so ten polls give it time to be
        // processed before the check.
        var turns = 0
        idleUntil { ++turns > 10 }
    }

    @Test
    fun theRoomStateTakesAnEarlierStateAfterASeek() {
        val decoders: Map<String, FsmFieldDecoder<*, *>> = mapOf("room" to RoomStatusFsmFieldDecoder())
        // The pipeline gets the registry, the dispatcher, the field decoders, a repository and the
        // room id "room-1", which the states below carry.
        val fsm = FsmPipelineFactory.create(Provider<PlayerListenerRegistry> { players }, Provider<MessageDispatcher> { dispatcher },
            Provider { decoders }, Provider { MessageRepository() }, Provider { "room-1" }).get()
        val statuses = CopyOnWriteArrayList<Fsm.RoomStatus?>()
        fsm.subscribeSingle<RoomFieldData>("test", "room") { statuses.add(it?.status) }
        fun state(seq: Long, status: Fsm.RoomStatus) = Fsm.Builder().room_id("room-1").seq_id(seq).room_status(status).build()

        send("fsm", state(5, Fsm.RoomStatus.AfterTeaching))
        idleUntil { statuses.isNotEmpty() }
        // Seq 3 is below the applied 5, so nothing should arrive; settle() waits a fixed time
        // instead of polling for a change.
        send("fsm", state(3, Fsm.RoomStatus.DuringTeaching))
        settle()
        assertEquals("an older state was applied", listOf(Fsm.RoomStatus.AfterTeaching), statuses)

        // The successful seek reaches only the listeners the pipeline registered; after it, seq 3
        // no longer counts as older.
        players.listeners.forEach { it.onSeekComplete(true, 0L) }
        send("fsm", state(3, Fsm.RoomStatus.DuringTeaching))
        idleUntil { statuses.size == 2 }
        assertEquals(Fsm.RoomStatus.DuringTeaching, statuses.last())

        // release() must remove the pipeline's player listener.
        fsm.release()
        assertEquals(emptyList<PlayerListener>(), players.listeners)
    }

    @Test
    fun theGroupStateTakesAnEarlierStateWhenTheVideoStartsAgain() {
        // The router gets no field decoders; group_basic_info is subscribed as a decoded
        // GroupBasicInfo.
        val groups = FsmRouterFactory.create(Provider<PlayerListenerRegistry> { players }, Provider<MessageDispatcher> { dispatcher },
            Provider { MessageRepository() }, Provider { "room-1" }).get()
        val groupIds = CopyOnWriteArrayList<String?>()
        groups.subscribeSingle<GroupBasicInfo>("test", "group_basic_info") { groupIds.add(it?.group_id) }
        fun state(seq: Long, groupId: String) = GroupState.Builder().seq_id(seq)
            .group_basic_info(GroupBasicInfo.Builder().group_id(groupId).room_id("room-1").build()).build()

        // Seq 5 is applied first, so the seq 3 after it is the older state that must be ignored.
        send("group_state", state(5, "g5"))
        idleUntil { groupIds.isNotEmpty() }
        send("group_state", state(3, "g3"))
        settle()
        assertEquals("an older state was applied", listOf("g5"), groupIds)

        // Here it is the player starting, not a seek, that lets an older seq apply again.
        players.listeners.forEach { it.onPlayerStart() }
        send("group_state", state(3, "g3"))
        idleUntil { groupIds.size == 2 }
        assertEquals("g3", groupIds.last())

        // Release must leave the registry empty, as in the room test.
        groups.release()
        assertEquals(emptyList<PlayerListener>(), players.listeners)
    }

    /**
     * Keeps only player listeners; event listeners are accepted and ignored.
     */
    private class Players : PlayerListenerRegistry {
        val listeners = CopyOnWriteArrayList<PlayerListener>()
        override fun addPlayerListener(playerListener: PlayerListener) { listeners.add(playerListener) }
        override fun removePlayerListener(playerListener: PlayerListener) { listeners.remove(playerListener) }
        override fun addPlayerEventListener(listener: PlayerEventListener) {}
        override fun removePlayerEventListener(listener: PlayerEventListener) {}
    }
}

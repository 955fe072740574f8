/*
 * Runs the playback message path against the test server. A live test room first records a state
 * field and, about 300 ms later, a note. The test then wires a dispatcher with keyed observers, a
 * data source and a playback repository into a channel manager. Entering the room with the
 * recording's URL must replay the state at once and hold the note back. Feeding growing progress
 * to the player listeners must release the note only when the position reaches its time. Exiting
 * must unregister the manager from the player.
 */
package com.edu.classroom.message

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.base.player.PlayerEventListener
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.provider.MessageNameProvider
import com.edu.classroom.message.repo.PlaybackRepositoryFactory
import com.edu.classroom.message.repo.datasource.MessageDataSourceFactory
import com.edu.classroom.message.repo.fetcher.MessageFetcherFactory
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.PlayerListenerRegistry
import com.edu.classroom.room.module.PlaybackRoomInfo
import edu.drariza.common.RoomInfo
import edu.drariza.playback.ChatPlayback
import edu.drariza.playback.PlaybackMessageBlocksDetail
import edu.drariza.playback.VideoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * A recorded class played back: entering downloads the room's recording into the playback
 * database, replays the state at the video's position, and hands on each later message when the
 * video's progress passes its time.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackMessageJobTest {
    /**
     * Filled by the observers and polled by the test thread; CopyOnWriteArrayList lets both touch
     * it without locking.
     */
    private val fsms = CopyOnWriteArrayList<Any?>()
    private val notes = CopyOnWriteArrayList<String>()

    @Test
    fun playbackReplaysTheStateThenTheMessagesAsTheVideoPlays() {
        val roomId = ClassroomTestRoom.start("Recorded class")
        val live = InteractTestRoom(roomId)
        // Read before any message is sent, so every recorded message lies after the video's start,
        // which the positions below are measured from.
        val videoStart = System.currentTimeMillis()
        live.teacherSetsField("vote", 1, ByteArray(0))
        // Puts about 300 ms between the state and the note, which is why the note needs the
        // progress to reach at least 300 below.
        Thread.sleep(300)
        live.teacherSends("note", "page two".toByteArray())

        val base = BaseComponent.baseComponent
        val db = ClassroomPlaybackDatabase.getInstance()
        // Only fsm has a decoder here; the note observer is typed ByteArray and the test expects
        // it to receive the bytes that were sent.
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        // Keyed by message type, so each observer sees only its own type.
        dispatcher.addKeyedListener("fsm", object : MessageObserver<Any?> {
            override fun onMessage(message: Any?) { fsms.add(message) }
        })
        dispatcher.addKeyedListener("note", object : MessageObserver<ByteArray> {
            override fun onMessage(message: ByteArray?) { notes.add(String(message!!)) }
        })
        // Built over the same room id and database as the repository below; the empty set means no
        // channel message listeners are attached.
        val dataSource = MessageDataSourceFactory.create(
            Provider { roomId }, MessageNameProvider.create(),
            MessageFetcherFactory.create(Provider { base.getNetworkService() }),
            Provider { db.messageDao() }, Provider { db.playbackInfoDao() },
            Provider { RoomMessageFetcher(db.messageDao()) }, Provider { base.getNetworkService() },
            Provider { emptySet<ChannelMessageListener>() }
        ).get()
        val players = Players()
        // On entry the manager is what registers itself with Players, as checked below.
        val manager = MessageChannelFactory.create(
            Provider { dispatcher },
            PlaybackRepositoryFactory.create(
                Provider { roomId }, MessageNameProvider.create(), Provider { dispatcher },
                Provider { db.playbackInfoDao() }, Provider { dataSource }, Provider { 0L }
            ),
            Provider { players }
        ).get()

        // The room message URL points at the test server for this room; the video start ties each
        // recorded message's time to a video position.
        val info = PlaybackRoomInfo(
            RoomInfo.Builder().room_id(roomId).build(), VideoInfo.Builder().start_time(videoStart).build(),
            emptyList(), emptyList(),
            "${ClassroomTestRoom.server.url()}/classroom/playback/v1/room_message/?room_id=$roomId", null,
            ChatPlayback("", emptyList()), PlaybackMessageBlocksDetail("", emptyList()),
            0, emptyList(), null, null
        )
        // Once the entry completes, the manager must already be a player listener.
        ClassroomTestRoom.await(manager.onRoomEntered(info))
        assertTrue(manager in players.listeners)
        // The state has to arrive with no progress at all, while the note, about 300 ms past the
        // start, must still be held.
        idleUntil { fsms.isNotEmpty() }
        assertTrue("a message past the video's position was handed on early", notes.isEmpty())

        // Each poll moves the position on by 100; the loop stops at the first progress that
        // releases the note.
        var position = 0
        idleUntil {
            position += 100
            players.listeners.forEach { it.onProgress(position) }
            notes.isNotEmpty()
        }
        assertEquals(listOf("page two"), notes)
        // The note was sent about 300 ms after videoStart, so a release at any lower position
        // would mean it came early.
        assertTrue(position >= 300)

        // Exit must remove the manager from the player's listeners.
        ClassroomTestRoom.await(manager.onRoomExit())
        assertTrue(players.listeners.isEmpty())
    }

    /** The video player's side: the listeners it calls back. */
    private class Players : PlayerListenerRegistry {
        val listeners = CopyOnWriteArrayList<PlayerListener>()
        override fun addPlayerListener(playerListener: PlayerListener) { listeners.add(playerListener) }
        override fun removePlayerListener(playerListener: PlayerListener) { listeners.remove(playerListener) }
        override fun addPlayerEventListener(listener: PlayerEventListener) {}
        override fun removePlayerEventListener(listener: PlayerEventListener) {}
    }
}

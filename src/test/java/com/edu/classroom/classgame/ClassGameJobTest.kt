/*
 * Runs the class game managers over an InteractTestRoom whose fsm decodes the "game" field, and
 * records what their status listeners hear as the teacher sets that field. The first test uses
 * GameFactory's manager. The second uses GameServiceFactory's manager, given a playback callback
 * that collects player listeners and a fetcher that returns no messages, to check what a completed
 * seek does to a game turned on afterwards.
 */
package com.edu.classroom.classgame

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.decoder.GameFsmFieldDecoder
import com.edu.classroom.message.MessageFetcher
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.FsmField
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** The game the teacher starts in the room's fsm is told to the classroom's listeners, and its end. */
@RunWith(RobolectricTestRunner::class)
class ClassGameJobTest {
    @Test
    fun aStartedGameIsOnWithItsDataAndOffWhenEnded() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Game 1"), fieldDecoders = mapOf("game" to GameFsmFieldDecoder()))
        val statuses = CopyOnWriteArrayList<Pair<ClassGameStatus, GameFsmData>>()
        val game: ClassGameManager = GameFactory.newInstance(room.fsm)
        game.addGameStatusListener { status, data -> statuses.add(status to data) }
        room.enter()

        val data = GameFsmData.Builder().game_id("game-1").game_app_id("app-1").build()
        room.teacherSetsField("game", FsmField.FieldStatus.GameOn.value, data.encode())
        // GameOn reaches the listener as ON, together with the field's decoded data.
        idleUntil { statuses.lastOrNull()?.first == ClassGameStatus.ON }
        assertEquals("game-1", statuses.last().second.game_id)

        room.teacherSetsField("game", FsmField.FieldStatus.GameOff.value, data.encode())
        idleUntil { statuses.last().first == ClassGameStatus.OFF }
    }

    @Test
    fun aGameAlreadyOnWhereAReplayIsSoughtIsNotLaunched() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Game 2"), fieldDecoders = mapOf("game" to GameFsmFieldDecoder()))
        val players = CopyOnWriteArrayList<PlayerListenerStub>()
        // The callback keeps each player listener that the manager registers on start, so the test
        // can later report a completed seek to all of them.
        val player = object : PlaybackCallback {
            override fun onStart(playerListenerStub: PlayerListenerStub) { players.add(playerListenerStub) }
            override fun onStop(playerListenerStub: PlayerListenerStub) { players.remove(playerListenerStub) }
        }
        // Both fetches return null, so no messages are ever fetched for the game.
        val noMessages = object : MessageFetcher {
            override suspend fun fetchMessages(url: String, start: Long, end: Int, num: Int): List<ClassroomMessage>? = null
            override suspend fun <T> fetchBlock(url: String, extra: Long): T? = null
        }
        val statuses = CopyOnWriteArrayList<ClassGameStatus>()
        val game: ClassGameManager = GameServiceFactory.newInstance(room.fsm, player, noMessages)
        game.addGameStatusListener { status, _ -> statuses.add(status) }
        room.enter()

        val data = GameFsmData.Builder().game_id("game-1").game_app_id("app-1").build().encode()
        // The assertion below shows that this first GameOn adds no status; only the following
        // GameOff does, and the wait returns on it.
        room.teacherSetsField("game", FsmField.FieldStatus.GameOn.value, data)
        room.teacherSetsField("game", FsmField.FieldStatus.GameOff.value, data)
        idleUntil { statuses.isNotEmpty() }
        // Reports a completed seek to every registered listener. After it, the two GameOn fields
        // together add only one status, ON_NOT_LAUNCH, instead of ON.
        players.forEach { it.onSeekComplete(true, 0L) }
        room.teacherSetsField("game", FsmField.FieldStatus.GameOn.value, data)
        room.teacherSetsField("game", FsmField.FieldStatus.GameOn.value, data)
        idleUntil { statuses.size == 2 }
        assertEquals(listOf(ClassGameStatus.OFF, ClassGameStatus.ON_NOT_LAUNCH), statuses)
    }
}

package com.edu.classroom.classgame

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.decoder.GameFsmFieldDecoder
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
        idleUntil { statuses.lastOrNull()?.first == ClassGameStatus.ON }
        assertEquals("game-1", statuses.last().second.game_id)

        room.teacherSetsField("game", FsmField.FieldStatus.GameOff.value, data.encode())
        idleUntil { statuses.last().first == ClassGameStatus.OFF }
    }
}

package com.edu.classroom.core

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.room.RoomService
import edu.drariza.common.ClientType
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A class entered for playback through the classroom: ClassroomConfig builds the playback component
 * for the Playback scene, whose room service asks the server replacement for the class; a class
 * still running is not ready to be played back.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomConfigJobTest {

    @Test
    fun aRunningClassIsNotEnteredThroughThePlaybackComponent() {
        val roomId = ClassroomStart.start("Physics 3")
        val config = buildClassroomConfig {
            this.roomId = roomId
            scene = Scene.Playback
            clientType = ClientType.ClientTypeStudentNormal
        }

        val room = config.component.getServices()[RoomService::class.java] as RoomService
        val observer = room.enterRoom("").test()
        ClassroomTestRoom.idleUntil { observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS) }

        assertEquals("playback is not ready", observer.errors().single().message)
    }
}

/*
 * Builds a student's live component directly from its Dagger builder, with the inputs
 * ClassroomConfig passes for the Live scene. It takes the component's RoomService and checks the
 * member rows in the test server's store after the room is entered and again after it is exited.
 * The exit check only means something because it follows the enter, which put exactly one row
 * there.
 */
package com.edu.classroom.core

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.room.RoomService
import edu.drariza.common.ClientType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The live classroom component of a student, built as ClassroomConfig builds it for the Live
 * scene: its room service enters the room on the server replacement and leaves it again.
 */
@RunWith(RobolectricTestRunner::class)
class LiveClassroomComponentJobTest {

    /**
     * Collects the user_id of each classroom_member row whose room_id matches, giving one entry
     * per member the room service left on the server.
     */
    private fun members(roomId: String) = ClassroomTestRoom.server.store().table("classroom_member", "member_id")
        .where { it.get("room_id").asString == roomId }.map { it.get("user_id").asString }

    @Test
    fun theComponentsRoomServiceEntersTheRoomAndExitsIt() {
        val roomId = ClassroomTestRoom.start("Biology 5")
        val component = DaggerLiveClassroomComponent.builder()
            .baseComponent(BaseComponent.baseComponent)
            .roomId(roomId)
            .clientType(ClientType.ClientTypeStudentNormal)
            .sessionId("")
            .scene(Scene.Live)
            .sceneTag("")
            .build()
        val room = component.getServices()[RoomService::class.java] as RoomService
        // Repeated lookups must return one instance, so the enter and exit below act on the same
        // service object.
        assertSame(room, component.getServices()[RoomService::class.java])

        val info = await(room.enterRoom(""))
        assertEquals("Biology 5", info.roomInfo.room_name)
        assertEquals(listOf(ClassroomTestRoom.USER_ID), members(roomId))

        // An empty list after exit shows the exit removed the row the enter added.
        await(room.exitRoom())
        assertEquals(emptyList<String>(), members(roomId))
    }
}

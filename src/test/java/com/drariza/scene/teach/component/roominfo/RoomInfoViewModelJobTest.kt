/*
 * Builds RoomInfoViewModel through SceneViewModelFactory over a teacher's classroom config, with
 * no activity. The room-name test enters the room through the component's RoomService and waits
 * until the server replacement has seen the client poll. The teacher then sends an
 * update_room_field_in_class message, and the test collects every value the roomFields observer
 * receives. The student-list test seeds three members, calls refreshStudentList with a limit of 2,
 * and checks both the order of the users and the total count. Both tests observe with
 * observeForever, which needs no lifecycle owner.
 */
package com.drariza.scene.teach.component.roominfo

import com.drariza.scene.base.viewmodel.SceneViewModelFactory
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.core.Scene
import com.edu.classroom.core.buildClassroomConfig
import com.edu.classroom.room.RoomService
import com.google.gson.JsonObject
import edu.drariza.common.ClientType
import edu.drariza.common.RoomFieldType
import edu.drariza.room.UpdateRoomFieldInClassInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The room info component's view model, made by the scene's view model factory on a teacher's
 * live classroom: the room name the teacher changes during class reaches the observer of its room
 * fields, and the room's online students, latest first and as many as asked for, with their count
 * reach its student list's observer.
 */
@RunWith(RobolectricTestRunner::class)
class RoomInfoViewModelJobTest {

    /**
     * Encodes a room field update that carries only the room name, keyed by the numeric value of
     * RoomFieldTypeRoomName.
     */
    private fun renamed(name: String) =
        UpdateRoomFieldInClassInfo(mapOf(RoomFieldType.RoomFieldTypeRoomName.value to name)).encode()

    private fun teachersClassroom(roomId: String): ClassroomConfig {
        // ClassroomConfig2.instance is shared, so each test points appId at its own room before
        // the config is built.
        ClassroomConfig2.instance.appId = roomId
        // Robolectric's shadow application grants these permissions up front, so checks for them
        // pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.CAMERA"
        )
        return buildClassroomConfig {
            this.roomId = roomId
            scene = Scene.Live
            clientType = ClientType.ClientTypeTeacherNormal
        }
    }

    private fun entered(roomId: String, userId: String) {
        val member = JsonObject()
        member.addProperty("room_id", roomId.toLong())
        member.addProperty("user_id", userId)
        ClassroomTestRoom.server.store().table("classroom_member", "member_id").insert(member)
    }

    @Test
    fun theRoomNameTheTeacherChangesReachesTheRoomFieldsObserver() {
        val roomId = ClassroomTestRoom.start("Chemistry 2")
        val config = teachersClassroom(roomId)
        val viewModel = SceneViewModelFactory(config, null).create(RoomInfoViewModel::class.java)
        val names = mutableListOf<String?>()
        // Only the room-name entry of each roomFields map is recorded; a map without that entry
        // adds null.
        viewModel.roomFields.observeForever { names.add(it[RoomFieldType.RoomFieldTypeRoomName]) }
        // The service is looked up by class in the component's service map and cast; the cast
        // throws if another type is registered under RoomService.
        val room = config.component.getServices()[RoomService::class.java] as RoomService
        // await waits until entering has finished, before the poll check below.
        await(room.enterRoom(""))
        // The room record gains a polls entry once the client has polled the server replacement;
        // the teacher's message is sent only after that.
        idleUntil { ClassroomTestRoom.room(roomId).has("polls") }

        val teacher = InteractTestRoom(roomId)
        teacher.teacherSends("update_room_field_in_class", renamed("Chemistry 2: acids"))
        idleUntil { names.isNotEmpty() }
        // The list must hold exactly the new name: any value delivered before the rename, even
        // null, would make it longer and fail the assertion.
        assertEquals(listOf<String?>("Chemistry 2: acids"), names)

        // The exit is awaited so it finishes before the test ends.
        await(room.exitRoom())
    }

    @Test
    fun theOnlineStudentsLatestFirstAndTheirCountReachTheStudentListObserver() {
        val roomId = ClassroomTestRoom.start("Chemistry 3")
        // Members are entered in the order student-2, student-3, student-4.
        entered(roomId, "student-2")
        entered(roomId, "student-3")
        entered(roomId, "student-4")
        val viewModel = SceneViewModelFactory(teachersClassroom(roomId), null).create(RoomInfoViewModel::class.java)
        val lists = mutableListOf<StudentListInfo>()
        viewModel.studentList.observeForever { lists.add(it) }

        // Asks for at most 2 students.
        viewModel.refreshStudentList(2)
        idleUntil { lists.isNotEmpty() }
        // With a limit of 2 the list is student-4 then student-3: latest entered first, so the
        // earliest, student-2, is left out.
        assertEquals(listOf("student-4", "student-3"), lists.single().userList.map { it.user_id })
        // The count covers all three online students, not just the two returned in the list.
        assertEquals(3, lists.single().onlineUserCount)
    }
}

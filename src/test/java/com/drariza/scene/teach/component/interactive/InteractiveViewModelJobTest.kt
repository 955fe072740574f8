package com.drariza.scene.teach.component.interactive

import com.bytedance.ep.basebusiness.classroom.util.TokenTrialCache
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenTrialResponse
import com.drariza.scene.base.viewmodel.SceneViewModelFactory
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.Scene
import com.edu.classroom.core.buildClassroomConfig
import edu.drariza.common.ClientType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The teacher's interactive component's view model, made by the scene's view model factory on a
 * teacher's live classroom: muting the whole room's chat on the server replacement reaches the
 * observer of its result; a user who is not the room's teacher is refused.
 */
@RunWith(RobolectricTestRunner::class)
class InteractiveViewModelJobTest {

    private fun viewModel(roomId: String): InteractiveViewModel {
        ClassroomConfig2.instance.appId = roomId
        val config = buildClassroomConfig {
            this.roomId = roomId
            scene = Scene.Live
            clientType = ClientType.ClientTypeTeacherNormal
        }
        return SceneViewModelFactory(config, null).create(InteractiveViewModel::class.java)
    }

    @Test
    fun theRoomsTeacherMutesTheRoomAndAnotherUserIsRefused() {
        val roomId = ClassroomTestRoom.start("Music 1")
        TokenTrialCache.setTokenTrialResponse(TokenTrialResponse(userId = ClassroomTestRoom.TEACHER_ID))
        val teachers = viewModel(roomId)
        val results = mutableListOf<Boolean>()
        teachers.muteResult.observeForever { results.add(it) }
        teachers.muteRoom()
        idleUntil { results.isNotEmpty() }
        assertEquals(listOf(true), results)

        val otherRoom = ClassroomTestRoom.start("Music 2")
        val students = viewModel(otherRoom)
        val refused = mutableListOf<Boolean>()
        students.muteResult.observeForever { refused.add(it) }
        students.muteRoom()
        idleUntil { refused.isNotEmpty() }
        assertEquals(listOf(false), refused)
    }
}

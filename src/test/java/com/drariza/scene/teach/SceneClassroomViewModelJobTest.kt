/*
 * Builds the scene view model from a classroom config for a teacher's live room. The room is then
 * entered and exited through the config's RoomService rather than through any screen. The
 * room-info observer is added with observeForever before entering, because LiveData only delivers
 * to active observers and there is no lifecycle owner here. The test waits with idleUntil for the
 * name to arrive and exits the room at the end.
 */
package com.drariza.scene.teach

import com.drariza.scene.base.viewmodel.SceneViewModelFactory
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.Scene
import com.edu.classroom.core.buildClassroomConfig
import com.edu.classroom.room.RoomService
import edu.drariza.common.ClientType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The scene classroom page's view model, made by the scene's view model factory on a teacher's
 * live classroom: the room entered on the server replacement reaches the observer of its room
 * info.
 */
@RunWith(RobolectricTestRunner::class)
class SceneClassroomViewModelJobTest {

    @Test
    fun theEnteredRoomReachesTheRoomInfoObserver() {
        val roomId = ClassroomTestRoom.start("Geography 4")
        // The app id is set to the room id before the config is built.
        ClassroomConfig2.instance.appId = roomId
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.CAMERA"
        )
        val config = buildClassroomConfig {
            this.roomId = roomId
            scene = Scene.Live
            clientType = ClientType.ClientTypeTeacherNormal
        }
        val viewModel = SceneViewModelFactory(config, null).create(SceneClassroomViewModel::class.java)
        val names = mutableListOf<String>()
        viewModel.roomInfo.observeForever { names.add(it.room_name) }
        // The service is taken from the same config the factory received, so entering through it
        // is what the view model's room info follows.
        val room = config.component.getServices()[RoomService::class.java] as RoomService

        await(room.enterRoom(""))
        idleUntil { names.isNotEmpty() }
        // A list of exactly one name is expected, so a repeated room-info delivery would fail
        // here.
        assertEquals(listOf("Geography 4"), names)

        await(room.exitRoom())
    }
}

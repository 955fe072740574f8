package com.drariza.scene.teach.mask

import com.drariza.scene.base.viewmodel.SceneViewModelFactory
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.core.Scene
import com.edu.classroom.core.buildClassroomConfig
import com.edu.classroom.playback.SyncVideoManager
import edu.drariza.common.ClientType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The playback mask's view model, made by the scene's view model factory on a student's played-back
 * class: a speed picked on the mask reaches the playback's player (SyncPlayerVideoManager, as the
 * playback component serves it), which reports the new speed back to the mask's speed observer.
 */
@RunWith(RobolectricTestRunner::class)
class MaskPlaybackViewModelJobTest {

    @Test
    fun aSpeedPickedOnTheMaskReachesThePlayerAndComesBackToItsObserver() {
        val roomId = ClassroomTestRoom.start("Chemistry 9")
        val config = buildClassroomConfig {
            this.roomId = roomId
            scene = Scene.Playback
            clientType = ClientType.ClientTypeStudentNormal
        }
        assertTrue(config.component.getServices()[SyncVideoManager::class.java] is SyncVideoManager)
        val viewModel = SceneViewModelFactory(config, null).create(MaskPlaybackViewModel::class.java)
        val speeds = mutableListOf<Float>()
        viewModel.playSpeed.observeForever { speeds.add(it) }

        viewModel.setPlaySpeed(1.5f)

        assertEquals(listOf(1.0f, 1.5f), speeds)
    }
}

/*
 * Builds the playback room from LiteRoomFactory with the room repository and a reporter that
 * records upload and role reports, and enters it against the server replacement. The lifecycle and
 * sync callback sets are empty, so only the repository and reporter take part. The test checks
 * that entering reports exactly one playback upload and one student role, and that the room
 * returned is the one started.
 */
package com.edu.classroom.room

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.room.repo.RepoInjector
import com.edu.classroom.room.repo.RoomRepositoryImpl
import com.edu.classroom.room.statistics.RoomDataReporter
import edu.drariza.common.ClientType
import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The playback room (LiteRoomFactory's PlaybackRoomManager, as the playback component builds it)
 * entering through the room's repository against the server replacement: it reports itself as a
 * playback watched by a student, and the enter hands back the room.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackRoomJobTest {
    /**
     * Copy-on-write so reporter callbacks may append while the test thread reads.
     */
    private val uploads = CopyOnWriteArrayList<RoomDataUploadType>()
    private val roles = CopyOnWriteArrayList<RoomDataRoleType>()

    @Test
    fun enteringAPlaybackReportsItAsWatchedByAStudentAndHandsBackTheRoom() {
        val roomId = ClassroomTestRoom.start("History 5")
        val base = BaseComponent.baseComponent
        val repo = RoomRepositoryImpl(base.getNetworkService(), "test")
        RepoInjector.injectContext(repo, base.getContext())
        RepoInjector.injectConfig(repo, base.getConfigService())
        val reporter = object : RoomDataReporter {
            override fun startReporting() {}
            override fun stopReporting() {}
            override fun reportEvent(type: RoomDataEventType) {}
            override fun reportUpload(type: RoomDataUploadType) {
                uploads.add(type)
            }
            override fun reportRole(type: RoomDataRoleType) {
                roles.add(type)
            }
            override fun flush() {}
        }
        // Empty lifecycle and sync callback sets: no other component hooks into entering or
        // leaving.
        val room = LiteRoomFactory.create(
            Provider { roomId }, Provider { ClientType.ClientTypeStudentNormal }, Provider { repo },
            Provider { mutableSetOf<RoomLifecycleCallbacks>() }, Provider { mutableSetOf<RoomSyncCallbacks>() },
            Provider { reporter }
        ).provideLiteRoom()

        val info = await(room.enterRoom("", false))

        assertEquals(roomId, info.roomInfo.room_id)
        // Exactly one upload report, of type playback.
        assertEquals(listOf(RoomDataUploadType.RoomDataUploadTypePlayback), uploads)
        assertEquals(listOf(RoomDataRoleType.RoomDataRoleTypeStudent), roles)
        await(room.exitRoom())
    }
}

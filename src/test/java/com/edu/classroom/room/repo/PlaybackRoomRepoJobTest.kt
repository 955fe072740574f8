/*
 * Runs the playback repository that TimedRepoFactory builds against the server replacement and the
 * playback database. Before entering, the test marks the server room with status and video_id
 * properties and writes a saved play position for this user straight into the database. Entering
 * then combines the server's room and teacher video, a room message URL and that saved position. A
 * second room, started without those properties, makes entering fail with "playback is not ready".
 */
package com.edu.classroom.room.repo

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.edu.classroom.room.module.PlaybackRoomInfo
import edu.drariza.common.ClientType
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The played-back room's repository as the playback component builds it (TimedRepoFactory):
 * entering a class that has ended fetches the room, its teacher's video and its message record from
 * the server replacement, and the position where this user stopped watching it last time; a class
 * still running is not ready to be played back.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackRoomRepoJobTest {

    /**
     * Each call builds a new repository from the shared network service, playback database dao and
     * config service.
     */
    private fun repo(): PlaybackRoomRepoImpl = TimedRepoFactory.create(
        Provider { ClassroomConfig2.instance.networkService },
        Provider { ClassroomPlaybackDatabase.getInstance().playbackInfoDao() },
        Provider { 0L },
        Provider { BaseComponent.baseComponent.getConfigService() }
    ).provideRepo()

    @Test
    fun anEndedClassIsEnteredForPlaybackAndARunningOneIsNotReady() {
        val roomId = ClassroomTestRoom.start("Geography 4")
        val room = ClassroomTestRoom.room(roomId)
        // These properties are put only on this first room; the second room started below has
        // neither.
        room.addProperty("status", 5)
        room.addProperty("video_id", "vid-geo-4")
        // Writes the saved playback row for this room and user with position 42000; INSERT OR
        // REPLACE overwrites a row left for the same key.
        ClassroomPlaybackDatabase.getInstance().openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO tb_playback_info (room_id, user_id, room_message_url, self_message_url, " +
                "last_access_time, last_play_position, room_message_downloaded, self_message_downloaded) " +
                "VALUES (?, ?, '', '', 0, 42000, 0, 0)",
            arrayOf<Any>(roomId, ClassroomTestRoom.USER_ID)
        )

        val entering = repo().enterRoom3(roomId, ClientType.ClientTypeStudentNormal, "", false)
        // Entering runs on the io scheduler, off the main thread, and the result must be playback
        // room info or the cast fails.
        val info = await(entering.subscribeOn(Schedulers.io())) as PlaybackRoomInfo
        assertEquals("Geography 4", info.roomInfo.room_name)
        assertEquals("vid-geo-4", info.teacherVideoInfo.vid)
        assertEquals(ClassroomTestRoom.TEACHER_ID, info.teacherVideoInfo.user_id)
        // The message URL is checked by its path and query only, whatever server base comes before
        // it.
        assertTrue(info.roomMessageUrl, info.roomMessageUrl.endsWith("/classroom/playback/v1/room_message/?room_id=$roomId"))
        // The position comes from the database row written above, not from the server.
        assertEquals(42000, info.lastPlayPosition)

        val running = ClassroomTestRoom.start("Geography 5")
        val observer = repo().enterRoom3(running, ClientType.ClientTypeStudentNormal, "", false)
            .subscribeOn(Schedulers.io()).test()
        // test() subscribes at once; polling in 10 ms slices lets idleUntil keep loopers running
        // until the error ends the stream.
        ClassroomTestRoom.idleUntil { observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS) }
        // Exactly one error, carrying this message.
        assertEquals("playback is not ready", observer.errors().single().message)
    }
}

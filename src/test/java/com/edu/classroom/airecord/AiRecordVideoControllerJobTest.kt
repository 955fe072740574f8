/*
 * Checks the AI-recorded class's video controller as AiRecordFactory builds it. The player
 * delegates everything to InteractTestPlayer, except prepare, which records the teacher video, the
 * student videos and the last play position, then completes. The test gives the room a real begin
 * time 30 seconds in the past, awaits onRoomEntered, and then checks the PlaybackClock's elapsed
 * time and the arguments the player was prepared with.
 */
package com.edu.classroom.airecord

import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.InteractTestPlayer
import com.edu.classroom.airecord.state.PlaybackClock
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.monitor.VideoMonitor
import com.edu.classroom.playback.EduVideoInfo
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.playback.holder.PlaybackHolderFactory
import com.edu.classroom.room.module.AIRecordRoomInfo
import edu.drariza.common.ChannelConfig
import edu.drariza.common.Fsm
import edu.drariza.common.RoomInfo
import edu.drariza.common.UserVideoInfo
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.inject.Provider

/**
 * The AI-recorded class's video controller, as AiRecordFactory builds it: entering the room starts
 * the class's clock at the room's begin time and hands the teacher's and students' videos to the
 * player at the last position.
 */
@RunWith(RobolectricTestRunner::class)
class AiRecordVideoControllerJobTest {
    /**
     * Delegation passes every other SyncVideoManager call to a fresh InteractTestPlayer.
     */
    private class Player : SyncVideoManager by InteractTestPlayer() {
        val prepared = mutableListOf<Any>()
        override fun prepare(teacherInfo: EduVideoInfo, students: List<EduVideoInfo>, teacherExtInfo: List<EduVideoInfo>,
            lastPlayPosition: Int): Completable? {
            // The arguments are recorded in call order; teacherExtInfo is left out.
            prepared.addAll(listOf(teacherInfo, students, lastPlayPosition))
            // Returns a Completable that has already completed, so the await below does not wait
            // on the player.
            return Completable.complete()
        }
    }

    @Test
    fun enteringStartsTheClassClockAndPreparesTheVideos() {
        val player = Player()
        val clock = PlaybackClock()
        val controller = AiRecordFactory.create(Provider { RuntimeEnvironment.getApplication() }, Provider { clock },
            Provider<VideoMonitor> { PlaybackHolderFactory.getInstance().get() }, Provider<SyncVideoManager> { player }).get()
        // NtpClock.now() is divided by 1000 to give seconds, so begin is 30 seconds before now.
        val begin = NtpClock.now() / 1000 - 30
        val room = AIRecordRoomInfo(RoomInfo.Builder().room_id("room-1").real_begin_ts(begin).build(), ChannelConfig.Builder().build(),
            UserVideoInfo.Builder().user_id("teacher-1").vid("v-t").video_start_ts_ms(0L).video_duration_ms(90_000L).build(),
            listOf(UserVideoInfo.Builder().user_id("student-2").vid("v-s").play_auth_token("token-s").build()),
            7, Fsm.Builder().build(), null, null, null, null)

        await(controller.onRoomEntered(room))
        // The elapsed time is in milliseconds, so at least 30_000 have passed since begin. The
        // upper bound leaves room for a slow run.
        assertTrue("elapsed ${clock.getElapsedTime()}", clock.getElapsedTime() in 30_000L..90_000L)
        // The student's start and duration come out as 0 because the builder never sets them, and
        // the teacher's token comes out empty. The 7 given to AIRecordRoomInfo is expected as the
        // last play position.
        assertEquals(listOf(
            EduVideoInfo("teacher-1", "v-t", 0L, 90_000L, ""),
            listOf(EduVideoInfo("student-2", "v-s", 0L, 0L, "token-s")),
            7), player.prepared)
    }
}

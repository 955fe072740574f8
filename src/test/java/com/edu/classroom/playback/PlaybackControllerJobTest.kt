/*
 * A fake player delegates to InteractTestPlayer except for prepare and releasePlayer, which record
 * their input and the release. The controller made by PlayerFactory gets a room with a teacher
 * video, one stage-tagged student video and a last position of 42. prepare must receive these
 * converted to EduVideoInfo, and exit must release the player.
 */
package com.edu.classroom.playback

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.InteractTestPlayer
import com.edu.classroom.base.player.ClassRoomResolution
import com.edu.classroom.playback.player.ScalingMode
import com.edu.classroom.room.module.PlaybackRoomInfo
import edu.drariza.common.RoomInfo
import edu.drariza.playback.ChatPlayback
import edu.drariza.playback.PlaybackMessageBlocksDetail
import edu.drariza.playback.VidSourceTag
import edu.drariza.playback.VideoInfo
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.inject.Provider

/**
 * The playback controller, as the playback component builds it (PlayerFactory): entering a played
 * back room hands the teacher's and the students' videos to the player at the last position,
 * and leaving the room releases the player.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackControllerJobTest {
    /**
     * Kotlin delegation sends every other SyncVideoManager call to a fresh InteractTestPlayer.
     */
    private class Player : SyncVideoManager by InteractTestPlayer() {
        val prepared = mutableListOf<Any>()
        var released = false
        override fun prepare(teacherInfo: EduVideoInfo, students: List<EduVideoInfo>, teacherExtInfo: List<EduVideoInfo>,
            lastPlayPosition: Int): Completable? {
            // Flattens the three checked arguments into one list in call order; the teacher
            // extension list is not recorded.
            prepared.addAll(listOf(teacherInfo, students, lastPlayPosition))
            // Completes at once, so the room entry awaited below can finish.
            return Completable.complete()
        }
        override fun releasePlayer() { released = true }
    }

    @Test
    fun enteringAPlaybackRoomPreparesItsVideosAndLeavingReleasesThem() {
        ClassroomTestRoom.start("Music 4")
        val player = Player()
        val controller = PlayerFactory.create(Provider { RuntimeEnvironment.getApplication() }, Provider<SyncVideoManager> { player }).get()
        // The duration is given as the Int 60_000 and expected back as 60_000L in the
        // EduVideoInfo.
        val teacher = VideoInfo.Builder().user_id("teacher-1").vid("v-t").start_time(1000L).duration(60_000).play_auth_token("token-t").build()
        val student = VideoInfo.Builder().user_id("student-2").vid("v-s").start_time(5000L).duration(20_000).play_auth_token("token-s")
            .vid_source_tag(listOf(VidSourceTag.VidSourceTagStage)).build()
        // 42 is the last play position, expected as prepare's last argument.
        val room = PlaybackRoomInfo(RoomInfo.Builder().room_id("room-1").build(), teacher, listOf(student), emptyList(),
            "", null, ChatPlayback.Builder().build(), PlaybackMessageBlocksDetail.Builder().build(), 42, emptyList(), null, null)

        await(controller.onRoomEntered(room))
        // The teacher gets no tag and ASPECT_FIT. The student's stage source tag maps to the
        // VideoTag enum and gets ASPECT_FILL. Both use Standard resolution.
        assertEquals(listOf(
            EduVideoInfo("teacher-1", "v-t", 1000L, 60_000L, "token-t", null, ScalingMode.ASPECT_FIT, ClassRoomResolution.Standard),
            listOf(EduVideoInfo("student-2", "v-s", 5000L, 20_000L, "token-s", IPlaybackVideoProvider.VideoTag.VidSourceTagStage,
                ScalingMode.ASPECT_FILL, ClassRoomResolution.Standard)),
            42), player.prepared)

        await(controller.onRoomExit())
        // Leaving the room must have called releasePlayer on the fake.
        assertEquals(true, player.released)
    }
}

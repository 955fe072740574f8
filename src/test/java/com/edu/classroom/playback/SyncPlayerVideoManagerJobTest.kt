package com.edu.classroom.playback

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.monitor.VideoMonitor
import com.edu.classroom.playback.holder.PlaybackHolderFactory
import com.ss.ttvideoengine.TTVideoEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The playback's player (SyncPlayerVideoManager, as the playback component builds it through
 * PlaybackControllerFactory): preparing a class hands the teacher's video to the video engine and
 * gives its view; with no video cloud here the engine cannot fetch it, and that failure reaches
 * the prepare and the playback's listeners.
 */
@RunWith(RobolectricTestRunner::class)
class SyncPlayerVideoManagerJobTest {
    private class Listener(val errors: MutableList<Int>) : PlayerListenerStub() {
        override fun onPlayerError(error: PlayerException) { errors.add(error.what) }
    }

    @Test
    fun theTeachersVideoGoesToTheEngineAndItsFailureReachesTheListeners() {
        ClassroomTestRoom.start("Physics 6")
        val player = PlaybackControllerFactory.create(Provider { RuntimeEnvironment.getApplication() },
            Provider<VideoMonitor> { PlaybackHolderFactory.getInstance().get() }, Provider { 0L }).get()
        val errors = CopyOnWriteArrayList<Int>()
        player.addPlayerListener(Listener(errors))
        val teacher = EduVideoInfo("teacher-1", "v-teacher", 0L, 60_000L, "token")

        val prepared = player.prepare(teacher, emptyList(), emptyList(), 0)!!.test()
        val view = player.getPlayerView("teacher-1", false, IPlaybackVideoProvider.VideoTag.VidSourceTagTeacher)
        assertSame(view, player.getPlayerView("teacher-1", true, IPlaybackVideoProvider.VideoTag.VidSourceTagTeacher))

        idleUntil { errors.isNotEmpty() && prepared.errorCount() > 0 }
        assertEquals(listOf(TTVideoEngine.ERROR_NO_SOURCE), errors)
        assertEquals(TTVideoEngine.ERROR_NO_SOURCE, (prepared.errors().single() as PlayerException).what)
        player.releasePlayer()
    }

    @Test
    fun aReleasedTeachersPlayerIsBuiltAgainWhenTheClassIsPreparedAgain() {
        ClassroomTestRoom.start("Physics 7")
        val player = PlaybackControllerFactory.create(Provider { RuntimeEnvironment.getApplication() },
            Provider<VideoMonitor> { PlaybackHolderFactory.getInstance().get() }, Provider { 0L }).get()
        val errors = CopyOnWriteArrayList<Int>()
        player.addPlayerListener(Listener(errors))
        val teacher = EduVideoInfo("teacher-1", "v-teacher", 0L, 60_000L, "token")
        val first = player.prepare(teacher, emptyList(), emptyList(), 0)!!.test()
        idleUntil { first.errorCount() > 0 }
        player.releaseThePlayer("teacher-1", IPlaybackVideoProvider.VideoTag.VidSourceTagTeacher)

        // the class prepared again hands the teacher's video to a new player, whose failure arrives too
        val again = player.prepare(teacher, emptyList(), emptyList(), 0)!!.test()
        idleUntil { errors.size == 2 && again.errorCount() > 0 }
        assertEquals(listOf(TTVideoEngine.ERROR_NO_SOURCE, TTVideoEngine.ERROR_NO_SOURCE), errors)
        player.releasePlayer()
    }
}

/*
 * Checks the player's prepare twice: first with no source set on its engine, where it fails, then
 * after a local file is set, where the second subscription must complete rather than replay the
 * earlier error.
 */
package com.edu.classroom.base.player

import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.playback.log.PlaybackLogger
import com.ss.ttvideoengine.TTVideoEngine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The classroom's player over the video engine: what a prepare reports. */
@RunWith(RobolectricTestRunner::class)
class PlayerImplTest {
    @Test
    fun aPrepareAfterAFailedOneReportsItsOwnSource() {
        val player = PlayerImpl(PlaybackLogger, TTVideoEngine(RuntimeEnvironment.getApplication(), 0))
        val first = player.completable.test()
        idleUntil { first.errorCount() > 0 }

        // Only the engine's source changes between the two subscriptions, so the second outcome
        // depends on this alone.
        player.getEngine().setLocalURL("/sdcard/lesson.mp4")
        val second = player.completable.test()
        idleUntil { second.isTerminated }
        second.assertComplete()
    }
}

/*
 * Checks the AI-recorded class's teacher video sync as RecordFactory builds it. onStart registers
 * a feature as a player listener, once however often it is called, and onStop removes it. The test
 * starts the PlaybackClock 10 seconds in the past. It then sends two progress events: one in step
 * with the clock and one about 5 seconds behind. It expects both to reach the feature, and exactly
 * one seek, made on the second event.
 */
package com.edu.classroom.airecord.playback

import com.edu.classroom.InteractTestPlayer
import com.edu.classroom.airecord.state.PlaybackClock
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.playbacklistener.PlaybackCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The AI-recorded class's teacher video (TeacherVideoSync, as RecordFactory builds it): the
 * features that take the player's events get them, and a teacher video that drifts more than two
 * seconds from the class's clock is sought back to it.
 */
@RunWith(RobolectricTestRunner::class)
class TeacherVideoSyncJobTest {
    /**
     * Records each progress event and each seek position it receives, and ignores every other
     * player event.
     */
    private class Feature(val progress: MutableList<Int>, val seeks: MutableList<Long>) : PlayerListenerStub() {
        override fun onProgress(progress: Int) { this.progress.add(progress) }
        override fun onSeekComplete(success: Boolean, position: Long) { seeks.add(position) }
    }

    @Test
    fun aDriftingTeacherVideoIsSoughtBackToTheClock() {
        val player = InteractTestPlayer()
        // The start is 10_000 ms before now, so the clock reads about 10 seconds when progress is
        // sent.
        val clock = PlaybackClock().apply { setStartTimestamp(NtpClock.now() - 10_000L) }
        val sync = RecordFactory.create(Provider<SyncVideoManager> { player }, Provider { clock }).get() as PlaybackCallback
        val progress = CopyOnWriteArrayList<Int>()
        val seeks = CopyOnWriteArrayList<Long>()
        val feature = Feature(progress, seeks)
        sync.onStart(feature)
        sync.onStart(feature)
        // Starting the same feature twice leaves one listener on the player.
        assertEquals(1, player.listeners.size)

        player.progress(10_000)
        // Progress at 10_000 is within two seconds of the clock, so no seek follows.
        assertEquals(emptyList<Long>(), seeks)
        player.progress(5_000)
        assertEquals(listOf(10_000, 5_000), progress)
        // Progress at 5_000 is about 5 seconds behind the clock, so one seek follows.
        assertEquals(1, seeks.size)
        // The seek target is the clock's time, at least 10_000; the upper bound allows for a slow
        // run.
        assertTrue("sought to ${seeks[0]}", seeks[0] in 10_000L..70_000L)

        sync.onStop(feature)
        // Stopping the feature removes its listener from the player.
        assertEquals(0, player.listeners.size)
    }
}

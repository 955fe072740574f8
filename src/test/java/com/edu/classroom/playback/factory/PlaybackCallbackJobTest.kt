/*
 * Builds the request handler over a test player and starts two recording features, one of them
 * twice. All features must share a single player listener, and each event must reach every started
 * feature in start order. The player listener may be dropped only after the last feature stops.
 */
package com.edu.classroom.playback.factory

import com.edu.classroom.InteractTestPlayer
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playback.SyncVideoManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The player's events handed on to the playback features that take them: each feature once, the
 * player left when the last feature leaves.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackCallbackJobTest {
    /**
     * Records start and seek events under its own name, so the shared list shows their order
     * across features.
     */
    private class Feature(val name: String, val events: MutableList<String>) : PlayerListenerStub() {
        override fun onPlayerStart() { events.add("$name start") }
        override fun onSeekComplete(success: Boolean, position: Long) { events.add("$name seek $position") }
    }

    @Test
    fun eventsReachEachFeatureOnceUntilItLeaves() {
        val player = InteractTestPlayer()
        val callback = PlaybackRequestHandlerFactory.create(Provider<SyncVideoManager> { player }).get()
        val events = CopyOnWriteArrayList<String>()
        val envelope = Feature("envelope", events)
        val vote = Feature("vote", events)
        callback.onStart(envelope)
        callback.onStart(vote)
        // Starting envelope a second time must neither add it twice nor add a second player
        // listener.
        callback.onStart(envelope)
        assertEquals(1, player.listeners.size)

        player.startPlayback()
        player.seekTo(300L)
        // Both events reach the features in the order in which they were started.
        assertEquals(listOf("envelope start", "vote start", "envelope seek 300", "vote seek 300"), events)

        callback.onStop(envelope)
        events.clear()
        player.seekTo(0L)
        assertEquals(listOf("vote seek 0"), events)
        assertEquals(1, player.listeners.size)
        // vote is the last feature left, so its stop removes the player listener.
        callback.onStop(vote)
        assertEquals(0, player.listeners.size)
    }
}

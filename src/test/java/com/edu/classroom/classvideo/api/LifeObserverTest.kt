/*
 * Registers LifeObserver on a hand-made lifecycle, moves the state up to STARTED and then back to
 * CREATED, and records the calls made to the playback it wraps.
 */
package com.edu.classroom.classvideo.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Playback follows the screen it is observed on: started with it, stopped with it. */
@RunWith(RobolectricTestRunner::class)
class LifeObserverTest {
    @Test
    fun playbackStartsAndStopsWithTheScreen() {
        val calls = mutableListOf<String>()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.addObserver(LifeObserver(object : PlaybackLifecycle {
            override fun startPlayback() { calls.add("start") }
            override fun stopPlayback() { calls.add("stop") }
        }))
        // Moving up to STARTED dispatches ON_CREATE and ON_START, and dropping back to CREATED
        // dispatches ON_STOP, so exactly one start and then one stop are expected.
        owner.registry.currentState = Lifecycle.State.STARTED
        owner.registry.currentState = Lifecycle.State.CREATED
        assertEquals(listOf("start", "stop"), calls)
    }
}

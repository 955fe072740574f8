package com.edu.classroom.classvideo.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Forwards lifecycle start and stop to a PlaybackLifecycle.
 */
class LifeObserver : LifecycleObserver {
    private lateinit var playbackLifecycle: PlaybackLifecycle
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // playbackLifecycle is lateinit; reaching ON_START before it is assigned throws
        // UninitializedPropertyAccessException.
        playbackLifecycle.startPlayback()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        playbackLifecycle.stopPlayback()
    }
}

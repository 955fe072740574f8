/*
 * Supplies a PlaybackCallback that ignores start and stop events, for places that need a callback
 * but no reaction; one instance per ClassroomScope.
 */
package com.edu.classroom.playback.factory

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import javax.inject.Inject

@ClassroomScope
class NoopPlaybackListener @Inject constructor(): PlaybackCallback {

    override fun onStop(wrapper: PlayerListenerStub) {

    }

    override fun onStart(wrapper: PlayerListenerStub) {
    }

}

/*
 * Callback pair notified at playback start and stop, each given the player listener stub.
 */
package com.edu.classroom.playbacklistener

import com.edu.classroom.playback.PlayerListenerStub

interface PlaybackCallback {
    fun onStart(playerListenerStub: PlayerListenerStub)

    fun onStop(playerListenerStub: PlayerListenerStub)
}

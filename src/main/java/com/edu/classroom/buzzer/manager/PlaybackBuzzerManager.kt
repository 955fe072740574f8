/*
 * Playback variant that also registers a player listener when started and unregisters it on
 * release. Unlike the base class, release4 here does not clear the cached buzzer state. After a
 * completed seek, the cached state is republished with the switch forced off.
 */
package com.edu.classroom.buzzer.manager

import com.edu.classroom.buzzer.repository.BuzzerRepository
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import javax.inject.Inject

class PlaybackBuzzerManager @Inject constructor(
    buzzerRepo: BuzzerRepository,
    fsmManager: MultiFieldSubscriber,
    private var playStatusHandler: PlaybackCallback
) : BuzzerManagerImpl(buzzerRepo, fsmManager) {

    private var ended = false

    override fun start() {
        super.start()
        registerPlaybackListener()
    }

    override fun release4() {
        playStatusHandler.onStop(playbackListener)
    }

    private fun registerPlaybackListener() {
        playStatusHandler.onStart(playbackListener)
    }

    private val playbackListener = object : PlayerListenerStub() {

        override fun onPlayerStart() {
            super.onPlayerStart()
            ended = true
        }

        // After a completed seek the buzzer is shown as switched off
        override fun onSeekComplete(complete: Boolean, position: Long) {
            super.onSeekComplete(complete, position)
            if (complete) {
                ended = true
                // This reuses the cached info and status. If no buzzer message has been cached
                // yet, info is null, and publishState emits nothing.
                publishState(info, BuzzerSwitch.BuzzerOff, buzzerStatus)
            }
        }

    }
}

/*
 * Adapts game status to playback, where the fsm is replayed as the position moves. The first
 * game-field value after creation or after a successful seek only seeds lastGameOn and is not
 * passed on. Later values go through a small state machine that remembers the current status.
 */
package com.edu.classroom.classgame

import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.message.MessageFetcher
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import java.text.SimpleDateFormat
import javax.inject.Inject

class PlaybackClassGameManager @Inject constructor(
        fsmManager: MultiFieldSubscriber,
        private val statusHandler: PlaybackCallback,
        private val messageProvider: MessageFetcher
) : BaseClassGameManager(fsmManager) {

    private var status = ClassGameStatus.OFF
    /**
     * Null means no value has been seen since start or since the last successful seek.
     */
    private var lastGameOn: Boolean? = null

    private val playbackListener = object : PlayerListenerStub() {
        override fun onSeekComplete(success: Boolean, position: Long) {
            if (success) {
                // A failed seek keeps the seed, so updates continue to reach listeners.
                lastGameOn = null
            }
        }
    }

    init {
        statusHandler.onStart(playbackListener)
    }

    override fun toClassGameStatus(isOn: Boolean): ClassGameStatus {
        when (status) {
            ClassGameStatus.OFF -> {
                if (isOn) {
                    // While OFF, an on value equal to the previous one gives ON_NOT_LAUNCH; e.g.
                    // after a seek, seed true then true yields ON_NOT_LAUNCH, whereas false then
                    // true yields ON.
                    status = if (lastGameOn == isOn) {
                        ClassGameStatus.ON_NOT_LAUNCH
                    } else {
                        ClassGameStatus.ON
                    }
                }
            }
            ClassGameStatus.ON_NOT_LAUNCH,
            ClassGameStatus.ON -> {
                if (!isOn) {
                    status = ClassGameStatus.OFF
                }
            }
            ClassGameStatus.NOT_SUPPORT -> {

            }
        }
        lastGameOn = isOn
        return status
    }

    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日/HH时mm分ss秒")

    override fun shouldNotify(isOn: Boolean): Boolean {
        if (lastGameOn == null) {
            lastGameOn = isOn
            return false
        }
        return true
    }
}

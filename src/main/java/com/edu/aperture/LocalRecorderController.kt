/*
 * Runs a local audio volume monitor for the mic-linking state machine, scoped to one classroom.
 * Mic user changes reported by the base manager drive it: each SPEECH-link change stops and
 * restarts recording, then hands the monitor's volume to the registered listeners. Reset and room
 * exit stop recording, and entering the room starts nothing.
 */
package com.edu.aperture

import com.edu.classroom.LinkType
import com.edu.classroom.OnMicStatusListener
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.stage.OnMicUser
import io.reactivex.Completable
import javax.inject.Inject

@ClassroomScope
class LocalRecorderController @Inject constructor(fsmManager: MultiFieldSubscriber) : AbstractMicFsmManager(fsmManager) {
    /**
     * Owned by this controller and reused across restarts rather than recreated.
     */
    private val localRecorder: AudioVolumeMonitor = AudioVolumeMonitor()

    override fun reset() {
        super.reset()
        // The base state is reset first, then recording stops.
        stopLocalRecorder()
    }

    override fun onRoomExit(): Completable {
        stopLocalRecorder()
        return Completable.complete()
    }


    private fun stopLocalRecorder() {
        // The log line is written only when recording was active, but stopRecording is called
        // either way.
        if (localRecorder.isRecording()) {
            ApertureLogger.info("stopLocalRecorder")
        }
        localRecorder.stopRecording()
    }

    private fun startLocalRecorder() {
        ApertureLogger.info("startLocalRecorder")
        localRecorder.startRecording()
        // Listeners are notified after recording starts, and null entries in the listener
        // collection are skipped.
        listeners.forEach { l ->
            l?.let {
                it.onVolumeLiveDataChanged(localRecorder.getVolume())
            }
        }
    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        return Completable.complete()
    }

    private fun restartRecorder(lastUserInfo: OnMicUser?, curUserInfo: OnMicUser?) {
        stopLocalRecorder()
        startLocalRecorder()
    }

    override fun onSelfOnMic() {
    }

    override fun onUsersChanged(curLinkType: LinkType, onMicUserList: List<OnMicStatusListener.UserOnMicInfo>) {
        // Other link types leave the recorder alone. Each entry causes one stop/start, so a list
        // of three users restarts it three times, and an empty list does nothing.
        if (curLinkType == LinkType.SPEECH) {
            onMicUserList.forEach {
                restartRecorder(it.lastUserInfo, it.curUserInfo)
            }
        }
    }
}

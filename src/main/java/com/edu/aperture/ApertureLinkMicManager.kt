/*
 * Reacts to changes in the on-mic user list by deciding, for each user's before/after pair,
 * whether the local device starts publishing, restarts its local volume monitor, or sends a stream
 * pull or stop message through the inherited message sender. onUsersChanged passes every entry
 * first to handleMicStateChange and then to handleUserDeparture, so a single departure can reach
 * both. traceStartTime links two log events: onUsersSorted sets it when the first SPEECH signal
 * arrives, and onRoomJoined reports the push duration from it and then clears it. roomId is set
 * only in onRoomEntered, so that call must come before any mic change for messages to carry the
 * real room id.
 */
package com.edu.aperture

import android.os.Bundle
import com.edu.classroom.DualStreamProvider
import com.edu.classroom.EquipLinkController
import com.edu.classroom.LinkType
import com.edu.classroom.MessageTag
import com.edu.classroom.OnMicStatusListener
import com.edu.classroom.RoomVolumeController
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.rtc.api.RoomHandler
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.rtc.api.RtcLog
import com.edu.classroom.rtc.api.UserStream
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicState.UpMicStateInit
import edu.drariza.stage.UpMicState.UpMicStateSuccess
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Registers itself with the RTC API as a RoomHandler when constructed, so the room callbacks below
 * are delivered to it; there is one instance per ClassroomScope.
 */
@ClassroomScope
internal class ApertureLinkMicManager @Inject constructor(
    fsmManager: MultiFieldSubscriber,
    private val apertureProvider: RtcStateProvider,
    private val apertureController: DualStreamProvider,
    private val netOperator: EquipLinkController,
    private val rtcManager: RtcApi,
    private val previewController: RoomVolumeController
) : AbstractMicFsmManager(fsmManager), RoomHandler {
    /**
     * Set to true when the local user takes the mic; reset() calls setVideoSize only when this
     * flag is true, then clears it.
     */
    private var rtcPublishing = false
    /**
     * NTP milliseconds at which the SPEECH signal was received, and 0 while no trace is pending;
     * it also serves as trace_id. Example: signal received at 10_500 with update time 10_200 logs
     * a duration of 300, and joining at 11_100 then logs a push duration of 600.
     */
    private var traceStartTime = 0L
    private val localRecorder = AudioVolumeMonitor()
    private var roomId = ""

    init {
        rtcManager.registerRoomHandler(this)
    }

    /**
     * Returns the RTC state provider, not an id; notifyMicUserChanged uses it to get per-user
     * volume LiveData.
     */
    fun getRoomId(): RtcStateProvider {
        return apertureProvider
    }

    override fun onSelfOnMic() {
        netOperator.reset()
    }

    private fun stopLocalRecorder() {
        // The check only controls the log line; stopVolumeDetection runs in every case.
        if (previewController.isVolumeActive()) {
            ApertureLogger.info("stopLocalRecorder")
        }
        previewController.stopVolumeDetection()
    }

    /**
     * All the work runs synchronously, so the returned Completable has already completed.
     */
    override fun onRoomExit(): Completable {
        netOperator.reset()
        stopLocalRecorder()
        return Completable.complete()
    }

    override fun reset() {
        super.reset()
        if (rtcPublishing) {
            rtcPublishing = false
            // Clearing the flag first means a second reset() does not call setVideoSize again.
            rtcManager.setVideoSize(300, 3)
        }
        stopLocalRecorder()
        // Clearing the trace drops any pending push report and lets the next sorted signal start a
        // new trace.
        traceStartTime = 0
    }

    private fun startLocalRecorder() {
        ApertureLogger.info("startLocalRecorder")
        // The monitor is tagged with the current linkMicId before recording starts.
        localRecorder.onSpeechStarted(linkMicId)
        localRecorder.startRecording()
        listeners.forEach {
            // Each listener receives the local monitor's LiveData first, then the preview
            // controller's LiveData in the block below.
            it.onVolumeLiveDataChanged(localRecorder.getVolume())
        }
        previewController.getVolumeLiveData().apply {
            listeners.forEach {
                it.onVolumeLiveDataChanged(this)
            }
        }
    }

    private fun reportMultilinkPushData() {
        // 避免重复上报
        if (traceStartTime == 0L) {
            return
        }
        // Measures from signal receipt (set in reportSignalReceive) to room join.
        val durationTime = NtpClock.currentTimeMillis() - traceStartTime
        RtcLog.info("client_linkmic_multilink_push_data", Bundle().apply {
            putLong("duration", durationTime)
            putString("link_mic_id", linkMicId)
            putLong("status", 0)
            // Uses the same trace_id as the signal-receive event, so the two events can be paired.
            putString("trace_id", traceStartTime.toString())
            putInt("link_mic_type", 3)
            putString("stream_id", ClassroomConfig2.instance.accountInfo.userId())
        })
        // Reset so that a repeated onRoomJoined returns early at the guard above.
        traceStartTime = 0L
    }

    override fun onRoomJoined() {
        reportMultilinkPushData()
    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        // Stored for use as the target room of every LINK_MIC message sent from this class.
        roomId = result.roomInfo.room_id
        return Completable.complete()
    }

    private fun notifyMicUserChanged(userId: String) {
        listeners.forEach {
            // Gives listeners the provider's volume LiveData for this user in place of the local
            // monitor's.
            it.onVolumeLiveDataChanged(getRoomId().getVolumeLiveData(userId))
        }
    }

    private fun reportSignalReceive(linkMicUpdateTimeMs: Long, isSelfOnMic: Boolean) {
        if (traceStartTime != 0L) {
            return
        }
        traceStartTime = NtpClock.currentTimeMillis()
        // Duration is local NTP time minus the server's update time, for example 10_500 − 10_200 =
        // 300 ms.
        val durationTime = traceStartTime - linkMicUpdateTimeMs
        RtcLog.info("client_linkmic_multilink_signal_receive", Bundle().apply {
            putLong("duration", durationTime)
            putString("link_mic_id", linkMicId)
            putLong("update_time_ms", linkMicUpdateTimeMs)
            putString("trace_id", traceStartTime.toString())
            putInt("link_mic_type", 3)
            putBoolean("is_on_mic_user_list", isSelfOnMic)
        })
    }

    /**
     * For PURE_AUDIO and AUDIO_VIDEO a user holds the mic when their state is Init or Success; the
     * four cases below are tested in order and the first match returns. In SPEECH only presence
     * matters: a null entry on one side means a user joined or left. Example: last state absent,
     * current state Success, current user is self, so the local device starts publishing.
     */
    private fun handleMicStateChange(lastUserInfo: OnMicUser?, curUserInfo: OnMicUser?) {
        when (linkType) {
            LinkType.PURE_AUDIO, LinkType.AUDIO_VIDEO -> {
                val lastInteractionState = lastUserInfo?.up_mic_info?.state
                val curInteractionState = curUserInfo?.up_mic_info?.state

                // Immediately invoked lambda: it gained the mic (not held before, held now) and
                // the current entry is the local user.
                val isSelfCompeteMicSuccess = {
                    !(lastInteractionState == UpMicStateInit || lastInteractionState == UpMicStateSuccess) &&
                        (curInteractionState == UpMicStateInit || curInteractionState == UpMicStateSuccess) &&
                        curUserInfo?.user_id == ClassroomConfig2.instance.accountInfo.userId()
                }()
                if (isSelfCompeteMicSuccess) {
                    // The equipment link is cleared before publishing is marked as started.
                    netOperator.clearEquipment(ClassroomConfig2.instance.appId, linkMicId)
                    apertureProvider.stopRemoteRender(roomId)
                    rtcPublishing = true
                    ApertureLogger.debug("compete mic start publish")
                    return
                }

                val isOtherCompeteMicSuccess = {
                    !(lastInteractionState == UpMicStateInit || lastInteractionState == UpMicStateSuccess) &&
                        (curInteractionState == UpMicStateInit || curInteractionState == UpMicStateSuccess) &&
                        curUserInfo?.user_id != ClassroomConfig2.instance.accountInfo.userId()
                }()
                if (isOtherCompeteMicSuccess) {
                    messageMergeManager.sendMessage(
                            roomId,
                            MessageTag.LINK_MIC,
                            buildRtcUser(curUserInfo!!, linkType)
                    )
                    return
                }

                // The local user lost the mic; nothing is done here, but handleUserDeparture still
                // runs for this pair afterward.
                val isSelfCompeteMicFail = {
                    (lastInteractionState == UpMicStateInit || lastInteractionState == UpMicStateSuccess) &&
                        !(curInteractionState == UpMicStateSuccess || curInteractionState == UpMicStateInit) &&
                        curUserInfo?.user_id == ClassroomConfig2.instance.accountInfo.userId()
                }()
                if (isSelfCompeteMicFail) {
                    return
                }

                val isOtherCompeteMicFail = {
                    (lastInteractionState == UpMicStateInit || lastInteractionState == UpMicStateSuccess) &&
                        !(curInteractionState == UpMicStateSuccess || curInteractionState == UpMicStateInit) &&
                        lastUserInfo?.user_id != ClassroomConfig2.instance.accountInfo.userId()
                }()
                if (isOtherCompeteMicFail) {
                    messageMergeManager.sendMessage(
                            roomId,
                            MessageTag.LINK_MIC,
                            UserStream(lastUserInfo!!.user_id, isPullAudio = false, isPullVideo = false)
                    )
                    return
                }
            }
            LinkType.SPEECH -> {
                when {
                    // A user appeared on the mic.
                    lastUserInfo == null && curUserInfo != null -> {
                        when {
                            curUserInfo.user_id == ClassroomConfig2.instance.accountInfo.userId() -> {
                                // 上麦成功且是自己，采集音量
                                stopLocalRecorder()
                                ApertureLogger.info("start rtc recorder")
                                // Remote rendering for the room is stopped before local publishing
                                // begins.
                                apertureProvider.stopRemoteRender(roomId)
                                rtcPublishing = true
                                // A different size from the (300, 3) that reset() and
                                // handleUserDeparture restore.
                                rtcManager.setVideoSize(200, 20)
                                notifyMicUserChanged(curUserInfo.user_id)
                            }
                            else -> {
                                messageMergeManager.sendMessage(
                                        roomId,
                                        MessageTag.LINK_MIC,
                                        buildRtcUser(curUserInfo, linkType)
                                )
                            }
                        }
                    }
                    lastUserInfo != null && curUserInfo == null -> {
                        when {
                            lastUserInfo.user_id == ClassroomConfig2.instance.accountInfo.userId() -> {
                                // The local user left the mic, so local volume monitoring starts
                                // again; handleUserDeparture then also runs for this same pair.
                                startLocalRecorder()
                            }
                            else -> {
                                messageMergeManager.sendMessage(
                                        roomId,
                                        MessageTag.LINK_MIC,
                                        UserStream(lastUserInfo.user_id, isPullAudio = false, isPullVideo = false)
                                )
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Runs for every link type after handleMicStateChange, so in SPEECH a departing user's pair is
     * handled by both methods.
     */
    private fun handleUserDeparture(lastUserInfo: OnMicUser?, curUserInfo: OnMicUser?) {
        if (lastUserInfo != null && curUserInfo == null) {
            if (lastUserInfo.user_id == ClassroomConfig2.instance.accountInfo.userId()) {
                // Queries the equipment link state and restores the same video size that reset()
                // uses.
                netOperator.getEquipLinkState(ClassroomConfig2.instance.appId, linkMicId)
                rtcManager.setVideoSize(300, 3)
            } else {
                messageMergeManager.sendMessage(
                        roomId,
                        MessageTag.LINK_MIC,
                        UserStream(lastUserInfo.user_id, isPullAudio = false, isPullVideo = false)
                )
            }
        }
    }

    override fun onUsersChanged(curLinkType: LinkType, onMicUserList: List<OnMicStatusListener.UserOnMicInfo>) {
        var isSelfOnMicUserList = false
        onMicUserList.forEach {
            // Matches on the entry's uid, which is separate from the user ids inside last/current
            // info.
            if (it.uid == ClassroomConfig2.instance.accountInfo.userId()) {
                isSelfOnMicUserList = true
            }
            handleMicStateChange(it.lastUserInfo, it.curUserInfo)
            handleUserDeparture(it.lastUserInfo, it.curUserInfo)
        }
        // Evaluated on each change event: in SPEECH, any update whose list lacks the local user
        // restarts the local recorder.
        if (curLinkType == LinkType.SPEECH && !isSelfOnMicUserList) {
            startLocalRecorder()
        }
    }

    override fun onUsersSorted(updateTimeMs: Long, sortList: List<OnMicStatusListener.UserOnMicInfo>) {
        // Only the first sorted signal while no trace is pending is reported, and only in SPEECH;
        // reportSignalReceive repeats the trace check.
        if (traceStartTime != 0L || linkType != LinkType.SPEECH) {
            return
        }
        var isSelfOnMicUserList = false
        sortList.forEach {
            if (it.uid == ClassroomConfig2.instance.accountInfo.userId()) {
                isSelfOnMicUserList = true
            }
        }
        reportSignalReceive(updateTimeMs, isSelfOnMicUserList)
    }

    override fun onUserStateChanged(roomId: String, uid: String?) {
        // unused in aperture
    }

    override fun onRoomDestroyed() {
        // unused in aperture
    }

    override fun onUserJoined(roomId: String, uid: String?) {
        // unused in aperture
    }

    override fun onUserLeft(roomId: String, uid: String?) {
        // unused in aperture
    }
}

/*
 * Drives the live classroom's room status from two sources: the room and close_info state fields,
 * and keyed push messages for kick-out, fallback, audit, auto-close hints and field updates.
 * Status changes go through one observable property that notifies enter-room listeners and, once
 * the room is closed, starts an exit. Audit events go to room-state listeners and flow events go
 * to room-flow listeners. Entering is wrapped with begin and end logging and monitor reports, and
 * a flag lets the base exit run at most once per instance.
 */
package com.edu.classroom.room

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.message.DispatcherProvider
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.message.fsm.RoomFieldData
import com.edu.classroom.room.module.CloseInfo
import com.edu.classroom.room.module.CloseType
import com.edu.classroom.room.module.RoomCloseState
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.AuditInfo
import edu.drariza.common.AutoCloseRoomHintInfo
import edu.drariza.common.ClientType
import edu.drariza.common.Fsm
import edu.drariza.common.FsmAuditInfoData
import edu.drariza.common.FsmCloseInfoData
import edu.drariza.common.FsmField
import edu.drariza.common.KickOutInfo
import edu.drariza.common.KickOutType
import edu.drariza.common.UserFallback
import edu.drariza.room.FinishAndCloseRoomResponse
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import edu.drariza.room.StartRoomResponse
import edu.drariza.room.UpdateRoomFieldInClassInfo
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Named
import kotlin.properties.Delegates
import org.json.JSONObject

@ClassroomScope
class LiveRoomManager @Inject constructor(
    @Named roomId: String,
    clientType: ClientType,
    messageManager: DispatcherProvider,
    fsmManager: MultiFieldSubscriber,
) : AbsRoomManager(roomId, clientType) {

    private val exitSubject = PublishSubject.create<Boolean>()
    /**
     * Used as the subscriber tag for both state-field subscriptions below.
     */
    private val TAG = "LiveRoomManager"

    /**
     * Every assignment, even of an equal value, logs and pushes the new status to each enter-room
     * listener; a listener added later gets the current value replayed in addEnterRoomListener.
     */
    private var currentRoomStatus by Delegates.observable<RoomCloseState>(RoomCloseState.Init) { _, oldRoomStatus, status ->
        RoomLogger.info("room status changed", androidx.core.os.bundleOf("status" to status.toString()))
        enterRoomListeners.forEach {
            it.onRoomStatusChanged(status)
        }
        if (status is RoomCloseState.Close) { // a closed room exits automatically
            // A second Close state does not exit twice, because exitRoom returns an
            // already-completed Completable after its first call.
            prepareAuthorization()
        }
    }

    init {
        // Fires with the room field and the close_info field together; checkAndStartRoom runs
        // first on every delivery, even when either value is null, so a teacher client seeing
        // BeforeTeaching requests a room start each time.
        fsmManager.subscribePair<RoomFieldData, CommonFieldData<FsmCloseInfoData>>(TAG, "room", "close_info") { statusInfo, data ->
            checkAndStartRoom(statusInfo, clientType, roomId)
            if (statusInfo != null && data != null) {
                // only move forward to a later room status
                if (statusInfo.status.value > currentRoomStatus.code) {
                    // Kick-out and fallback messages assign Close directly and skip this ordering
                    // check; here a Close status takes its type and tips from the close_info
                    // field.
                    currentRoomStatus = statusInfo.toRoomStatus(data)
                }
            }
        }

        // A null delivery is ignored, and only the inner data is passed to each room-state
        // listener.
        fsmManager.subscribeSingle<CommonFieldData<FsmAuditInfoData>>(TAG, "audit_info") { auditInfo ->
            auditInfo ?: return@subscribeSingle
            roomStateListeners.forEach {
                it.onFsmAuditInfo(auditInfo.data)
            }
        }

        // A kick-out counts only when both the user id and the device id match this client, so the
        // same account on another device is not affected.
        messageManager.dispatcher.addKeyedListener("kick_out", object : MessageObserver<KickOutInfo> {
            override fun onMessage(info: KickOutInfo?) {
                info ?: return
                val config = ClassroomConfig2.instance
                if (info.user_id == config.accountInfo.userId
                        .invoke() && info.device_id == config.appProperty.deviceId.invoke()
                ) {
                    currentRoomStatus = info.toKickOutStatus()
                }
            }
        })

        // cqc_audit messages reach the same listeners as audit_info field changes, but through
        // onAuditInfo instead of onFsmAuditInfo.
        messageManager.dispatcher.addKeyedListener(
            "cqc_audit",
            object : MessageObserver<AuditInfo> {
                override fun onMessage(info: AuditInfo?) {
                    info ?: return
                    roomStateListeners.forEach {
                        it.onAuditInfo(info)
                    }
                }
            })

        messageManager.dispatcher.addKeyedListener(
            "user_fallback",
            object : MessageObserver<UserFallback> {
                override fun onMessage(fallback: UserFallback?) {
                    fallback ?: return
                    val config = ClassroomConfig2.instance
                    // Only the user id is compared here, unlike kick-out; the fallback room id
                    // travels in closeInfo.reserved and the tips are empty.
                    if (fallback.user_id == config.accountInfo.userId.invoke()) {
                        currentRoomStatus = RoomCloseState.Close(
                            closeType = CloseType.Fallback,
                            closeInfo = CloseInfo(tips = "", reserved = fallback.room_id)
                        )
                    }
                }
            }
        )

        messageManager.dispatcher.addKeyedListener(
            "auto_close_room_hint",
            object : MessageObserver<AutoCloseRoomHintInfo> {
                override fun onMessage(info: AutoCloseRoomHintInfo?) {
                    info ?: return
                    // Auto-close hints reach flow listeners only when the client type given to the
                    // constructor is the teacher type.
                    if (clientType == ClientType.ClientTypeTeacherNormal) {
                        roomFlowListeners.forEach {
                            it.onAutoCloseRoomHint(info)
                        }
                    }
                }
            }
        )

        messageManager.dispatcher.addKeyedListener(
            "update_room_field_in_class",
            object : MessageObserver<UpdateRoomFieldInClassInfo> {
                override fun onMessage(info: UpdateRoomFieldInClassInfo?) {
                    info ?: return
                    roomFlowListeners.forEach {
                        it.onUpdateRoomField(info)
                    }
                }
            }
        )
    }

    override fun getRoomDataUploadType(): RoomDataUploadType {
        return RoomDataUploadType.RoomDataUploadTypeInClass
    }

    override fun getRoomDataRoleType(): RoomDataRoleType {
        val config = ClassroomConfig2.instance
        // Reads the client type from the global config, not from the constructor argument; any
        // type other than the teacher type maps to student.
        return when (config.appProperty.clientType) {
            ClientType.ClientTypeTeacherNormal -> RoomDataRoleType.RoomDataRoleTypeRoomTeacher
            else -> RoomDataRoleType.RoomDataRoleTypeStudent
        }
    }

    /**
     * Adds logging around the base flow: a begin log on subscribe, an end log and a monitor report
     * of 0 on success, and on error an end log, an error log and a report of -1.
     */
    override fun enterRoom(rtcLevel: String, isOneVOneRoom: Boolean): Single<RoomInfoProvider> =
        super.enterRoom(rtcLevel, isOneVOneRoom)
            .doOnSubscribe { logSubscribe(it) }
            .doOnSuccess { logCreateModulesSuccess(it) }
            .doOnError { reportOnError(it) }

    override fun finishAndCloseRoom(roomId: String): Single<FinishAndCloseRoomResponse> {
        // Sends this manager's room id together with the passed one, and the two may differ.
        return repo.finishAndCloseRoom2(this.roomId, roomId)
    }

    override fun addEnterRoomListener(listener: RoomEventListener) {
        super.addEnterRoomListener(listener)
        // Replays the current status at once, so a listener added after a change still learns the
        // latest state.
        listener.onRoomStatusChanged(currentRoomStatus)
    }

    private fun reportOnError(it: Throwable) {
        RoomLogger.logEnterRoomEnd(it)
        RoomLogger.error("LiveRoomManager.onError", it)
        // The -1 report is sent only when the base class marks the room as entered; failures
        // before that are only logged.
        if (isEntered) {
            SdkMonitorLogger.reportWithCommonFields(
                "classroom_room_service", JSONObject().put("create_modules_result", -1)
            )
        }
    }

    private fun logCreateModulesSuccess(it: RoomInfoProvider) {
        RoomLogger.logEnterRoomEnd()
        SdkMonitorLogger.reportWithCommonFields(
            "classroom_room_service", JSONObject().put("create_modules_result", 0)
        )
    }

    private fun logSubscribe(it: Disposable) {
        RoomLogger.logEnterRoomBegin()
    }

    private fun logExit(it: Disposable) {
        RoomLogger.logExitRoom()
    }

    private fun checkAndStartRoom(
        statusInfo: RoomFieldData?,
        clientType: ClientType,
        roomId: String
    ) {
        if (statusInfo != null
            && statusInfo.status == Fsm.RoomStatus.BeforeTeaching
            && clientType == ClientType.ClientTypeTeacherNormal
        ) {
            // The response is only logged and never touches currentRoomStatus.
            repo.startRoom(roomId)
                .doOnSuccess {
                    logStartRoomSuccess(it)
                }.doOnError {
                    logStartRoomFailure(it)
                }.subscribe()
        }
    }

    private fun logStartRoomSuccess(it: StartRoomResponse) {
        RoomLogger.debug("success to startRoom reason=$it")
    }

    private fun logStartRoomFailure(it: Throwable) {
        RoomLogger.debug("failed to startRoom reason=$it")
    }

    private fun prepareAuthorization() {
        // The completable is run by the call to subscribe() here, not returned to a caller.
        exitRoom().subscribe()
    }

    private var hasExited = false

    override fun exitRoom(): Completable {
        // hasExited is set on the first call, before the returned Completable is subscribed, so
        // later calls get an already-completed Completable even if the first was never run;
        // logExit fires only when the real exit is subscribed.
        return if (hasExited) {
            Completable.complete()
        } else {
            hasExited = true
            super.exitRoom().doOnSubscribe { logExit(it) }
        }

    }


    override fun leaveRoomCompletable(): Completable {
        // Only the plain KickOut close type skips the base leave; kick-outs by audit, device or
        // teacher map to other close types and still leave through the base class.
        return when ((currentRoomStatus as? RoomCloseState.Close)?.closeType) {
            CloseType.KickOut -> Completable.complete()
            else -> super.leaveRoomCompletable()
        }
    }

    /**
     * Close-info field statuses other than force, fallback and audit become Normal.
     */
    private fun FsmField.FieldStatus.toCloseType() = when (this) {
        FsmField.FieldStatus.CloseInfoForce -> CloseType.ForceClose
        FsmField.FieldStatus.CloseInfoFallback -> CloseType.Fallback
        FsmField.FieldStatus.CloseInfoAudit -> CloseType.TeacherIllegal
        else -> CloseType.Normal
    }

    private fun FsmCloseInfoData.toCloseInfo() = CloseInfo(
        tips = this.tips,
        reserved = this.extra,
        close_room_type = this.close_room_type
    )

    private fun KickOutInfo.toKickOutStatus() = RoomCloseState.Close(
        closeType = when (kickout_type) {
            KickOutType.KickOutTypeByAudit -> CloseType.StudentIllegal
            KickOutType.KickOutTypeByDevice -> CloseType.KickOutTypeByDevice
            KickOutType.KickOutTypeByTeacher -> CloseType.KickOutTypeByTeacher
            else -> CloseType.KickOut
        },
        closeInfo = CloseInfo(tips = tips, reserved = "")
    )

    private fun RoomFieldData.toRoomStatus(closeInfoFiledData: CommonFieldData<FsmCloseInfoData>): RoomCloseState {
        // Only the Close status reads the close_info field, and any status not listed maps back to
        // Init; for example, BeforeTeaching becomes Playing.
        return when (status) {
            Fsm.RoomStatus.Inactive -> RoomCloseState.Loading
            Fsm.RoomStatus.BeforeTeaching -> RoomCloseState.Playing
            Fsm.RoomStatus.DuringTeaching -> RoomCloseState.Paused
            Fsm.RoomStatus.AfterTeaching -> RoomCloseState.Ended
            Fsm.RoomStatus.Close -> RoomCloseState.Close(
                closeType = closeInfoFiledData.status.toCloseType(),
                closeInfo = closeInfoFiledData.data.toCloseInfo()
            )
            else -> RoomCloseState.Init
        }
    }
}

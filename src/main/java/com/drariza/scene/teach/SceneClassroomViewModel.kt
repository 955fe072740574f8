/*
 * Publishes a classroom's close state, room info, teacher audit warnings and auto-close hints as
 * LiveData, filled by listeners that the init block registers on roomManager. Callers start
 * one-shot Rx requests through ClassRoomRepository or roomManager to unregister auto-close, finish
 * and close the room, or fetch the summary. Each subscription goes into disposables, and results
 * return through the supplied callbacks. As a LifecycleObserver, it forwards start and stop events
 * to roomManager.
 */
package com.drariza.scene.teach

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData
import com.drariza.scene.base.log.SceneLogger
import com.drariza.scene.base.viewmodel.SceneBaseViewModel
import com.drariza.scene.teach.classroom_api.ClassRoomRepository
import com.drariza.scene.teach.classroom_api.SummaryInfo
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.RtcStreamController
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.room.AuditListener
import com.edu.classroom.room.RoomEventListener
import com.edu.classroom.room.RoomHintListener
import com.edu.classroom.room.module.RoomCloseState
import edu.drariza.common.AuditInfo
import edu.drariza.common.AutoCloseRoomHintInfo
import edu.drariza.common.FsmAuditInfoData
import edu.drariza.common.MessageType
import edu.drariza.common.RoomInfo
import edu.drariza.common.UserRoomRole
import edu.drariza.room.FinishAndCloseRoomResponse
import edu.drariza.room.UpdateRoomFieldInClassInfo
import edu.drariza.scene.api.UnregisterAutoCloseRoomResponse

class SceneClassroomViewModel(
    dependencyProvider: ClassroomConfig,
    config: ClassroomConfigBundle
) : SceneBaseViewModel(dependencyProvider, config), LifecycleObserver {

    /**
     * Looked up in the component's service map on first access; the !! throws if the entry is
     * missing or is not an RtcStateProvider.
     */
    val apertureProvider: RtcStateProvider by lazy {
        (dependencyProvider.component.getServices()[RtcStateProvider::class.java] as? RtcStateProvider)!!
    }
    /**
     * Resolved the same way as apertureProvider, and fails the same way if the entry is missing.
     */
    val validStreamManager: RtcStreamController by lazy {
        (dependencyProvider.component.getServices()[RtcStreamController::class.java] as? RtcStreamController)!!
    }

    /**
     * Each private MutableLiveData is written only by this class and exposed read-only through the
     * property below it.
     */
    private val roomStatusLiveData = MutableLiveData<RoomCloseState>()
    val roomStatus: LiveData<RoomCloseState> = roomStatusLiveData
    private val auditInfoLiveData = MutableLiveData<AuditInfo>()
    val auditInfo: LiveData<AuditInfo> = auditInfoLiveData
    private val roomInfoLiveData = MutableLiveData<RoomInfo>()
    val roomInfo: LiveData<RoomInfo> = roomInfoLiveData
    private val autoCloseHintLiveData = MutableLiveData<AutoCloseRoomHintInfo>()
    val autoCloseRoomHint: LiveData<AutoCloseRoomHintInfo> = autoCloseHintLiveData

    /**
     * Serves the auto-close unregistration and summary calls, while the finish-and-close call goes
     * through roomManager.
     */
    private var summaryApi: ClassRoomRepository = ClassRoomRepository()

    fun unregisterAutoCloseRoom(onSuccess: (UnregisterAutoCloseRoomResponse) -> Unit = {},
                                onError: (Throwable) -> Unit = {}) {
        // Does nothing if no auto-close hint has arrived or the hint has no task_key, so neither
        // callback runs.
        autoCloseRoomHint.value?.task_key?.let {
            disposables.add(
                    summaryApi.unregisterAutoCloseRoom2(
                            ClassroomConfig2.instance.appId,
                            it
                    ).doOnError { onError(it) }.doOnSuccess { onSuccess(it) }.subscribe()
            )
        }
    }

    fun finishAndCloseRoom(
        roomId: String,
        onSuccess: (FinishAndCloseRoomResponse) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Unlike the other requests, both callbacks are required here and are passed straight to
        // doOnError and doOnSuccess.
        disposables.add(
            roomManager.finishAndCloseRoom(roomId).doOnError(onError).doOnSuccess(onSuccess).subscribe()
        )
    }

    fun getRoomMgetParams(
        onSuccess: (SummaryInfo) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        onFinally: () -> Unit = {}
    ) {
        // doFinally calls onFinally after success or error, and also on disposal.
        disposables.add(
                summaryApi.fetchSummaryInfo(ClassroomConfig2.instance.appId)
                        .doOnError { onError(it) }.doOnSuccess { onSuccess(it) }.doFinally { onFinally() }
                        .subscribe()
        )
    }


    init {
        roomManager.addEnterRoomListener(object : RoomEventListener {
            override fun onRoomStatusChanged(state: RoomCloseState) {
                // setValue is LiveData's main-thread setter, so these listeners must be called on
                // the main thread.
                roomStatusLiveData.setValue(state)
            }

            override fun onEnterRoom(info: Any) {
                // A failed Result leaves roomInfo unchanged.
                @Suppress("UNCHECKED_CAST") val result = info as Result<RoomInfo>
                if (result.isSuccess) {
                    roomInfoLiveData.setValue(result.getOrThrow())
                }
            }

            override fun onExitRoom(info: Any) {}
        })
        roomManager.addRoomStateListener(object : AuditListener {
            override fun onAuditInfo(message: AuditInfo) {
                val classroomConfig = ClassroomConfig2.instance
                // Publishes only warnings about the current user in the teacher role and drops all
                // other audit messages.
                if (message.audit_role == UserRoomRole.UserRoomRoleRoomTeacher &&
                        message.audit_uid == classroomConfig.accountInfo.userId()
                        && message.message_type == MessageType.MessageTypeAuditWarn
                ) {
                    SceneLogger("AuditInfo").d(message.toString())
                    auditInfoLiveData.setValue(message)
                }
            }

            override fun onFsmAuditInfo(message: FsmAuditInfoData) {}
        })
        roomManager.addRoomFlowListener(object : RoomHintListener {
            override fun onAutoCloseRoomHint(message: AutoCloseRoomHintInfo) {
                // Keeps the latest hint, whose task_key unregisterAutoCloseRoom reads later.
                autoCloseHintLiveData.setValue(message)
            }

            override fun onUpdateRoomField(updateInfo: UpdateRoomFieldInClassInfo) {
            }

        })
    }


    /**
     * Fires only after this view model is added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomManager.onRoomStop()
    }

    /**
     * Pairs with onBackground, so the room resumes whenever the observed lifecycle starts again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomManager.onRoomStart()
    }

}

/*
 * Wraps a lazily created room API so the classroom can be entered, exited, started and finished,
 * with entering as the instrumented path. enterRoom3 records a start time and logs a begin event.
 * On success or error it logs an end event with a status code and reports metrics. On success it
 * then maps the response into a RoomInfoProvider through toEnterRoomInfo. The enterStartTime field
 * is shared with leaveRoom, so leaving while an entry request is still pending logs that entry as
 * ended with status -3. When the config switch is on, toEnterRoomInfo attaches a config bundle
 * taken from the cache or fetched.
 */
package com.edu.classroom.room.repo

import android.content.Context
import androidx.core.os.bundleOf
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.base.config2.ClassroomConfigManager
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.rx.applyApi
import com.edu.classroom.base.rx.applyApiTimed
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.room.RoomLogger
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.room.repo.api.LiveRoomApi
import edu.drariza.common.ClientType
import edu.drariza.room.EnterRoomRequest
import edu.drariza.room.EnterRoomResponse
import edu.drariza.room.ExitRoomRequest
import edu.drariza.room.FinishAndCloseRoomResponse
import edu.drariza.room.FinishAndCloseRoomRequest
import edu.drariza.room.StartRoomRequest
import edu.drariza.room.StartRoomResponse
import io.reactivex.Completable
import io.reactivex.Single
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
open class RoomRepositoryImpl @Inject constructor(
    private val retrofit: ServiceCreator,
    @param:Named private val source: String
) : RoomRepo {

    /**
     * Built on first use, so the service is created only when a room call is made.
     */
    private val roomApi: LiveRoomApi by lazy {
        retrofit.create(LiveRoomApi::class.java)
    }
    /**
     * Field-injected after construction; toEnterRoomInfo reads it only when the config switch is
     * on, and reading it before injection throws.
     */
    @Inject
    lateinit var configManager: ClassroomConfigManager
    /**
     * Used only in the enter error path, to choose between status -1 and -4.
     */
    @Inject
    lateinit var context: Context
    /**
     * Epoch millis at which the pending enter request began, or 0 when none is pending; set by
     * enterRoom3 and cleared by its success and error handlers and by leaveRoom.
     */
    private var enterStartTime = 0L

    override fun finishAndCloseRoom2(roomId: String, failReason: String?): Single<FinishAndCloseRoomResponse> {
        return roomApi.finishAndCloseRoom(FinishAndCloseRoomRequest(roomId, failReason)).applyApi()
    }

    override fun leaveRoom(roomId: String, clientType: ClientType?): Completable {
        // A nonzero start time means the enter request has not finished, so the abandoned entry is
        // logged with status -3 and the elapsed time; leaving 1200 ms after entry began logs
        // duration 1200.
        if (enterStartTime > 0) {
            RoomLogger.i("room_enter_api_end", bundleOf(
                "status" to -3,
                "trace_id" to SdkMonitor.buildTraceId(enterStartTime),
                "duration" to System.currentTimeMillis() - enterStartTime,
                "enter_room_action_id" to SdkMonitor.getEnterRoomActionId(),
                "enter_type" to SdkMonitor.getEnterType(),
                "api_errno" to 0
            ))
            // Reset so a late error handler for the same entry reports duration -1 rather than a
            // new elapsed time.
            enterStartTime = 0L
        }
        // A null client type falls back to ClientTypeStudentNormal, as in enterRoom3; only
        // completion or failure of the response is kept.
        return roomApi.exitClassroom(ExitRoomRequest(roomId, clientType
                        ?: ClientType.ClientTypeStudentNormal)).ignoreElement()
    }

    override fun enterRoom3(
        roomId: String,
        clientType: ClientType?,
        rtc_level: String,
        needHistoryMsg: Boolean
    ): Single<RoomInfoProvider> {
        val region = ClassroomConfig2.instance.region
        SdkMonitor.onEnterRoomBegin()
        // Taken before the request so the begin log and both end logs build their trace id from
        // the same timestamp.
        enterStartTime = System.currentTimeMillis()
        RoomLogger.i("room_enter_api_begin", bundleOf(
            "trace_id" to SdkMonitor.buildTraceId(enterStartTime),
            "enter_room_action_id" to SdkMonitor.getEnterRoomActionId()
        ))
        return roomApi.enterClassroom(
            EnterRoomRequest(
                roomId,
                clientType ?: ClientType.ClientTypeStudentNormal,
                false,
                rtc_level,
                region,
                needHistoryMsg
            )
        ).applyApiTimed { _, duration ->
            RoomLogger.i("room_enter_api_end", bundleOf(
                "status" to 0,
                "trace_id" to SdkMonitor.buildTraceId(enterStartTime),
                "enter_room_action_id" to SdkMonitor.getEnterRoomActionId(),
                "source" to source,
                "enter_type" to SdkMonitor.getEnterType(),
                "api_errno" to 0,
                "duration" to duration,
                "monitorsdk" to SDKMonitorUtils.a()
            ))
            // Cleared after success so a following leaveRoom does not log this entry as abandoned.
            enterStartTime = 0L
            SdkMonitor.onEnterRoomInterface(true)
            SdkMonitorLogger.reportWithCommonFields(
                "classroom_room_service",
                JSONObject().put("enter_api_result_new", 0),
                JSONObject().put("enter_api_duration_new", duration)
            )
        }.doOnError {
            // Status is -2 for an ApiServerException, which also supplies the errno; any other
            // error gives -1 or -4 depending on NetworkUtils.b(context), with errno left at 0.
            var monitorStatus = 0
            var monitorErrno = 0
            when (it) {
                is ApiServerException -> {
                    monitorStatus = -2
                    monitorErrno = it.errNo
                    SdkMonitorLogger.reportWithCommonFields(
                        "classroom_room_service", JSONObject().put("enter_room_api_errno_new", it.errNo)
                    )
                }
                else -> {
                    monitorStatus = if (NetworkUtils.b(context)) -1 else -4
                }
            }
            // Falls back to -1 when the start time was already cleared, for example by leaveRoom
            // while the request was in flight.
            val duration = if (enterStartTime > 0) System.currentTimeMillis() - enterStartTime else -1L
            RoomLogger.e(
                "room_enter_api_end", it,
                bundleOf(
                    "status" to monitorStatus,
                    "trace_id" to SdkMonitor.buildTraceId(enterStartTime),
                    "api_errno" to monitorErrno,
                    "duration" to duration,
                    "source" to source,
                    "enter_type" to SdkMonitor.getEnterType(),
                    "enter_room_action_id" to SdkMonitor.getEnterRoomActionId()
                )
            )
            enterStartTime = 0L
            // Failure is reported with errno 0 for errors that are not ApiServerException.
            SdkMonitor.onEnterRoomInterface(false, monitorErrno)
            SdkMonitorLogger.reportWithCommonFields(
                "classroom_room_service",
                JSONObject().put("enter_api_result_new", monitorStatus),
                null,
                JSONObject().put("enter_api_errno_new", monitorErrno)
            )
        }.flatMap {
            // Runs only on success; doOnError only observes the failure, so the error still
            // reaches the subscriber.
            toEnterRoomInfo(it)
        }
    }

    override fun startRoom(roomId: String): Single<StartRoomResponse> {
        return roomApi.startClassroom(StartRoomRequest(roomId)).applyApi()
    }

    private fun toEnterRoomInfo(response: EnterRoomResponse): Single<RoomInfoProvider> {
        // With the classroom config switch off, the room info carries no config bundle
        return if (!ClassroomConfig2.instance.settings.isClassroomConfigEnabled()) {
            Single.just(enterRoomResponseToRoomInfo(response, null))
        } else {
            // The cached bundle is tried first, and only a null result from getBundle triggers
            // fetchConfig, whose result is mapped the same way.
            val configId = response.room_custom_info.config_id
            configManager.getBundle(configId)?.let { classroomConfigBundle ->
                Single.just(enterRoomResponseToRoomInfo(response, classroomConfigBundle))
            } ?: run {
                configManager.fetchConfig(configId).map {
                    enterRoomResponseToRoomInfo(response, it)
                }
            }
        }
    }

    /**
     * Open so subclasses can build a different RoomInfoProvider; bundle is null when the config
     * switch is off.
     */
    open fun enterRoomResponseToRoomInfo(response: EnterRoomResponse, bundle: ClassroomConfigBundle?): RoomInfoProvider = LiveRoomInfo(
        response.room_info,
        response.channel_conf,
        response.rtc_conf,
        response.fsm,
        response.user_state,
        response.group_state,
        response.deprecated_dual_stream_config,
        response.deprecated_stream_resolution_config,
        response.external_rtc_confs,
        response.rtc_conf_rules,
        response.deputy_rtc_confs,
        response.user_info,
        bundle
    )
}

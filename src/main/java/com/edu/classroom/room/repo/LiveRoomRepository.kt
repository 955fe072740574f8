/*
 * Enters and leaves a live classroom through a lazily created LiveRoomApi and maps the enter
 * response to an EnterRoomContext. enterRoom resets the camera monitor, records a start time and
 * logs a begin event. Its success and error hooks log a matching end event, finish the monitor's
 * enter step and report the outcome to SdkMonitorReporter. The start time field is shared by the
 * begin log and both hooks, so each end event carries the begin event's trace id. A null client
 * type becomes the normal student type in both calls.
 */
package com.edu.classroom.room.repo

import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.NetworkMonitor
import com.edu.classroom.base.rx.timed
import com.edu.classroom.base.sdkmonitor.CameraSdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorReporter
import com.edu.classroom.room.RoomEventTracker
import com.edu.classroom.room.module.EnterRoomContext
import com.edu.classroom.room.module.RoomContext
import com.edu.classroom.room.repo.api.LiveRoomApi
import edu.drariza.room.ClientType
import edu.drariza.room.EnterRoomRequest
import edu.drariza.room.EnterRoomResponse
import edu.drariza.room.ExitRoomRequest
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import androidx.core.os.bundleOf
import org.json.JSONObject

class LiveRoomRepository(
    private val retrofit: NetworkMonitor
) : RoomRepository {
    private val roomApi by lazy { retrofit.create(LiveRoomApi::class.java) }

    // Start time of the running enter request, used to build the trace id
    private var enterTimestamp = 0L

    override fun enterRoom(roomId: String, clientType: ClientType?): Single<RoomContext> {
        CameraSdkMonitor.reset()
        enterTimestamp = System.currentTimeMillis()
        RoomEventTracker.logger.log("room_enter_api_begin", bundleOf(
            "trace_id" to CameraSdkMonitor.traceId(enterTimestamp),
            "enter_room_action_id" to CameraSdkMonitor.actionId(),
        ))
        return roomApi.enterClassroom(
            EnterRoomRequest(roomId, clientType ?: ClientType.ClientTypeStudentNormal)
        )
            .timed { _, duration ->
                val status = 0
                // On success the status is always 0, and that value fills both status and
                // api_errno.
                RoomEventTracker.logger.log("room_enter_api_end", bundleOf(
                    "status" to status,
                    "trace_id" to CameraSdkMonitor.traceId(enterTimestamp),
                    "enter_room_action_id" to CameraSdkMonitor.actionId(),
                    "api_errno" to status,
                ))
                // Cleared only after the end event is logged, because traceId reads it.
                enterTimestamp = 0L
                CameraSdkMonitor.finishEnter(true)
                SdkMonitorReporter.report(
                    "classroom_room_service",
                    JSONObject().put("enter_api_result", status),
                    JSONObject().put("enter_api_duration", duration)
                )
            }
            .doOnError { e ->
                val (status, errNo) = if (e is ApiServerException) {
                    // A server rejection is reported as -2 with the server's error number; any
                    // other failure is reported as -1 with error number 0.
                    Pair(-2, e.errNo)
                } else {
                    Pair(-1, 0)
                }
                RoomEventTracker.logger.log("room_enter_api_end", bundleOf(
                    "status" to status,
                    "trace_id" to CameraSdkMonitor.traceId(enterTimestamp),
                    "enter_room_action_id" to CameraSdkMonitor.actionId(),
                    "api_errno" to errNo,
                ))
                // The order matches the success path, so the trace id above still sees the start
                // time.
                enterTimestamp = 0L
                CameraSdkMonitor.finishEnter(false)
                // A failed call sends no duration.
                SdkMonitorReporter.report(
                    "classroom_room_service",
                    JSONObject().put("enter_api_result", status),
                    null,
                )
            }
            .map<RoomContext>(EnterRoomMapper)
    }

    /**
     * Discards the response body, completing once the exit request succeeds and erroring if it
     * fails.
     */
    override fun exitRoom(roomId: String, clientType: ClientType?): Completable {
        return roomApi.exitClassroom(
            ExitRoomRequest(roomId, clientType ?: ClientType.ClientTypeStudentNormal)
        ).ignoreElement()
    }

    /**
     * Copies room info, channel config, RTC config and the fsm field from the response; map then
     * upcasts the result to RoomContext.
     */
    private object EnterRoomMapper : Function<EnterRoomResponse, EnterRoomContext> {
        override fun apply(it: EnterRoomResponse): EnterRoomContext = EnterRoomContext(
            it.room_info, it.channel_conf, it.rtc_conf, it.fsm
        )
    }
}

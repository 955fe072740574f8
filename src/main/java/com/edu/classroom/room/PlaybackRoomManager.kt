/*
 * Adds logging and monitoring for a playback room, which uploads room data as playback with a
 * student role, around the parent's room entry. enterRoom wraps the parent's Single. Subscribing
 * stamps an NTP time that keys the trace id. Success logs and reports a duration, and any error
 * goes to onEnterRoomError, which maps the throwable to a status code. Both end paths build the
 * trace id from the shared timestamp before they zero it, so the begin and end logs of one attempt
 * match.
 */
package com.edu.classroom.room

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.rx.doOnSuccessWithElapsed
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.MsgParseException
import com.edu.classroom.message.MsgPersistException
import com.edu.classroom.playback.log.PlaybackLogger
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.ClientType
import edu.drariza.room.FinishAndCloseRoomResponse
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONException
import org.json.JSONObject

class PlaybackRoomManager @Inject constructor(
    @Named roomId: String,
    clientType: ClientType
) : AbsRoomManager(roomId, clientType) {

    /**
     * Set when the enter Single is subscribed and zeroed by either end handler; both end logs
     * derive their trace id from it.
     */
    private var enterTimestamp: Long = 0L

    override fun getRoomDataUploadType(): RoomDataUploadType = RoomDataUploadType.RoomDataUploadTypePlayback
    override fun getRoomDataRoleType(): RoomDataRoleType = RoomDataRoleType.RoomDataRoleTypeStudent

    override fun finishAndCloseRoom(roomId: String): Single<FinishAndCloseRoomResponse> = Single.just(null)

    override fun enterRoom(rtcLevel: String, flag: Boolean): Single<RoomInfoProvider> {
        return super.enterRoom(rtcLevel, flag)
            .doOnSubscribe {
                // Stamped on subscription so that the begin log and the later end log of the same
                // attempt share one trace id.
                enterTimestamp = NtpClock.now()
                val bundle = Bundle().apply { putString("trace_id", SdkMonitor.getTraceId(enterTimestamp)) }
                PlaybackLogger.info("playback_enter_begin", bundle)
            }
            .doOnSuccessWithElapsed { _, elapsed ->
                var duration = elapsed
                // A positive duration held by SdkMonitor overrides the elapsed time, and it is
                // reset so a later enter can't reuse it. With elapsed 800 and an SDK duration of
                // 650, 650 is logged; with an SDK duration of 0, 800 is kept.
                val sdkDuration = SdkMonitor.getEnterDuration()
                SdkMonitor.resetEnterDuration()
                if (sdkDuration > 0) {
                    duration = sdkDuration
                }
                PlaybackLogger.info("playback_enter_end", bundleOf("duration" to duration,
                    "status" to 0,
                    "trace_id" to SdkMonitor.getTraceId(enterTimestamp),
                    "api_errno" to 0))
                // Zeroed only after the trace id above has been built from it.
                enterTimestamp = 0L
                SdkMonitorLogger.reportWithCommonFields("classroom_room_service",
                    JSONObject().put("playback_enter_result_new", 0),
                    JSONObject().put("playback_enter_duration_new", duration))
                SdkMonitorLogger.reportWithCommonFields("classroom_room_service", JSONObject().put("create_modules_result", 0))
            }
            .doOnError {
                onEnterRoomError(it)
            }
    }

    @Throws(JSONException::class)
    private fun onEnterRoomError(t: Throwable) {
        val errNo: Int
        // Status 1 means a server error and carries its errNo. Status 2 covers message fetch,
        // parse or persist failures, 3 a player error, 4 no network and 999 anything else. Every
        // case but the first reports errNo 0.
        val status = when (t) {
            is ApiServerException -> {
                errNo = t.errNo
                1
            }
            is MsgFetchException, is MsgParseException, is MsgPersistException -> {
                errNo = 0
                2
            }
            is PlayerException -> {
                errNo = 0
                3
            }
            is NetworkNotAvailabeException -> {
                errNo = 0
                4
            }
            else -> {
                errNo = 0
                999
            }
        }
        PlaybackLogger.error("playback_enter_end", t,
            bundleOf("status" to status,
                "api_errno" to errNo,
                "trace_id" to SdkMonitor.getTraceId(enterTimestamp)))
        enterTimestamp = 0L
        SdkMonitorLogger.reportWithCommonFields("classroom_room_service", JSONObject().put("playback_enter_result_new", status), null)
        PlaybackLogger.error("PlaybackRoomManager.onError", t)
        // Module creation is reported as failed (-1) only when isEntered is already set.
        if (isEntered) {
            SdkMonitorLogger.reportWithCommonFields("classroom_room_service", JSONObject().put("create_modules_result", -1))
        }
    }
}

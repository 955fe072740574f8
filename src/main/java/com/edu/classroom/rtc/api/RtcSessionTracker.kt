/*
 * Times two kinds of RTC session and reports each outcome to RtcLog and to SdkMonitorLogger under
 * "classroom_rtc_service". For link-mic, beginLinkmicSession sets a target bitmask (audio 1, video
 * 2). First-local-frame callbacks flow through publishEvents and OR their bits into statusBits.
 * The session ends with status 0 once the bits equal the target, or by a 10-second timeout, or by
 * reset. Channel joins are tracked per room id, timed from reportJoinChannelBegin to
 * reportJoinChannelSuccess. reset disposes the timeout, ends open joins with -1 and ends an open
 * link-mic session with 3.
 */
package com.edu.classroom.rtc.api

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

internal class RtcSessionTracker {
    /**
     * True only between beginLinkmicSession and reportLinkmicEnd. reportLinkmicEnd and the two
     * target-bit methods check it before acting.
     */
    private var isPublishing = false
    private var publishStartTime = 0L
    private var traceTime = 0L
    /**
     * Assigned only in beginLinkmicSession. Every other use is either guarded by isPublishing or
     * an isInitialized check, or runs from its subscription.
     */
    private lateinit var publishDisposable: Disposable
    private var audioReady = AtomicBoolean(false)
    private var videoReady = AtomicBoolean(false)
    /**
     * Bits of the local streams seen so far. They are compared with targetType to decide success.
     */
    private var statusBits = AtomicInteger()
    private var targetType = 0
    private val publishEvents = PublishSubject.create<Int>()
    private val joinEvents = PublishSubject.create<Int>()

    /**
     * inOneTimeJoin marks a begun join that has not yet been reported. startTime is the wall-clock
     * start in milliseconds.
     */
    data class JoinChannelData(var inOneTimeJoin: Boolean, var startTime: Long)

    private val joinChannelDataMap = HashMap<String, JoinChannelData>()


    /**
     * publishEvents keeps no history, so a first frame that arrives before beginLinkmicSession
     * subscribes is dropped and never counts.
     */
    fun onFirstLocalAudio() {
        RtcLog.i("first_local_audio")
        publishEvents.onNext(FIRST_LOCAL_AUDIO)
    }

    fun onFirstLocalVideo() {
        RtcLog.i("first_local_video")
        publishEvents.onNext(FIRST_LOCAL_VIDEO)
    }

    /**
     * Pending joins are closed with status -1. Rooms already reported are skipped because their
     * inOneTimeJoin is false. The map is then emptied.
     */
    fun reset() {
        if (this::publishDisposable.isInitialized) {
            if (!publishDisposable.isDisposed) {
                publishDisposable.dispose()
            }
        }
        for (e in joinChannelDataMap) {
            reportJoinChannelSuccess(e.key, -1)
        }
        joinChannelDataMap.clear()
        if (isPublishing) {
            reportLinkmicEnd(3)
        }
    }

    /**
     * Compares the given id with the configured appId. Callers pass room ids.
     */
    private fun isCurrentUser(id: String?): Boolean {
        return ClassroomConfig2.instance.appId == id
    }

    /**
     * Runs only from the publishEvents subscription. Once the accumulated bits equal the target,
     * it reports success and stops the timeout.
     */
    private fun markStatusBits(status: Int) {
        statusBits.set(statusBits.get() or status)
        if (statusBits.get() == targetType) {
            reportLinkmicEnd(0)
            publishDisposable.dispose()
        }
    }

    /**
     * Removes the type from both the target and the seen bits, which can complete a session. For
     * example, with target 3 and status 1, clearing 2 leaves target 1 and status 1, so status 0 is
     * reported.
     */
    fun clearTargetBits(type: Int) {
        targetType = targetType and type.inv()
        statusBits.set(statusBits.get() and type.inv())
        if (statusBits.get() == targetType && isPublishing) {
            reportLinkmicEnd(0)
            publishDisposable.dispose()
        }
    }

    /**
     * Widens the target. It reports success at once only if the bits already seen equal the new
     * target.
     */
    fun addTargetBits(type: Int) {
        targetType = targetType or type
        if (statusBits.get() == targetType && isPublishing) {
            reportLinkmicEnd(0)
            publishDisposable.dispose()
        }
    }

    /**
     * Does nothing when no session is open, so a later end path after success, timeout or reset
     * adds no second report.
     */
    private fun reportLinkmicEnd(status: Int) {
        if (!isPublishing) {
            return
        }
        // finalType reflects the bits actually reached and may be narrower than the target type
        // logged beside it. For example, status 1 against target 3 logs audio against video_audio.
        val finalType = linkmicTypeName(statusBits.get())
        val duration = NtpClock.now() - publishStartTime
        RtcLog.i("linkmic_link_end", Bundle().apply {
            putInt("status", status)
            putString("final_linkmic_type", finalType)
            putString("target_linkmic_type", linkmicTypeName(targetType))
            putLong("duration", duration)
            putString("trace_id", SdkMonitor.buildTraceId(traceTime))
        })
        // traceTime is cleared after the trace id is built from it.
        traceTime = 0L
        val baseData = JSONObject()
            .put("push_stream_result", status) // 0表示连麦成功，2表示有网络时连接超时，3表示重置时中断，4表示无网络时连接超时
            .put("type", finalType) // 上行流类型，none/audio/video/video_audio
        var extData : JSONObject? = null
        if (statusBits.get() == targetType) { // 连麦成功，增加duration字段
            extData = JSONObject().put("push_stream_duration", duration)
        }
        SdkMonitorLogger.reportWithCommonFields(
            "classroom_rtc_service",
            baseData,
            extData
        )
        RtcLog.i("reportPublishStreamResult$baseData")
        // Clears all session state, so the next session starts only through beginLinkmicSession.
        statusBits.set(0)
        targetType = 0
        isPublishing = false
    }

    /**
     * Replaces any earlier targetType and bits. The parameter shadows the field, so the field is
     * set through this.
     */
    fun beginLinkmicSession(targetType: Int) {
        isPublishing = true
        this.targetType = targetType
        statusBits.set(0)
        publishStartTime = NtpClock.now()
        traceTime = NtpClock.now()
        RtcLog.i("linkmic_link_begin", Bundle().apply {
            putString("origin_linkmic_type", linkmicTypeName(targetType))
            putString("trace_id", SdkMonitor.buildTraceId(traceTime))
        })
        // RxJava's timeout fires 10 seconds after subscription or after the latest event. For
        // example, with target 3, audio at 4 s means video must arrive by 14 s, or the session
        // ends as a timeout.
        publishDisposable = publishEvents.timeout(10, TimeUnit.SECONDS)
            .subscribe(
                { onPublishStatus(it) },
                { onPublishError(it) }
            )
    }

    /**
     * The combined mask is tested first, so 3 maps to video_audio rather than video. For example,
     * 2 maps to video and 0 maps to none.
     */
    private fun linkmicTypeName(type: Int): String = when {
        type and FIRST_LOCAL_VIDEO_AUDIO == FIRST_LOCAL_VIDEO_AUDIO -> "video_audio"
        type and FIRST_LOCAL_VIDEO == FIRST_LOCAL_VIDEO -> "video"
        type and FIRST_LOCAL_AUDIO == FIRST_LOCAL_AUDIO -> "audio"
        else -> "none"
    }

    private fun onPublishStatus(status: Int) {
        markStatusBits(status)
    }

    /**
     * Only timeouts end the session here, with status 2 when NetworkUtils.b returns true for the
     * app context and 4 otherwise. Other errors are ignored.
     */
    private fun onPublishError(e: Throwable) {
        (e as? TimeoutException)?.let {
            if (NetworkUtils.b(ClassroomConfig2.instance.context)) {
                reportLinkmicEnd(2)
            } else {
                reportLinkmicEnd(4)
            }
        }
    }

    fun reportCameraInit(useOnerCamera: Boolean) {
        RtcLog.i("init_camera", bundleOf("use_oner_camera" to useOnerCamera))
    }

    /**
     * Acts only for a room with a begun and unreported join. A null or unknown room id, or a
     * second call for the same begin, logs nothing.
     */
    fun reportJoinChannelSuccess(roomId: String?, status: Int) {
        joinChannelDataMap[roomId]?.let {
            if (it.inOneTimeJoin.not()) {
                return@let
            }
            // Wall-clock milliseconds since reportJoinChannelBegin. This differs from link-mic
            // sessions, which use NtpClock.
            val duration = System.currentTimeMillis() - it.startTime
            RtcLog.i("join_channel_success", Bundle().apply {
                putString("roomId", roomId ?: "")
                putLong("duration", duration)
                putString("trace_id", SdkMonitor.buildTraceId(it.startTime))
                putInt("status", status)
                putString("enter_type", SdkMonitor.getEnterType())
                putString("enter_room_action_id", SdkMonitor.getEnterRoomActionId())
                // startTime is zeroed only after the duration and the trace id above have used it.
                it.startTime = 0L
            })
            if (isCurrentUser(roomId)) {
                // Only 0 counts as success for SdkMonitor and adds the duration to the monitor
                // report; -1, the status reset uses, counts as a failed join.
                if (status == 0) {
                    SdkMonitor.onJoinChannel(true)
                    SdkMonitor.reportRtcDuration(duration)
                } else {
                    SdkMonitor.onJoinChannel(false)
                }
            }
            SdkMonitorLogger.reportWithCommonFields(
                "classroom_rtc_service",
                JSONObject().put("join_channel_result", status),
                if (status == 0)
                    JSONObject().put("join_channel_duration", duration) else null
            )
            // Closes this join, so reset and repeated calls skip it until the next begin.
            it.inOneTimeJoin = false
        }
    }

    fun reportJoinChannelBegin(roomid: String, result: Int) {
        // The entry is created on the first begin for a room. A repeated begin reuses it and
        // restarts the timing.
        val data = joinChannelDataMap.getOrPut(roomid) {
            JoinChannelData(true, 0)
        }
        if (isCurrentUser(roomid)) {
            // Called for the current user before the new start time is taken.
            SdkMonitor.reportPreRtcDuration()
        }
        data.startTime = System.currentTimeMillis()

        val bundle = Bundle().apply {
            putInt("result", result)
            putString("roomid", roomid)
            putString("trace_id", SdkMonitor.buildTraceId(data.startTime))
            putString("enter_room_action_id", SdkMonitor.getEnterRoomActionId())
        }
        RtcLog.i("join_channel_begin", bundle)
        // The same bundle is logged under two event names.
        RtcLog.i("join_channel", bundle)
        data.inOneTimeJoin = true
    }

    companion object {
        // bits of the locally published streams
        private const val FIRST_LOCAL_AUDIO = 1
        private const val FIRST_LOCAL_VIDEO = 2
        /**
         * Equals both bits combined, FIRST_LOCAL_AUDIO or FIRST_LOCAL_VIDEO.
         */
        private const val FIRST_LOCAL_VIDEO_AUDIO = 3
    }

}

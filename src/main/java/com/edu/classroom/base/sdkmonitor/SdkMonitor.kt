/*
 * Times the stages of entering a classroom and reports them, along with several standalone
 * durations and photo results, through SdkMonitorLogger and RoomSdkMonitor. onEnterRoomBegin
 * starts an action: it stamps the start time, creates one subject per stage (interface, join
 * channel, courseware render), merges them and arms a 20-second timer. Each stage callback clears
 * its bit in a status mask and completes its subject. When all three subjects complete, the timer
 * fires or the room is exited, finishEnterRoom reports the mask, error number and duration once
 * and resets the shared state. The mask, timestamps and maps are shared between caller threads and
 * the io scheduler, and the stage callbacks and finishEnterRoom synchronize on the object.
 */
package com.edu.classroom.base.sdkmonitor

import android.os.Bundle
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.json.JSONObject

object SdkMonitor {
    private const val KEY_RESULT = "enter_room_action_result_new"
    private const val KEY_ENTER_TYPE = "enter_type"
    private const val KEY_ERROR_CODE = "error_type"
    private const val KEY_DURATION = "enter_room_action_duration_new"
    private const val KEY_API_ERRNO = "enter_room_api_errno_new"
    private const val KEY_DURATION_VERBOSE = "enter_room_action_duration"
    /**
     * Status bits: each pending stage owns one bit. STATUS_INIT (1|2|4 = 7) means the API,
     * video-play and interaction stages are all pending, and STATUS_START (0) means every stage
     * succeeded; the disconnect and background bits are only ORed in at finish time.
     */
    private const val STATUS_START = 0 shl 0
    private const val STATUS_API = 1 shl 0
    private const val STATUS_VIDEO_PLAY = 1 shl 1
    private const val STATUS_INTERACTION = 1 shl 2
    private const val STATUS_DISCONNECT = 1 shl 3
    private const val STATUS_BACKGROUND = 1 shl 4
    private const val STATUS_INIT = 0x07
    const val ENTER_API_SUCCESS = 0
    const val ENTER_API_TIMEOUT = -1000

    const val KEY_PLAY_MESSAGE_DURATION = "playback_message_duration"
    const val KEY_PLAY_MESSAGE_RESULT = "playback_message_result"
    const val KEY_STATIC_COURSEWARE_DURATION = "static_courseware_duration"
    const val KEY_PRE_COURSEWARE_DURATION = "pre_courseware_duration"
    const val KEY_PRE_COURSEWARE_DURATION1 = "pre_courseware_duration1"
    const val KEY_PRE_COURSEWARE_DURATION2 = "pre_courseware_duration2"
    const val KEY_PRE_COURSEWARE_DURATION3 = "pre_courseware_duration3"
    const val KEY_PRE_RTC_DURATION = "pre_rtc_duration"
    const val TAKE_PHOTO_COMPLETED = 0
    const val TAKE_PHOTO_CAPTURED = 1
    const val TAKE_PHOTO_REJECTED = 2
    const val TAKE_PHOTO_ABORTED = 3
    const val TAKE_PHOTO_INTERRUPTED = 4

    /**
     * Seconds after the action begins before an unfinished action is closed by onEnterRoomTimeout.
     */
    private const val ENTER_ROOM_REPORT_TIMEOUT = 20

    /**
     * Replaced by the current millisecond string on each onEnterRoomBegin and not cleared by
     * resetState.
     */
    private var sessionId: String = ""
    /**
     * Put back to "none" when an action finishes, so each action's reports carry only a type set
     * during that action.
     */
    private var enterType: String = "none"
    private var apiErrno: Int = 0
    /**
     * Nonzero only while an action runs; setStatus and finishEnterRoom ignore calls while it is 0.
     */
    private var enterRoomStartTime: Long = 0
    /**
     * Set on interface success and used as the base time for the pre-* and playback reports, which
     * are skipped while it is 0.
     */
    private var interfaceSuccessTime: Long = 0
    private var videoPlayStartTime: Long = 0
    private var coursewareStartTime: Long = 0
    private var enterRoomDisposable: Disposable? = null
    private var timeoutDisposable: Disposable? = null
    private var status = STATUS_INIT
    private var teacherCameraOpen = true
    private var background: Boolean = false
    private var enterRoomPending = false
    private var lastEventTime: Long = 0
    private var lastDurationTime: Long = 0
    private var enterDuration: Long = 0
    /**
     * The delegated property below creates the subject on first use.
     */
    private val cameraSubject: Lazy<PublishSubject<Boolean>> = lazy { PublishSubject.create<Boolean>() }
    private val cameraOpenRunnable: PublishSubject<Boolean> by cameraSubject
    private var preCoursewareReported: Boolean = false
    /**
     * Start stamps by key. The "enter_room_action_id" entry marks a running enter action and
     * doubles as its id, and finishing an action clears it together with every other stamp.
     */
    private val actionBeginTimes = mutableMapOf<String, Long>()
    /**
     * Per-action stage subjects, recreated in startEnterRoomAction and cleared on finish; the
     * stage callbacks reach them with ?. so completing a stage between actions does nothing.
     */
    private val stageSubjects = mutableMapOf<String, PublishSubject<Int>>()

    fun getSessionId(): String {
        return sessionId
    }

    fun getEnterType(): String {
        return enterType
    }

    fun markStart() {
        coursewareStartTime = System.currentTimeMillis()
    }

    fun markForeground() {
        background = false
    }

    fun markBackground() {
        background = true
    }

    fun setTeacherCameraOpen(isOpen: Boolean) {
        RoomSdkMonitor.i("QualityMonitor.setTeacherCameraOpen",
            Bundle().apply { putBoolean("teacherCameraOpen", isOpen) })
        teacherCameraOpen = isOpen
        // Opening the camera while an enter is pending counts as a successful courseware render.
        if (isOpen && enterRoomPending) {
            onCoursewareRender(true)
        }
    }

    fun setEnterType(type: String) {
        enterType = type
    }

    private fun onStageComplete(stage: Int?) {
        // do nothing
    }

    private fun onStageError(throwable: Throwable) {
        // do nothing
    }

    private fun startEnterRoomAction() {
        // Disposing first also runs the old stream's doFinally, which clears stageSubjects and
        // removes the action stamp, so the new stamp and subjects have to be written after these
        // two lines.
        enterRoomDisposable?.dispose()
        timeoutDisposable?.dispose()
        enterRoomStartTime = System.currentTimeMillis()
        RoomSdkMonitor.i("enter_room_action_begin",
            Bundle().apply { putString("trace_id", buildTraceId(enterRoomStartTime)) })

        actionBeginTimes["enter_room_action_id"] = System.currentTimeMillis()

        stageSubjects[KEY_INTERFACE] = PublishSubject.create<Int>()
        stageSubjects[KEY_JOIN_CHANNEL] = PublishSubject.create<Int>()
        stageSubjects[KEY_COURSEWARE_RENDER] = PublishSubject.create<Int>()
        // Observable.merge completes only after all three subjects complete, so onComplete runs
        // once every stage has reported, whether it succeeded or not; doFinally also runs when the
        // stream is disposed.
        enterRoomDisposable =
                Observable.merge(stageSubjects[KEY_INTERFACE],
                    stageSubjects[KEY_JOIN_CHANNEL],
                    stageSubjects[KEY_COURSEWARE_RENDER]).subscribeOn(Schedulers.io()).doFinally {
                    RoomSdkMonitor.d("onEnterRoomLogBegin.doFinally")
                    actionBeginTimes.remove("enter_room_action_id")
                    stageSubjects.clear()
                }.subscribe(::onStageComplete, ::onStageError, {
                    RoomSdkMonitor.i("QualityMonitor.onEnterRoomLogBegin.onComplete()")
                    finishEnterRoom(false)
                })
        // 一个永不发射的 subject，仅用于在超时后触发进房结束上报
        timeoutDisposable = PublishSubject.create<Int>()
            .timeout(
                ENTER_ROOM_REPORT_TIMEOUT.toLong(),
                TimeUnit.SECONDS,
                Schedulers.io())
            .subscribe(
                ::onEnterRoomTimeoutEvent,
                ::onEnterRoomTimeout
            )
    }

    /**
     * Error path of the 20-second timer, run on the io scheduler. A timeout errno is reported only
     * when the status equals STATUS_VIDEO_PLAY (2) and the app is in the background; that status
     * means the interface and join-channel bits are already cleared and only the video-play bit
     * remains. Finishing with timeout 1 does nothing if the action has already ended.
     */
    @Synchronized
    private fun onEnterRoomTimeout(throwable: Throwable) {
        RoomSdkMonitor.i("QualityMonitor.onEnterRoomLogBegin timeout")

        if (status == STATUS_VIDEO_PLAY && background) {
            apiErrno = -1000
            SdkMonitorLogger.reportWithCommonFields("classroom_room_service",
                JSONObject().put(KEY_API_ERRNO, ENTER_API_TIMEOUT)
            )
        }
        finishEnterRoom(false, 1)
    }

    private fun onEnterRoomTimeoutEvent(time: Int?) {
        // do nothing
    }

    private const val KEY_INTERFACE = "interface"
    private const val KEY_JOIN_CHANNEL = "joinChannel"
    private const val KEY_COURSEWARE_RENDER = "coursewareRender"

    /**
     * Ignored once the API bit is cleared, so only the first success counts. A success clears the
     * bit (0x07 xor 0x01 = 0x06), reports the API duration and stamps interfaceSuccessTime. A
     * failure finishes the action right away, with the API bit still set and errno sent as the
     * error type.
     */
    @Synchronized
    fun onEnterRoomInterface(isSuccess: Boolean, errno: Int = 0, throwable: Throwable? = null) {
        RoomSdkMonitor.i("QualityMonitor.onEnterRoomInterface isSuccess=$isSuccess;status=$status")
        if (status and STATUS_API == 0) {
            return
        }
        apiErrno = errno
        if (isSuccess) {
            setStatus(status xor STATUS_API)
            reportEnterApiDuration()
            interfaceSuccessTime = System.currentTimeMillis()
            stageSubjects[KEY_INTERFACE]?.onComplete()
        } else {
            // onEnterRoomError
            finishEnterRoom(false)
        }
    }

    private fun reportEnterApiDuration() {
        val enterApiDuration =
            System.currentTimeMillis() - (actionBeginTimes["enter_room_action_id"] ?: return)
        RoomSdkMonitor.d("enter_api_duration=$enterApiDuration")
        enterDuration = enterApiDuration
        SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
            JSONObject().put(KEY_ENTER_TYPE, enterType),
            JSONObject().put("enter_api_duration", enterApiDuration))
    }

    @Synchronized
    fun onJoinChannel(isSuccess: Boolean) {
        // Ignored once the interaction bit is cleared. A failure leaves the bit set but still
        // completes the stage, so the action can finish with a status such as 0x04 without waiting
        // for the timer.
        if (status and STATUS_INTERACTION == 0) {
            return
        }
        RoomSdkMonitor.i("QualityMonitor.onJoinChannel isSuccess=$isSuccess;status=$status")
        if (isSuccess) {
            setStatus(status xor STATUS_INTERACTION)
        }
        stageSubjects[KEY_JOIN_CHANNEL]?.onComplete()
        // 如果摄像头已经打开提前进入，补打一条完成计时
        if (enterRoomPending && teacherCameraOpen) {
            onCoursewareRender(true)
        }
    }
    @Synchronized
    fun onCoursewareRender(isSuccess: Boolean, throwable: Throwable? = null) {
        // Ignored once the video-play bit is cleared. As in onJoinChannel, a failure completes the
        // stage but keeps the bit. The camera subject receives the result only while an action
        // stamp exists.
        if (status and STATUS_VIDEO_PLAY == 0) {
            return
        }
        RoomSdkMonitor.i("QualityMonitor.onCoursewareRender isSuccess=$isSuccess;status=$status;cameraOpen=$teacherCameraOpen")
        if (isSuccess) {
            setStatus(status xor STATUS_VIDEO_PLAY)
        }
        stageSubjects[KEY_COURSEWARE_RENDER]?.onComplete()
        // 如果直播进入了没有timer，就不通知
        if (actionBeginTimes["enter_room_action_id"] != null) {
            cameraOpenRunnable.onNext(isSuccess)
        }
    }

    /**
     * Not synchronized. The elapsed time is measured from videoPlayStartTime when that is nonzero,
     * otherwise from interface success; when both are 0 no duration is sent. The outcome is then
     * passed on as the join-channel stage result.
     */
    fun onVideoPlayResult(isSuccess: Boolean, result: Int? = ENTER_API_SUCCESS) {
        val extra = when {
            videoPlayStartTime > 0 -> {
                val elapse = System.currentTimeMillis() - videoPlayStartTime
                RoomSdkMonitor.d("video_play_result=$elapse")
                JSONObject().put("video_play_duration", elapse)
            }

            interfaceSuccessTime > 0 -> {
                val elapse = System.currentTimeMillis() - interfaceSuccessTime
                RoomSdkMonitor.d("video_play_result=$elapse")
                JSONObject().put("video_play_duration", elapse)
            }

            else -> {
                null
            }

        }
        SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
            JSONObject().put("video_play_result", result), extra)
        onJoinChannel(isSuccess)
    }

    /**
     * Finishes any running action with the background bit ORed in: for example, with only the
     * render stage pending the result is 0x02 | 0x10 = 0x12. With no action running,
     * finishEnterRoom returns early.
     */
    @Synchronized
    fun onExitRoom() {
        RoomSdkMonitor.i("QualityMonitor.onExitRoom")
        resetPlayTimers()
        finishEnterRoom(true)
    }

    fun resetPlayTimers() {
        lastEventTime = 0
        lastDurationTime = 0
    }



    /** The trace id of an enter that began at timestamp (ms), empty when none began. */
    fun getTraceId(timestamp: Long): String = if (timestamp == 0L) "" else timestamp.toString()

    /** The last enter's API duration in ms (0 when none was measured since the last reset). */
    fun getEnterDuration(): Long = enterDuration

    fun resetEnterDuration() {
        enterDuration = 0L
    }

    /**
     * Empty when no action is running.
     */
    fun getEnterRoomActionId(): String {
        return actionBeginTimes["enter_room_action_id"]?.toString() ?: ""
    }

    /**
     * Calling this while an action runs restarts timing: the old stream and timer are disposed
     * without a finish report. The begin event carries the current status mask.
     */
    @Synchronized
    fun onEnterRoomBegin() {
        refreshSessionId()
        RoomSdkMonitor.i("QualityMonitor.onEnterRoomBegin", Bundle().apply { putInt("status", status) })
        startEnterRoomAction()
        SdkMonitorLogger.reportWithCommonFields("classroom_room_service",
            JSONObject().put("enter_room_action_begin", status))
    }

    /**
     * Each photo result needs a stamp under "take_picture_begin_time" and removes it, so one photo
     * yields at most one report. Only the completed case adds a duration. These use report rather
     * than reportWithCommonFields, and finishing an enter action also clears the stamp.
     */
    fun reportTakePhotoCompleted() {
        val beginTime = actionBeginTimes["take_picture_begin_time"] ?: return
        val extra = JSONObject().put("take_photo_duration", System.currentTimeMillis() - beginTime)
        SdkMonitorLogger.report("classroom_courseware_service",
            JSONObject().put("take_photo_result", TAKE_PHOTO_COMPLETED),
            extra
        )
        actionBeginTimes.remove("take_picture_begin_time")
    }

    fun reportTakePhotoCaptured() {
        val beginTime = actionBeginTimes["take_picture_begin_time"] ?: return
        SdkMonitorLogger.report("classroom_courseware_service",
            JSONObject().put("take_photo_result", TAKE_PHOTO_CAPTURED),
            null
        )
        actionBeginTimes.remove("take_picture_begin_time")
    }

    fun reportTakePhotoRejected() {
        val beginTime = actionBeginTimes["take_picture_begin_time"] ?: return
        SdkMonitorLogger.report("classroom_courseware_service",
            JSONObject().put("take_photo_result", TAKE_PHOTO_REJECTED),
            null
        )
        actionBeginTimes.remove("take_picture_begin_time")
    }

    fun reportTakePhotoAborted() {
        val beginTime = actionBeginTimes["take_picture_begin_time"] ?: return
        SdkMonitorLogger.report("classroom_courseware_service",
            JSONObject().put("take_photo_result", TAKE_PHOTO_ABORTED),
            null
        )
        actionBeginTimes.remove("take_picture_begin_time")
    }

    fun reportTakePhotoInterrupted() {
        val beginTime = actionBeginTimes["take_picture_begin_time"] ?: return
        SdkMonitorLogger.report("classroom_courseware_service",
            JSONObject().put("take_photo_result", TAKE_PHOTO_INTERRUPTED),
            null
        )
        actionBeginTimes.remove("take_picture_begin_time")
    }

    /**
     * interface已经上报，以interface需求dt为时间基准
     */
    fun reportPreRtcDuration() {
        // Skipped until the current action's interface has succeeded.
        if (interfaceSuccessTime == 0L) return
        val duration = System.currentTimeMillis() - interfaceSuccessTime
        // Durations over 20 000 ms are dropped; for example, interface success at 1 000 and a call
        // at 25 000 gives 24 000, which is not sent.
        if (duration > TimeUnit.MILLISECONDS.convert(
                20,
                TimeUnit.SECONDS
            )
        ) return // 毛刺数据直接diss
        RoomSdkMonitor.d("$KEY_PRE_RTC_DURATION=$duration")
        SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
            JSONObject().put(KEY_ENTER_TYPE, enterType), JSONObject().put(KEY_PRE_RTC_DURATION,
                duration))
    }

    /**
     * interface已经上报，以interface需求dt为时间基准
     */
    fun reportPreCoursewareDuration() {
        // Same base time and 20 000 ms cap as reportPreRtcDuration, under a different key.
        if (interfaceSuccessTime == 0L) return
        val duration = System.currentTimeMillis() - interfaceSuccessTime
        if (duration > TimeUnit.MILLISECONDS.convert(
                20,
                TimeUnit.SECONDS
            )
        ) return // 毛刺数据直接diss
        RoomSdkMonitor.d("$KEY_PRE_COURSEWARE_DURATION=$duration")
        SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
            JSONObject().put(KEY_ENTER_TYPE, enterType), JSONObject().put(KEY_PRE_COURSEWARE_DURATION,
                duration))
    }

    /**
     * interface已经上报，以interface需求dt为时间基准
     */
    fun reportPreCoursewareDuration1() {
        if (interfaceSuccessTime == 0L) return
        val duration = System.currentTimeMillis() - interfaceSuccessTime
        if (duration > TimeUnit.MILLISECONDS.convert(
                20,
                TimeUnit.SECONDS
            )
        ) return // 毛刺数据直接diss
        RoomSdkMonitor.d("$KEY_PRE_COURSEWARE_DURATION1=$duration")
        SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
            JSONObject().put(KEY_ENTER_TYPE, enterType), JSONObject().put(KEY_PRE_COURSEWARE_DURATION1,
                duration))
    }

    /**
     * interface已经上报，以interface需求dt为时间基准
     */
    fun reportPreCoursewareDuration2() {
        if (interfaceSuccessTime == 0L) return
        val duration = System.currentTimeMillis() - interfaceSuccessTime
        if (duration > TimeUnit.MILLISECONDS.convert(
                20,
                TimeUnit.SECONDS
            )
        ) return // 毛刺数据直接diss
        RoomSdkMonitor.d("$KEY_PRE_COURSEWARE_DURATION2=$duration")
        SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
            JSONObject().put(KEY_ENTER_TYPE, enterType), JSONObject().put(KEY_PRE_COURSEWARE_DURATION2,
                duration))
    }

    /**
     * interface已经上报，以interface需求dt为时间基准
     */
    fun reportPreCoursewareDuration3() {
        // Unlike the other pre-courseware reports, this one sends at most once per action:
        // preCoursewareReported is set just before reporting and cleared by resetState. A call
        // dropped by the cap leaves it unset, so a later call can still report.
        if (interfaceSuccessTime == 0L) return
        // 已经上报过，不上报了
        if (preCoursewareReported) {
            return
        }
        val duration = System.currentTimeMillis() - interfaceSuccessTime
        if (duration > TimeUnit.MILLISECONDS.convert(
                20,
                TimeUnit.SECONDS
            )
        ) return // 毛刺数据直接diss
        RoomSdkMonitor.d("$KEY_PRE_COURSEWARE_DURATION3=$duration")
        preCoursewareReported = true
        SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
            JSONObject().put(KEY_ENTER_TYPE, enterType), JSONObject().put(KEY_PRE_COURSEWARE_DURATION3,
                duration))
    }

    /**
     * No 20 s cap here; the time since interface success is sent as it is, tagged with result.
     */
    fun reportPlaybackMessage(result: Int) {
        if (interfaceSuccessTime == 0L) return
        val duration = System.currentTimeMillis() - interfaceSuccessTime
        RoomSdkMonitor.d("playback_message_duration=$duration")
        SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
            JSONObject().put(KEY_PLAY_MESSAGE_RESULT, result),
            JSONObject().put(KEY_PLAY_MESSAGE_DURATION, duration))
    }

    /**
     * Caller-measured duration; only the upper cap is checked, so 0 or negative values are still
     * sent. The two methods below follow the same rule.
     */
    fun reportStaticCoursewareDuration(duration: Long) {
        if (duration > TimeUnit.MILLISECONDS.convert(20, TimeUnit.SECONDS))
            return // 毛刺数据直接diss
        RoomSdkMonitor.d("$KEY_STATIC_COURSEWARE_DURATION=$duration")
        SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
            JSONObject().put(KEY_ENTER_TYPE, enterType),
            JSONObject().put(KEY_STATIC_COURSEWARE_DURATION, duration)
        )
    }

    fun reportInteractiveCoursewareDuration(duration: Long) {
        if (duration > TimeUnit.MILLISECONDS.convert(20, TimeUnit.SECONDS)) return // 毛刺数据直接diss
        RoomSdkMonitor.d("interactive_courseware_duration=$duration")
        SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
            JSONObject().put(KEY_ENTER_TYPE, enterType),
            JSONObject().put("interactive_courseware_duration", duration))
    }

    fun reportRtcDuration(duration: Long) {
        if (duration > TimeUnit.MILLISECONDS.convert(20, TimeUnit.SECONDS))
            return // 毛刺数据直接diss
        RoomSdkMonitor.d("rtc_duration=$duration")
        SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
            JSONObject().put(KEY_ENTER_TYPE, enterType),
            JSONObject().put("rtc_duration", duration)
        )
    }

    /**
     * Runs at most once per action: both guards fail after resetState and the zeroing at the end,
     * so a timeout after completion, or an exit after a finish, does nothing.
     */
    @Synchronized
    private fun finishEnterRoom(isExitRoom: Boolean, timeout: Int = 0) {
        actionBeginTimes["enter_room_action_id"] ?: return
        if (enterRoomStartTime == 0L) return
        if (isExitRoom) {
            // 正常退出直播间的结束
            setStatus(status or STATUS_BACKGROUND)
        }
        val duration = System.currentTimeMillis() - (actionBeginTimes["enter_room_action_id"] ?: 0L)
        val camera = if (teacherCameraOpen) 1 else 0
        // When NetworkUtils.b returns false for the app context, the disconnect bit 0x08 is ORed
        // into the result.
        if (!NetworkUtils.b(ClassroomConfig2.instance.context)) {
            setStatus(status or STATUS_DISCONNECT)
        }
        RoomSdkMonitor.i("enter_room_action_end", Bundle().apply {
                putInt("status", status)
                putLong("duration", duration)
                putInt("api_errno", apiErrno)
                putString("enter_type", enterType)
                putBoolean("is_background", background)
                putString("trace_id", buildTraceId(
                    enterRoomStartTime))
                putInt("timeout", timeout)
                putInt("teacher_camera_state", camera)
        })

        // The result is the remaining mask: 0 means every stage succeeded, and any set bit names a
        // stage that did not, plus the disconnect and background flags.
        SdkMonitorLogger.reportWithCommonFields("classroom_room_service",
            JSONObject().put(KEY_RESULT, status).put(KEY_ENTER_TYPE, enterType).put(KEY_ERROR_CODE,
                    apiErrno).put("teacher_camera_state", camera),
            JSONObject().put(KEY_DURATION, duration)
        )
        // The verbose duration is sent only for a fully successful enter.
        if (status == STATUS_START) {
            SdkMonitorLogger.reportWithCommonFields("classroom_room_duration_service",
                JSONObject().put(KEY_ENTER_TYPE, enterType).put("teacher_camera_state", camera),
                JSONObject().put(KEY_DURATION_VERBOSE, duration)
            )
        }

        // 重置状态
        resetState()
        // Zeroed after resetState because the setStatus(STATUS_INIT) inside it would be ignored
        // once the start time is 0.
        enterRoomStartTime = 0
    }

    private fun refreshSessionId() {
        // Millisecond stamp, so two begins in the same millisecond share an id.
        sessionId = System.currentTimeMillis().toString()
    }

    /**
     * Same mapping as getTraceId: the start stamp as a decimal string, or empty for 0.
     */
    fun buildTraceId(time: Long): String {
        return if (time == 0L) ""
        else time.toString()
    }

    /**
     * Restores every per-action field to its starting value; sessionId, enterDuration and the play
     * timers are kept. Disposing last also runs the stream's doFinally and stops the timer, so
     * neither can finish a later action.
     */
    private fun resetState() {
        interfaceSuccessTime = 0
        apiErrno = 0
        teacherCameraOpen = true
        enterRoomPending = false
        preCoursewareReported = false
        enterType = "none"
        videoPlayStartTime = 0
        coursewareStartTime = 0
        setStatus(STATUS_INIT)
        background = false
        stageSubjects.clear()
        actionBeginTimes.clear()

        enterRoomDisposable?.dispose()
        timeoutDisposable?.dispose()
    }



    fun getLastDurationTime(): Long {
        return lastDurationTime
    }

    @Synchronized
    private fun setStatus(newStatus: Int) {
        RoomSdkMonitor.i("QualityMonitor.setStatus=$newStatus;${enterRoomStartTime}")
        if (enterRoomStartTime == 0L) {
            return
        }
        status = newStatus
    }
}

/*
 * Collects classroom presence statistics and uploads them to the room data API. Player progress
 * callbacks build slices of watched playback. The public report methods launch coroutines on the
 * main scope that update the stored event, upload, role and online state. Heartbeat ticks and the
 * enter, leave and foreground/background events go through handleEvent, which uploads only while
 * the room has been entered; it drains the finished slices and hands them to uploadStatistics on
 * the IO dispatcher. Each upload adds device, permission, volume and RTC details, and the server
 * reply resets the heartbeat interval.
 */
package com.edu.classroom.room.statistics

import android.content.Context
import android.media.AudioManager
import android.os.Message
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionChecker2
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.room.RoomLogger
import com.edu.classroom.rtc.api.RtcState
import edu.drariza.common.ClientType
import edu.drariza.room.RTCStatus
import edu.drariza.room.RoomDataDeviceInfo
import edu.drariza.room.RoomDataEquipmentStatus
import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataOnlineStatusType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataStatusType
import edu.drariza.room.RoomDataUploadRequest
import edu.drariza.room.RoomDataUploadResponse
import edu.drariza.room.RoomDataUploadType
import edu.drariza.room.VideoDuration
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Room-scoped reporter that is also the heartbeat source; its report calls launch on the
 * main-thread scope it delegates to, so its state fields are written there in launch order.
 */
@ClassroomScope
class StatisticsReporter @Inject constructor(
    @Named("room_id") val roomId: String,
    private val playStatusHandler: PlaybackCallback,
    val clientType: ClientType
) : Heartbeat(), RoomDataReporter, CoroutineScope by MainScope() {

    /**
     * Marks the reporter as in the background, which makes onProgress stop recording slices, then
     * reports the switch; that event uploads only once the room has been entered.
     */
    override fun startReporting() {
        RoomLogger.info("statistics_set_background")
        launch {
            assignOnlineStatus(this@StatisticsReporter, RoomDataOnlineStatusType.RoomDataOnlineStatusTypeBackground)
            reportEvent(RoomDataEventType.RoomDataEventTypeSwitchBackground)
            RoomLogger.logEnterBackground()
        }
    }

    /**
     * Marks the reporter as in the foreground again, so onProgress records slices, then reports
     * the switch.
     */
    override fun stopReporting() {
        RoomLogger.info("statistics_set_foreground")
        launch {
            assignOnlineStatus(this@StatisticsReporter, RoomDataOnlineStatusType.RoomDataOnlineStatusTypeForeground)
            reportEvent(RoomDataEventType.RoomDataEventTypeSwitchForeground)
            RoomLogger.logEnterForeground()
        }
    }

    /**
     * Null is ignored; listeners are only appended, so adding the same one twice makes it fill the
     * RTC list twice per upload.
     */
    override fun setRtcStatusListener(listener: RtcStatusListener?) {
        listener ?: return
        listeners.add(listener)
    }

    /**
     * Both steps run in one coroutine, so the stored event type is set before handleEvent decides
     * whether this event leads to an upload.
     */
    override fun reportEvent(type: RoomDataEventType) {
        RoomLogger.info("statistics_set_event_type:${type.ordinal}")
        launch {
            assignEventType(this@StatisticsReporter, type)
            handleEventSuspend(this@StatisticsReporter, type)
        }
    }

    /**
     * Only stores the type; it takes effect on the next upload, when uploadState reads it.
     */
    override fun reportUpload(type: RoomDataUploadType) {
        RoomLogger.info("statistics_set_upload_type:${type.ordinal}")
        launch {
            assignUploadType(this@StatisticsReporter, type)
        }
    }

    /**
     * Only stores the role; the next upload picks it up through uploadState.
     */
    override fun reportRole(type: RoomDataRoleType) {
        RoomLogger.info("statistics_set_role_type:${type.ordinal}")
        launch {
            assignRoleType(this@StatisticsReporter, type)
        }
    }

    //region Data State
    private var enterRoom: Boolean = false
    /**
     * NTP time of the previous upload attempt; it stays 0 until the first one, so buildRequest
     * sends 0 as last_timestamp then.
     */
    private var lastUploadTime: Long = 0
    /**
     * Slice being built from progress callbacks; it is null until a nonzero foreground progress
     * arrives, and again after takeSegments closes it.
     */
    private var currentSegment: UserStateSlice? = null
    private var lastEventType: RoomDataEventType = RoomDataEventType.RoomDataEventTypeUnknown
    private var uploadType: RoomDataUploadType = RoomDataUploadType.RoomDataUploadTypeUnknown
    private var roleType: RoomDataRoleType = RoomDataRoleType.RoomDataRoleTypeUnknown
    /**
     * Starts in the foreground; isBackground reads it to drop progress while backgrounded.
     */
    private var onlineStatus: RoomDataOnlineStatusType = RoomDataOnlineStatusType.RoomDataOnlineStatusTypeForeground
    //endregion

    //region configs
    private val compositeDisposable = CompositeDisposable()
    /**
     * Each listener is handed the same list on every upload to add its RTC statuses to.
     */
    private val listeners = mutableListOf<RtcStatusListener>()
    private var context: Context? = ClassroomConfig2.instance.context
    /**
     * Closed slices waiting for the next upload; onSeek adds to it and an upload empties it.
     */
    private val finishedSegments = mutableListOf<UserStateSlice>()
    /**
     * Raw progress values, sampled for logging only.
     */
    private val progressSubject: PublishSubject<Int> = PublishSubject.create()
    private val progressDisposable: Disposable
    //endregion

    //region internal
    companion object {
        private fun logProgressChange(_it: Int) {
            RoomLogger.info("statistics_onProgress_change:$_it")
        }

        private suspend fun assignEventType(receiver: StatisticsReporter, type: RoomDataEventType) {
            receiver.lastEventType = type
        }

        private fun assignOnlineStatus(
            receiver: StatisticsReporter,
            type: RoomDataOnlineStatusType
        ) {
            receiver.onlineStatus = type
        }

        private fun assignRoleType(receiver: StatisticsReporter, type: RoomDataRoleType) {
            receiver.roleType = type
        }

        private fun assignUploadType(receiver: StatisticsReporter, type: RoomDataUploadType) {
            receiver.uploadType = type
        }

        private suspend fun handleEventSuspend(
            receiver: StatisticsReporter,
            type: RoomDataEventType
        ) {
            receiver.handleEvent(type)
        }


        /**
         * Example: an interval of 60 passes 60000 to setHeartbeatInterval. A null or 0 interval
         * passes 30000, the same value init starts with.
         */
        private fun handleUploadResponse(
            receiver: StatisticsReporter,
            it: RoomDataUploadResponse
        ) {
            // a missing or zero interval falls back to 30 seconds
            val interval = it.interval?.toLong() ?: 30L
            val newInterval = if (interval == 0L) 30L else interval
            receiver.setHeartbeatInterval(newInterval * 1000)
            RoomLogger.info("statistics_upload_room_data_success ${newInterval * 1000}")
        }

        private fun logUploadError(it: Throwable) {
            RoomLogger.error("statistics_upload_room_data_failed", it)
        }

        /**
         * Forwards to the synchronized private upload; uploadState calls it from the IO
         * dispatcher.
         */
        fun uploadWithState(
            receiver: StatisticsReporter,
            eventType: RoomDataEventType,
            uploadType: RoomDataUploadType,
            roleType: RoomDataRoleType,
            onlineType: RoomDataOnlineStatusType,
            userStateList: List<UserStateSlice>
        ) {
            receiver.uploadStatistics(eventType, uploadType, roleType, onlineType, userStateList)
        }
    }
    //endregion


    init {
        // The heartbeat starts at 30000 until the first server reply sets its own interval.
        setHeartbeatInterval(30000L)
        // Forwards playback progress into slice tracking, and treats a completed seek, successful
        // or not, as the end of the current slice.
        val playerListener = object : PlayerListenerStub() {
            override fun onProgress(current: Int) {
                this@StatisticsReporter.onProgress(current)
            }

            override fun onSeekComplete(success: Boolean, position: Long) {
                onSeek()
            }
        }
        playStatusHandler.onStart(playerListener)
        // sample emits at most the latest value per 2-second window, so progress logging stays
        // sparse while every value still reaches slice tracking.
        progressDisposable = progressSubject.sample(2, TimeUnit.SECONDS)
            .subscribe(::logProgressChange)
    }

    /**
     * Synchronized so that uploads started from separate coroutines build and stamp their requests
     * one at a time, since they share lastUploadTime.
     */
    @Synchronized
    private fun uploadStatistics(
        eventType: RoomDataEventType,
        uploadType: RoomDataUploadType,
        roleType: RoomDataRoleType,
        onlineStatus: RoomDataOnlineStatusType,
        userStateList: List<UserStateSlice>
    ) {
        // Starts empty and relies on each listener to add its statuses; with no listeners an empty
        // list is sent.
        val rtcStatus = mutableListOf<RTCStatus>()
        for (listener in listeners) {
            listener.onRtcStatus(rtcStatus)
        }
        var audioStatus = RoomDataStatusType.RoomDataStatusTypeDisable
        // A checker result of 0 counts as granted, so the status is Enable only then.
        if (PermissionChecker2.checkPermission(context, "android.permission.RECORD_AUDIO") == 0
        ) {
            audioStatus = RoomDataStatusType.RoomDataStatusTypeEnable
        }
        var cameraStatus = RoomDataStatusType.RoomDataStatusTypeDisable
        if (PermissionChecker2.checkPermission(context, "android.permission.CAMERA") == 0
        ) {
            cameraStatus = RoomDataStatusType.RoomDataStatusTypeEnable
        }


        val videoDurationList = toVideoDurations(userStateList)
        RoomLogger.info("statistics_upload_video_duration: ${durationsToString(videoDurationList)}")

        // -1 is sent when there is no context or no audio service, or when reading the volume
        // throws.
        var uploadSystemVolumePercent = -1
        val audioManager =
            context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioManager != null) {
            try {
                val streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                // Example: volume 7 with a maximum of 15 gives 7 / 15 * 100 = 46.67, which
                // truncates to 46.
                uploadSystemVolumePercent = (
                    audioManager.getStreamVolume(
                        AudioManager.STREAM_MUSIC
                    ) / streamMaxVolume.toFloat() * 100.0f
                    ).toInt()
            } catch (e: Exception) {
                RoomLogger.error("statistics_get_volume_error: ${e.stackTrace}")
            }
        }
        // The same volume percent fills the first two equipment fields; the device info is read
        // from RtcState at upload time.
        val builder = buildRequest(
            uploadType, roleType, eventType,
            RoomDataEquipmentStatus(
                uploadSystemVolumePercent,
                uploadSystemVolumePercent,
                audioStatus,
                cameraStatus,
                RoomDataDeviceInfo.Builder()
                    .network_delay(RtcState.getMode())
                    .cpu_total_usage(RtcState.getRatioBalance())
                    .tx_packet_loss_rate(RtcState.getGain())
                    .rx_packet_loss_rate(RtcState.getRate())
                    .network_performance(RtcState.getLevel())
                    .build()
            ),
            onlineStatus, videoDurationList, rtcStatus
        )
        // buildRequest has already copied the previous value into last_timestamp, so the request
        // carries the prior upload time while this field moves on. It is advanced before the check
        // below, so a rejected call still updates it.
        lastUploadTime = NtpClock.now()
        // With no earlier upload time, only EnterRoom is sent; other events in that state are
        // logged and dropped, even though their slices were already taken.
        if (builder.last_timestamp <= 0 && eventType != RoomDataEventType.RoomDataEventTypeEnterRoom) {
            RoomLogger.error("statistics_upload_room_data_param_error $eventType")
            return
        }
        // Runs on the schedulers chosen by applySchedulers. Success resets the heartbeat interval;
        // failure is only logged, with no retry here.
        val disposable = IUpdateRoomDataApi.provider.get().uploadRoomData(builder.build())
            .applySchedulers()
            .subscribe(
                { handleUploadResponse(this, it) },
                { logUploadError(it) }
            )
        compositeDisposable.add(disposable)
    }

    /**
     * Each heartbeat tick goes through reportEvent, so it uploads only while enterRoom is true.
     */
    override fun onHeartbeat(msg: Message?) {
        RoomLogger.info("statistics_handle_heartbeat")
        reportEvent(RoomDataEventType.RoomDataEventTypeHeartbeat)
    }

    /**
     * Every value reaches the log sampler, but 0 and any value arriving in the background never
     * start or extend a slice. The first accepted value opens a slice with its NTP start time, and
     * later values move its state forward.
     */
    fun onProgress(current: Int) {
        progressSubject.onNext(current)
        if (current == 0) {
            return
        }
        if (isBackground()) {
            return
        }
        if (currentSegment == null) {
            currentSegment = UserStateSlice(current, NtpClock.now())
            return
        }
        currentSegment?.setState(current)
    }

    /**
     * Null gives an empty list. Example: a slice that started at 1000 with state 5000 and NTP
     * times 200 and 3200 gives start 1000, end 5000, duration 4000 and stay 3000.
     */
    private fun toVideoDurations(list: List<UserStateSlice>?): List<VideoDuration> {
        val videoDurations = mutableListOf<VideoDuration>()
        if (list == null) {
            return videoDurations
        }
        for (userStateSlice in list) {
            val videoDuration = VideoDuration(
                userStateSlice.getVideoStartTime(),
                userStateSlice.getState(),
                userStateSlice.getState() - userStateSlice.getVideoStartTime(),
                (userStateSlice.getNtpTime() - userStateSlice.getNtpStartTime()).toInt()
            )
            videoDurations.add(videoDuration)
        }
        return videoDurations
    }

    /**
     * Log form is the count followed by one brace group per entry, or the null and empty markers.
     */
    private fun durationsToString(durationList: List<VideoDuration>?): String {
        if (durationList == null) {
            return "null"
        }
        if (durationList.isEmpty()) {
            return "empty"
        }
        val stringBuilder = StringBuffer().append(durationList.size)
        for (videoDuration in durationList) {
            stringBuilder.append(
                " {" + videoDuration.start_pos + " " + videoDuration.end_pos + " " +
                    videoDuration.duration + " " + videoDuration.stay_duration + "}"
            )
        }
        return stringBuilder.toString()
    }

    /**
     * Reads each state field and takes the slices on the calling main thread before switching to
     * IO, so later report calls cannot change what this upload sends.
     */
    private suspend fun uploadState(eventType: RoomDataEventType) {
        val currentEventType = RoomDataEventType.fromValue(eventType.value)
        val currentUploadType = RoomDataUploadType.fromValue(uploadType.value)
        val currentRoleType = RoomDataRoleType.fromValue(roleType.value)
        val currentOnlineStatus = RoomDataOnlineStatusType.fromValue(onlineStatus.value)
        // clean = true hands over a copy and empties finishedSegments, so each slice is sent once.
        val userStateList = takeSegments(true)
        withContext(Dispatchers.IO) {
            uploadWithState(
                this@StatisticsReporter,
                currentEventType,
                currentUploadType,
                currentRoleType,
                currentOnlineStatus,
                userStateList
            )
        }
    }

    private fun isBackground(): Boolean {
        return onlineStatus == RoomDataOnlineStatusType.RoomDataOnlineStatusTypeBackground
    }

    override fun flush() {
        RoomLogger.info("statistics_destroy")
        stop()
    }

    /**
     * Acts as a small state machine on enterRoom. EnterRoom uploads only on the first entry.
     * LeaveRoom uploads only when entered and stops the heartbeat first. Heartbeat and the
     * foreground/background switches upload only while entered, and other types do nothing.
     * Example: two EnterRoom events give one upload.
     */
    private suspend fun handleEvent(roomDataEventType: RoomDataEventType) {
        RoomLogger.info("statistics >>> roomDataEventType current type: ${roomDataEventType.value} , current enterRoom value : $enterRoom")
        when (roomDataEventType) {
            RoomDataEventType.RoomDataEventTypeHeartbeat, RoomDataEventType.RoomDataEventTypeSwitchForeground, RoomDataEventType.RoomDataEventTypeSwitchBackground -> {
                if (enterRoom) {
                    updateHeartbeatTimeStamp()
                    uploadState(roomDataEventType)
                }
            }
            RoomDataEventType.RoomDataEventTypeEnterRoom -> {
                if (!enterRoom) {
                    enterRoom = true
                    updateHeartbeatTimeStamp()
                    uploadState(roomDataEventType)
                }
            }
            RoomDataEventType.RoomDataEventTypeLeaveRoom -> {
                if (enterRoom) {
                    enterRoom = false
                    stopHeartbeat()
                    uploadState(roomDataEventType)
                }
            }
            else -> {
                // NOOP
            }
        }

    }

    /**
     * Closes the current slice so that playback after the seek starts a new one; finished slices
     * are kept until the next upload.
     */
    fun onSeek() {
        RoomLogger.info("statistics_onSeek")
        takeSegments(clean = false)
    }

    private fun takeSegments(clean: Boolean): List<UserStateSlice> {
        // A slice without an NTP end time gets one now, so its stay duration can be computed.
        if (currentSegment?.hasNtpTime() == false) {
            currentSegment?.syncNtpTime()
        }
        // Elvis binds before the comparison, so a missing slice counts as 0; a slice whose state
        // is 0 or below is dropped rather than kept.
        if (currentSegment?.getState() ?: 0 > 0) {
            currentSegment?.also {
                finishedSegments.add(it)
            }
        }
        currentSegment = null
        return if (clean) {
            val list = ArrayList(finishedSegments)
            finishedSegments.clear()
            list
        } else {
            // Returns the live list itself, which onSeek ignores.
            finishedSegments
        }
    }

    /**
     * last_timestamp is the previous upload time and current_timestamp is now; the user id is read
     * from the global config on each call.
     */
    fun buildRequest(
        uploadType: RoomDataUploadType, roleType: RoomDataRoleType, eventType: RoomDataEventType,
        roomDataEquipmentStatus: RoomDataEquipmentStatus, onlineType: RoomDataOnlineStatusType,
        videoDuration: List<VideoDuration>, rtcStatusList: List<RTCStatus>
    ): RoomDataUploadRequest.Builder {
        val builder = RoomDataUploadRequest.Builder()
        builder.room_id = roomId
        builder.user_id = ClassroomConfig2.instance.accountInfo.userId()
        builder.upload_type = uploadType
        builder.user_role = roleType
        builder.event_type = eventType
        builder.current_timestamp = NtpClock.now()
        builder.last_timestamp = lastUploadTime
        builder.equipment_status = roomDataEquipmentStatus
        builder.online_status = onlineType
        builder.client_type = clientType
        builder.video_duration_list = videoDuration
        builder.rtc_status_list = rtcStatusList
        return builder
    }
}

/*
 * Holds, per room, the user streams to pull, plus an ext map and a camera whitelist, and turns
 * them into mute flags sent through RtcApi's publishStream (audio) and unpublishStream (video).
 * Update methods do nothing unless the enabled flag is set; otherwise they post a task to the main
 * looper that edits the maps, sends flags and, for most of them, republishes a merged snapshot
 * into a LiveData. Join, leave and state-change callbacks look a uid up in the order teacher,
 * whitelist, ext, room map and derive mute flags from that entry. The action classes in this
 * package read and edit these internal maps directly.
 */
package com.edu.aperture

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.RtcStreamController
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.ClassroomPrefs
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.rtc.api.RoomHandler
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.rtc.api.RtcState
import com.edu.classroom.rtc.api.UserStream
import javax.inject.Inject

/**
 * Keeps the streams to pull per room and syncs their mute state to the RTC engine.
 */
class ApertureStreamManager @Inject constructor(val rtcManager: RtcApi) :
    RtcStreamController, RoomHandler {
    /**
     * Set by updateTeacherStream, re-added to a room's map when that map is cleared, and checked
     * first in the user callbacks.
     */
    internal var teacherStream: UserStream? = null
    /**
     * When true, syncRoomStreams mutes that media kind for every stream it handles, whatever the
     * stream's pull flag says.
     */
    private var mAudioDisabled = false
    private var mVideoDisabled = false

    //房间内全部的流
    internal val roomUserStreams = HashMap<String, HashMap<String, UserStream>>()

    //全部都要拉的流
    internal val extStreams = HashMap<String, UserStream>()
    //摄像头白名单内的流
    internal val mCameraStreamWhiteList = HashMap<String, UserStream>()

    /**
     * Every runIfValid task is posted here, so update methods return before their work runs, and
     * the tasks run in posting order.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * postRoomStreams assigns value directly, which LiveData allows only on the main thread.
     */
    private val roomStreams = MutableLiveData<HashMap<String, HashMap<String, UserStream>>>()
    private val mRoomStreams: LiveData<HashMap<String, HashMap<String, UserStream>>> = roomStreams

    //调试接口关闭白名单功能
    private var enabled = false

    /**
     * The flag comes from the debug preference only when appProperty.debuggable; otherwise the
     * business config value is used directly, so a saved override never applies outside that mode.
     */
    init {
        enabled = if (ClassroomConfig2.instance.appProperty.debuggable) {
            val prefs = ClassroomPrefs.getSharedPreferences(ClassroomConfig2.instance.context)
            prefs.getBoolean(
                "rtc_valid_stream_enable",
                ClassroomConfig2.instance.businessConfig.rtcConfig.isVideoEnabled
            )
        } else {
            ClassroomConfig2.instance.businessConfig.rtcConfig.isVideoEnabled
        }

        // Registration makes this instance receive engine callbacks; the first post gives the
        // LiveData an empty map as its starting value.
        rtcManager.registerRoomHandler(this)
        postRoomStreams()
    }

    /**
     * 切换有效流的调试接口
     */
    override fun setStreamEnabled(valid: Boolean) {
        // The preference is written only on a real change in debuggable builds, so a later init
        // reads it back; elsewhere the new value lasts only for this instance.
        if (enabled != valid && ClassroomConfig2.instance.appProperty.debuggable) {
            val prefs = ClassroomPrefs.getSharedPreferences(ClassroomConfig2.instance.context)
            prefs.edit().putBoolean("rtc_valid_stream_enable", valid).apply()
        }
        enabled = valid
    }

    /**
     * 摄像头摄像头list更新，且需要拉最新的流
     */
    override fun updateStreams(
        userStreams: List<UserStream>,
        roomid: String,
        clearBefore: Boolean
    ) {
        // Skipped entirely when disabled, otherwise deferred to the main looper.
        runIfValid {
            if (clearBefore) {
                // A room with no map yet is untouched here, so the teacher is not added to it;
                // getOrCreateRoomStreams below then creates it empty.
                roomUserStreams[roomid]?.clear()
                teacherStream?.let {
                    roomUserStreams[roomid]?.put(it.uid, it)
                }
            }
            val streams = getOrCreateRoomStreams(roomid)
            // A uid repeated in the list keeps its last entry; uids already in the map but absent
            // from the list stay unless clearBefore removed them.
            for (pb in userStreams) {
                streams[pb.uid] = pb
            }
            ApertureLogger.d("updateUserStreamList : $roomUserStreams")
            // Sync runs before the post, so the engine gets flags for the merged map before
            // observers see it.
            syncRoomStreams(roomid)
            postRoomStreams()
        }
    }

    /**
     * Whether stream filtering is enabled.
     */
    override fun isStreaming(): Boolean {
        return enabled
    }

    /**
     * Publishes all room streams, with the ext streams under the empty key.
     */
    internal fun postRoomStreams(): Unit {
        // The previous map instance is cleared and refilled, so observers receive the same object
        // each time; inner room maps go in by reference, so later edits to them show through.
        val map = roomStreams.value ?: HashMap()
        map.clear()
        map.putAll(roomUserStreams)
        if (extStreams.isNotEmpty()) {
            // Example: roomUserStreams {r1: {a}} with extStreams {t} yields {r1: {a}, "": {t}};
            // with no ext streams only r1 appears.
            map[""] = extStreams
        }
        roomStreams.value = map
    }



    /**
     * Post a task on main thread.
     */
    private fun runIfValid(method: () -> Unit) {
        // A task made while disabled is dropped, not queued, so enabling later does not replay it.
        if (!enabled) {
            return
        }
        mainHandler.post {
            method.invoke()
        }
    }

    /**
     * 以 rtc sdk 拿到的流为准， 并进行人工过滤修改
     *
     * 1. publish & unpublish 结果如果不在FSM中，去掉
     * 2. FSM中拉的流在 RTC sdk 的流中找不到，拉上此流
     */
    internal fun syncRoomStreams(roomId: String) {
        // First pass covers every stream the engine reports; a null result skips it and only the
        // room-map pass runs.
        val rtcInputStreamHash = rtcManager.getStreams(roomId)
        rtcInputStreamHash?.let {
            for (inputStreamId in it.keys) {
                // Whitelist beats ext, which beats the room map, so a whitelisted entry's flags
                // win over a room entry with the same uid.
                val fsmUser =
                    (mCameraStreamWhiteList[inputStreamId] ?: extStreams[inputStreamId])
                        ?:getOrCreateRoomStreams(roomId)[inputStreamId]
                // The engine's own entry is used only for logging.
                val user = rtcInputStreamHash[inputStreamId]
                logUserStateCheck(fsmUser, user)

                // Example: a known uid with isPullAudio true and isPullVideo false sends
                // publishStream with mute false and unpublishStream with mute true; if
                // mAudioDisabled were true, audio mute would become true as well.
                if (fsmUser != null) {
                    // fsm user pull stream and not in mediaDisable
                    val pubAudio = fsmUser.isPullAudio && !mAudioDisabled
                    val pubVideo = fsmUser.isPullVideo && !mVideoDisabled
                    rtcManager.publishStream(roomId, inputStreamId, !pubAudio)
                    rtcManager.unpublishStream(roomId, inputStreamId, !pubVideo)
                } else {
                    // Engine streams that none of the maps know get both flags set to true.
                    rtcManager.publishStream(roomId, inputStreamId, true)
                    rtcManager.unpublishStream(roomId, inputStreamId, true)
                }
            }
        }
        // Second pass covers the room map, including users the engine does not list; whitelist and
        // ext entries get the same flags as in the first pass, so uids the engine knows may be
        // sent twice.
        val users: Collection<UserStream> = getOrCreateRoomStreams(roomId).values
        for (user in users) {
            val fsmUser = mCameraStreamWhiteList[user.uid] ?: extStreams[user.uid]
            if (fsmUser != null) {
                // fsm user pull stream and not in mediaDisable
                val pubAudio = fsmUser.isPullAudio && !mAudioDisabled
                val pubVideo = fsmUser.isPullVideo && !mVideoDisabled
                rtcManager.publishStream(roomId, user.uid, !pubAudio)
                rtcManager.unpublishStream(roomId, user.uid, !pubVideo)
            } else {
                // getStreams is queried again for each such user instead of reusing the first
                // pass's result.
                val rtcUser = rtcManager.getStreams(roomId)?.let {
                    it[user.uid]
                }
                logUserStateCheck(user, rtcUser)
                // Room-only users the engine already reports got these same flags in the first
                // pass, so only ones missing from the engine are sent here.
                if (rtcUser == null) {
                    // fsm user pull stream and not in mediaDisable
                    val pubAudio = user.isPullAudio && !mAudioDisabled
                    val pubVideo = user.isPullVideo && !mVideoDisabled
                    rtcManager.publishStream(roomId, user.uid, !pubAudio)
                    rtcManager.unpublishStream(roomId, user.uid, !pubVideo)
                }
            }
        }
    }

    /**
     * log 当前 FSM 和拓扑的 stream info
     */
    private fun logUserStateCheck(fsmUser: UserStream?, rtcUser: UserStream?) {
        // Absent streams are logged as the string "null".
        ApertureLogger.i(
            "valid_manager_check_user_state",
            Bundle().apply {
                putString("fsm_user", fsmUser.toString())
                putString("rtc_user", rtcUser.toString())
            }
        )
    }

    /**
     * Flags are sent straight from the stream, without the audio/video-disabled checks
     * syncRoomStreams applies; the ext map is published under the empty key.
     */
    override fun updateExtStream(userStream: UserStream, roomId: String) {
        runIfValid {
            extStreams[userStream.uid] = userStream
            ApertureLogger.d("addExtStream : $extStreams")
            rtcManager.publishStream(
                roomId = roomId,
                streamId = userStream.uid,
                mute = !userStream.isPullAudio
            )
            rtcManager.unpublishStream(
                roomId = roomId,
                streamId = userStream.uid,
                mute = !userStream.isPullVideo
            )
            postRoomStreams()
        }
    }

    /**
     * Replaces one uid's room entry and sends only that uid's flags, without a full sync.
     */
    override fun updateStreamById(userStream: UserStream, roomId: String) {
        runIfValid {
            getOrCreateRoomStreams(roomId)[userStream.uid] = userStream
            ApertureLogger.i("addUserStream : $roomUserStreams")
            rtcManager.publishStream(
                roomId = roomId,
                streamId = userStream.uid,
                mute = !userStream.isPullAudio
            )
            rtcManager.unpublishStream(
                roomId = roomId,
                streamId = userStream.uid,
                mute = !userStream.isPullVideo
            )
            postRoomStreams()
        }

    }

    /**
     * Stores the teacher stream in the room and in the ext streams.
     */
    override fun updateTeacherStream(teacherStream: UserStream, roomId: String) {
        // Unlike the other updates this does not call postRoomStreams, so observers see the
        // teacher only at the next post.
        runIfValid {
            this.teacherStream = teacherStream
            ApertureLogger.i("updateTeacherStream : $teacherStream")
            getOrCreateRoomStreams(roomId)[teacherStream.uid] = teacherStream
            rtcManager.publishStream(
                roomId = roomId,
                streamId = teacherStream.uid,
                mute = !teacherStream.isPullAudio
            )
            rtcManager.unpublishStream(
                roomId = roomId,
                streamId = teacherStream.uid,
                mute = !teacherStream.isPullVideo
            )
            // Stored in extStreams as well, so syncs find it there before the room map, and it
            // stays published under the empty key.
            extStreams[teacherStream.uid] = teacherStream
        }
    }

    /**
     * 摄像头静音流回调
     */
    override fun onUserStateChanged(roomId: String, uid: String?) {
        // Callbacks check the flag themselves and run on the calling thread, not through the
        // main-looper post.
        if (!isStreaming() || uid == null) {
            return
        }
        // Lookup order is teacher, whitelist, ext, room map; a uid found nowhere yields null.
        val fsmUser: UserStream? = when {
            uid == teacherStream?.uid -> {
                teacherStream
            }
            mCameraStreamWhiteList[uid] != null -> {
                mCameraStreamWhiteList[uid]
            }
            extStreams[uid] != null -> {
                extStreams[uid]
            }
            getOrCreateRoomStreams(roomId)[uid] != null -> {
                getOrCreateRoomStreams(roomId)[uid]
            }
            else -> {
                null
            }
        }
        // An unknown uid or isPullAudio false gives mute true; only the audio flag is sent here.
        val muteRemoteAudio = !(fsmUser?.isPullAudio ?: false)
        rtcManager.publishStream(roomId, uid, muteRemoteAudio)
    }

    /**
     * 摄像头用户加入包括用户重新摄像头流静音
     */
    override fun onUserJoined(roomId: String, uid: String?) {
        if (!isStreaming() || uid == null) {
            return
        }
        val fsmUser: UserStream? = when {
            uid == teacherStream?.uid -> {
                teacherStream
            }
            mCameraStreamWhiteList[uid] != null -> {
                mCameraStreamWhiteList[uid]
            }
            extStreams[uid] != null -> {
                extStreams[uid]
            }
            getOrCreateRoomStreams(roomId)[uid] != null -> {
                getOrCreateRoomStreams(roomId)[uid]
            }
            else -> {
                null
            }
        }

        // Example: a found uid with isPullAudio true and isPullVideo false gets audio mute false
        // and video mute true; an unknown uid gets true for both.
        val enableRemoteAudio = fsmUser?.isPullAudio ?: false
        rtcManager.publishStream(roomId, uid, !enableRemoteAudio)

        val enableRemoteVideo = fsmUser?.isPullVideo ?: false
        rtcManager.unpublishStream(roomId, uid, !enableRemoteVideo)
    }

    /**
     * 摄像头用户退出
     */
    override fun onUserLeft(roomId: String, uid: String?) {
        if (!isStreaming() || uid == null){

            return
        }

        val fsmUser: UserStream? = when {
            uid == teacherStream?.uid -> {
                teacherStream
            }
            mCameraStreamWhiteList[uid] != null -> {
                mCameraStreamWhiteList[uid]
            }
            extStreams[uid] != null -> {
                extStreams[uid]
            }
            getOrCreateRoomStreams(roomId)[uid] != null -> {
                getOrCreateRoomStreams(roomId)[uid]
            }
            else -> {
                null
            }
        }
        // Only the video flag is sent on leave; the audio state is left as it was.
        val enableRemoteVideo = fsmUser?.isPullVideo ?: false
        rtcManager.unpublishStream(roomId, uid, !enableRemoteVideo)
    }

    override fun onRoomJoined() {
    }

    override fun onRoomNotify(roomId: String, stats: IClassroomOnerEngineHandler.RtcStats?) {
        // A null stats object leaves RtcState untouched.
        super.onRoomNotify(roomId, stats)
        stats?.let {
            RtcState.apply(
                it.lastmileDelay,
                it.cpuTotalUsage,
                it.txPacketLossRate,
                it.rxPacketLossRate
            )
        }
    }

    override fun onRoomDestroyed() { }

    /**
     * Even read-only lookups, as in the callbacks, store an empty map for a new room id in
     * roomUserStreams.
     */
    internal fun getOrCreateRoomStreams(roomId:String): HashMap<String, UserStream> {
        var streams = roomUserStreams[roomId]
        if (streams == null) {
            streams = HashMap()
            roomUserStreams[roomId] = streams
        }
        return streams
    }
}

/*
 * Runs a real-time audio/video engine for one classroom. When a live room is entered, it creates
 * the engine, applies the room's stream settings, joins the main room and any deputy rooms, and
 * then starts or stops publishing as the observed microphone and camera state changes. Engine
 * callbacks arrive through engineHandler, which updates a per-uid RtcViewState cache and feeds
 * LiveData for online uids, per-room client roles, the loudest uid and stream states; room and RTC
 * events are fanned out to registered handlers and callbacks. The mutable set and map held by
 * LiveData are changed only through runOnMainThread. Before onRoomEntered, and after release, the
 * engine is null, so most calls quietly do nothing.
 */
package com.edu.classroom.rtc.manager

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.RtcStatusHelper
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import com.edu.classroom.room.RoomSyncCallbacks
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.room.statistics.RoomDataReporter
import com.edu.classroom.room.statistics.RtcStatusListener
import com.edu.classroom.rtc.api.ClassroomOnerStrategy
import com.edu.classroom.rtc.api.RoomHandler
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.rtc.api.RtcApiLogger
import com.edu.classroom.rtc.api.RtcCallback
import com.edu.classroom.rtc.api.RtcLog
import com.edu.classroom.rtc.api.RtcViewState
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.rtc.api.RtcVideoConfig
import com.edu.classroom.rtc.api.TimelineLogger
import com.edu.classroom.rtc.api.engine.RtcEngineApi
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.rtc.api.entity.StreamState
import com.edu.classroom.rtc.api.listener.RtcInitListener
import com.edu.classroom.rtc.manager.engine.MetadataRtcEngine
import com.edu.classroom.rtc.manager.engine.RtcEngineCallbacks
import com.edu.classroom.user.api.RoomUserController
import com.edu.classroom.user.api.UserStateStore
import com.edu.classroom.user.api.isCameraActive
import com.edu.classroom.user.api.isMicActive
import edu.drariza.common.ClientType
import edu.drariza.common.DualStreamConfig
import edu.drariza.common.ModeStreamConfig
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcConfig
import edu.drariza.common.RtcEquipment
import edu.drariza.common.StepStreamConfig
import edu.drariza.common.StreamConfig
import edu.drariza.common.StreamConfigV2
import edu.drariza.common.StreamResolutionConfig
import edu.drariza.common.UserPerformanceMode
import edu.drariza.room.RTCRole
import edu.drariza.room.RTCStatus
import edu.drariza.student.list.StatusType
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext

/**
 * Lives for one classroom scope and takes the room id, client type, user controller and data
 * reporter. It serves as the RtcApi for callers, a room lifecycle and RTC status listener, and a
 * coroutine scope whose context is a MainScope, so launch runs on the main dispatcher.
 */
@ClassroomScope
internal open class RtcManager @Inject constructor(
    @Named("room_id") val roomId: String,
    private val clientType: ClientType,
    val userInfoManager: RoomUserController,
    private val roomEnvStatisticsManager: RoomDataReporter
) : RtcStatusListener,
    RoomSyncCallbacks,
    RtcApi,
    CoroutineScope {

    /**
     * Set from step_configs in applyStreamConfigs whenever a step stream config is supplied.
     */
    private var streamConfigSteps: List<StreamConfigV2>? = null
    /**
     * Dual stream config taken from the room's rtc config in onRoomEntered and exposed through
     * dualStreamConfig.
     */
    private var streamConfigOfRoom: DualStreamConfig? = null
    /**
     * Becomes true once checkTheRtcByEquipment calls startPublish; cleared when both mic and
     * camera turn inactive, or by release. While it is true and the engine's current room matches,
     * later equipment changes only toggle mute instead of publishing again.
     */
    private var publishedBefore = false
    /**
     * Handed to the engine only inside createRtcEngine, so a listener registered after the engine
     * exists is stored here but not passed on.
     */
    private var rtcStateListener: RtcApi.StateCallback? = null
    /**
     * Last profile given to setLogLevel; restoreVideoProfile reapplies it through setVideoEffect
     * when the app returns to the foreground.
     */
    private var videoProfile = 0
    private var joinedRoom = false
    /**
     * Set by setLogLevel and cleared by reset; it decides whether background and foreground
     * transitions reset and restore the video profile.
     */
    private var videoProfileSet = false
    /**
     * Width and height of the last encoder config actually sent to the engine; passed along with
     * local video stats into the local user's RtcViewState.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Notified as the last step of a successful setupRoom.
     */
    private var rtcInitListener: RtcInitListener? = null

    @Volatile
    var rtcEngine: RtcEngineApi? = null
        private set

    /**
     * Set by setAlwaysBroadcast. Its inverse is passed as the last argument of startPublish and
     * stopPublish, and it also picks the role reported for the fallback stream config.
     */
    private var alwaysBroadcast = false
    /**
     * True between onAppBackground and onAppForeground; unforced mute calls are suppressed while
     * it is set, and publishing starts with no media.
     */
    private var inBackground = false
    /**
     * Raised when the mic or camera turns on while the app is in the background; cleared at the
     * end of onAppForeground.
     */
    private var needForceRestart = false
    /**
     * True when the live room lists deputy rooms. It creates a multi-room engine and makes
     * onRtcStatus report one entry per known room.
     */
    private var hasDeputy = false
    /**
     * Null until the first equipment update. Afterwards it holds the last mic or camera state, so
     * mute calls go to the engine only when that state changes.
     */
    private var lastAudioEnable: Boolean? = null
    private var lastVideoEnable: Boolean? = null
    /**
     * Last seen has_auth of the mic and camera. Only a false to true transition promotes the user
     * to broadcaster and restarts local audio.
     */
    private var hasAudioAuth = false
    private var hasVideoAuth = false
    /**
     * Default room stream config after applyStreamConfigs, or null when the room has none; null
     * together with a null resolutionConfig triggers the 320x240 fallback.
     */
    private var currentStreamConfig: StreamConfigV2? = null
    /**
     * Last encoder config sent to the engine. setVideoResolutionInternal skips the engine call
     * when the new values build an equal config.
     */
    private var lastStreamConfig: StreamConfigV2? = null
    /**
     * While non-null, applyStreamConfigs applies neither the room default config nor the fallback
     * resolution.
     */
    private var resolutionConfig: StreamConfigV2? = null

    private val coroutineScope = MainScope()
    private val TAG = "edu_drariza_${RtcManager::class.java.simpleName}"
    /**
     * Read once at construction. The local user's entry in remoteUsers is keyed by this id, and
     * the subscription updates skip it.
     */
    private val currentUid: String = ClassroomConfig2.instance.accountInfo.userId()
    /**
     * RtcViewState per uid, created on demand by getRemoteUser for remote users and the local user
     * alike; cleared by release.
     */
    private val remoteUsers: MutableMap<String, RtcViewState> = LinkedHashMap()
    private val roomHandlers = ArrayList<RoomHandler>()
    /**
     * Posted by sendMediaBatch; it holds an empty string when no speaker has a positive value.
     */
    private val loudestUidLive by lazy { MutableLiveData<String>() }
    /**
     * Latest audio stream state paired with the engine's error code; unknown state values are
     * never posted.
     */
    private val audioStreamStateLive = MutableLiveData<Pair<StreamState, Int>>()
    /**
     * Latest video stream state paired with the engine's error code.
     */
    private val videoStreamStateLive = MutableLiveData<Pair<StreamState, Int>>()
    /**
     * Local audio toggle used by setMute; it starts true.
     */
    private var localAudioEnabled = true
    /**
     * Mirrors the last setVideoEnabledFor call: Disable when false, Enable otherwise.
     */
    private var statusType: StatusType = StatusType.StatusTypeEnable
    /**
     * Stream config per performance mode, filled in applyStreamConfigs; a later entry for the same
     * mode overwrites an earlier one.
     */
    private var modeStreamConfigs = HashMap<UserPerformanceMode, StreamConfig>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var listenerDispatcher = ListenerDispatcher()
    /**
     * Room id to uid to subscribed flag, for explicit per-user video subscriptions; it lets
     * repeated requests skip the engine. Any all-users call clears the whole map, and a user's
     * entry is dropped when they join or go offline.
     */
    private var remoteVideoSubscriptions = HashMap<String, HashMap<String, Boolean>>()
    /**
     * Audio counterpart of remoteVideoSubscriptions, with the same clearing rules.
     */
    private var remoteAudioSubscriptions = HashMap<String, HashMap<String, Boolean>>()
    /**
     * Equipment to rule map posted from onRoomEntered and exposed read-only as equipmentRules.
     */
    private val rtcEquipmentRules = MutableLiveData<Map<RtcEquipment, RtcConfRule>>()
    private val rtcEquipmentRulesLive: LiveData<Map<RtcEquipment, RtcConfRule>> = rtcEquipmentRules
    /**
     * Room id to uid to volume, recorded by subscribeStream and replayed when that user joins
     * again.
     */
    private var remoteVolumes = HashMap<String, HashMap<String, Int>>()
    /**
     * When false, equipment updates stop after setting the client role, and onAppForeground stops
     * before touching mute.
     */
    private var localPublishEnabled = true
    /**
     * Registered with observeForever in setupRoom and removed in release; each user-state update
     * re-evaluates role and publishing.
     */
    private val equipmentObserver = Observer<UserStateStore> { equipment ->
        RtcLog.info("checkTheRtcByEquipment --->1")
        checkTheRtcByEquipment(equipment)
    }
    /**
     * Teacher id from the room info, used to give the teacher's stream high priority when the
     * settings ask for it.
     */
    private var teacherId = ""
    /**
     * Deputy room configs added in onRoomEntered, passed to the engine constructor and joined in
     * setupRoom. Being a set, equal configs are kept once; release does not empty it.
     */
    var rtcConfigs = HashSet<RtcConfig>()
        private set

    init {
        RtcLog.info("init  hashcode ${hashCode()}")
    }

    /**
     * Callback object given to the engine. Each method's log text names the engine event it
     * handles, and each body shows how that event changes local state.
     */
    private val engineHandler = object : RtcEngineCallbacks {

        override fun sendMediaBatch(
            speakers: Array<IClassroomOnerEngineHandler.RemoteUserStats>?,
            totalVolume: Int
        ) {
            // Tracks the largest streamIndex among non-null entries and also stores each entry's
            // value as that user's zoomLevel. The strict comparison keeps the first of equal
            // values, so 3, 7, 7 gives the uid of the first 7. A null array, or all values at 0,
            // leaves the result empty.
            var loudestUid = ""
            if (speakers != null) {
                var maxVolume = 0
                for (speaker in speakers) {
                    if (speaker != null) {
                        getRemoteUser(resolveUidOf(speaker.uid)).zoomLevel = speaker.streamIndex
                        if (maxVolume < speaker.streamIndex) {
                            maxVolume = speaker.streamIndex
                            loudestUid = speaker.uid
                        }
                    }
                }
            }
            // postValue lets this run on any thread; an empty uid is posted too, which clears the
            // previous loudest user.
            loudestUidLive.postValue(loudestUid)
        }

        override fun setRemoteView(
            roomId: String?,
            uid: String?,
            view: TextureView?,
            elapsed: Int
        ) {
            // Logs the first remote video frame, then records the view on the user's entry. A null
            // uid is logged but not stored.
            val bundle = Bundle()
            bundle.putString("tag", TAG)
            bundle.putString("rtc_stream_id", uid)
            bundle.putString("textureView", view?.toString())
            bundle.putInt("hashcode", this@RtcManager.hashCode())
            RtcLog.info("first_remote_video", bundle)
            if (uid == null) {
                return
            }
            // Goes through the outer open setRemoteView, so a subclass override decides where the
            // view is kept.
            setRemoteView(roomId, resolveUidOf(uid), view)
        }

        override fun startStream(roomId: String?, uid: String?, elapsed: Int) {
            // Only logs the first remote audio frame for the uid.
            val bundle = Bundle()
            bundle.putString("tag", TAG)
            bundle.putString("rtc_stream_id", uid)
            bundle.putInt("hashcode", this@RtcManager.hashCode())
            RtcLog.info("first_remote_audio", bundle)
        }

        override fun setRemoteStateListener(roomId: String?, stats: IClassroomOnerEngineHandler.RtcStats?) {
            Logger.d(TAG, "onLeaveChannel stats=${stats?.toString()}")
        }

        // Always answers true, so the engine may create a view for every uid.
        override fun isStreamActive(uid: String?): Boolean {
            Logger.d(TAG, "canCreateVideoView uid=$uid")
            return true
        }

        override fun setLocalVideoView(roomId: String?, view: TextureView?, elapsed: Int) {
            // Stores the local preview view on the local user's entry; initLocalVideoTexture
            // reuses it instead of asking the engine for a new one.
            RtcLog.info("$TAG onFirstLocalVideoFrame elapsed=$elapsed  textureView $view  hashcode ${this@RtcManager.hashCode()}")
            getRemoteUser(resolveUidOf(currentUid)).remoteView = view
        }

        override fun setRemoteVideoStats(
            roomId: String?,
            stats: IClassroomOnerEngineHandler.RemoteVideoStats?
        ) {
            Logger.d(TAG, "onRemoteVideoStats stats=${stats?.toString()}")
            // A blank room id is replaced by the main room id before the stats are stored for that
            // uid.
            stats?.uid?.let {
                getRemoteUser(resolveUidOf(it)).setStreamResolutionStats(
                    if (roomId.isNullOrBlank()) this@RtcManager.roomId else roomId,
                    stats
                )
            }
        }

        override fun setRemoteAudioStats(
            roomId: String?,
            stats: IClassroomOnerEngineHandler.RemoteAudioStats?
        ) {
            Logger.d(TAG, "onRemoteAudioStats stats=${stats?.toString()}")
            // Same room id fallback as the video stats, applied to audio bitrate.
            stats?.uid?.let {
                getRemoteUser(resolveUidOf(it)).setStreamAudioBitrateIfPresent(
                    if (roomId.isNullOrBlank()) this@RtcManager.roomId else roomId,
                    stats
                )
            }
        }

        override fun setStreamSize(roomId: String?, userId: String?, txQuality: Int, rxQuality: Int) {
            // A null user id becomes an empty string, which gets its own cache entry. The current
            // user's quality is stored under Local, anyone else's under the room. Listeners
            // receive the room id unchanged, possibly null.
            val uid = userId ?: ""
            Logger.d(TAG, "onNetworkQuality: uid=$uid txQuality=$txQuality rxQuality=$rxQuality")
            val user = getRemoteUser(resolveUidOf(uid))
            val source = if (uid == currentUid) {
                "Local"
            } else {
                if (roomId.isNullOrBlank()) this@RtcManager.roomId else roomId
            }
            user.setStreamTypeAndRate(source, txQuality, rxQuality)
            listenerDispatcher.onNetworkQuality(roomId, uid, txQuality, rxQuality)
        }

        override fun muteLocalAudio(flag: Boolean) {
            getRemoteUser(resolveUidOf(currentUid)).setLocalMaFlag(flag)
        }

        override fun setStreamLayout(
            roomId: String?,
            uid: String?,
            eventCode: Int,
            event: Int,
            state: Int
        ) {
            // Dispatched on the main thread, with a null room id replaced by the main room id.
            runOnMainThread {
                listenerDispatcher.onRemoteRoomEvent(roomId ?: this@RtcManager.roomId, uid, eventCode, event, state)
            }
        }

        override fun setAudioProfile(err: Int) {
            Logger.d(TAG, "onError err=$err")
        }

        override fun setAudioVolume(elapsed: Int) {
            Logger.d(TAG, "onFirstLocalAudioFrame elapsed=$elapsed")
        }

        override fun enableLocalVideo(flag: Boolean) {
            getRemoteUser(resolveUidOf(currentUid)).setLocalEvFlag(flag)
        }

        override fun enableAudioCapture(flag: Boolean) {
            getRemoteUser(resolveUidOf(currentUid)).setLocalEaFlag(flag)
        }

        override fun setChannelProfile(warn: Int) {
            Logger.d(TAG, "onWarning warn=$warn")
        }

        override fun muteLocalVideo(flag: Boolean) {
            getRemoteUser(resolveUidOf(currentUid)).setLocalMvFlag(flag)
        }

        override fun setAudioListener(stats: IClassroomOnerEngineHandler.LocalAudioStats?) {
            Logger.d(TAG, "onLocalAudioStats: ${stats?.toString()}")
            if (stats != null) {
                getRemoteUser(resolveUidOf(currentUid)).setStreamAudioBitrateStats("Local", stats)
            }
        }

        override fun setVideoListener(stats: IClassroomOnerEngineHandler.LocalVideoStats?) {
            Logger.d(TAG, "onLocalVideoStats: ${stats?.toString()}")
            if (stats != null) {
                getRemoteUser(resolveUidOf(currentUid)).setStreamResolutionAndStats("Local", stats, videoWidth, videoHeight)
            }
        }

        override fun setStreamMode(roomId: String?, role: Int) {
            // Posts the engine's role index for a room into clientRoles. It writes back and
            // notifies observers only when the role differs, and it is ignored while the map is
            // null, that is before setupRoom or after release.
            if (roomId == null) return
            runOnMainThread {
                val roles = clientRolesWritable.value
                if (roles != null) {
                    val clientRole = ClientRole.fromIndex(role)
                    if (roles[roomId] != clientRole) {
                        roles[roomId] = clientRole
                        clientRolesWritable.value = roles
                    }
                }
            }
        }

        override fun setVideoDimensions(state: Int, error: Int) {
            // Unknown state values are logged with their error and dropped, so observers only see
            // states StreamState can represent.
            val streamState = StreamState.fromValue(state)
            if (streamState == null) {
                RtcLog.info("undefined_video_state", Bundle().apply {
                    putInt("state", state)
                    putInt("error", error)
                })
                return
            }
            videoStreamStateLive.postValue(Pair(streamState, error))
        }

        override fun setVideoBitrateRange(state: Int, error: Int) {
            // Same handling as the video state, for audio.
            val streamState = StreamState.fromValue(state)
            if (streamState == null) {
                RtcLog.info("undefined_audio_state", Bundle().apply {
                    putInt("state", state)
                    putInt("error", error)
                })
                return
            }
            audioStreamStateLive.postValue(Pair(streamState, error))
        }

        override fun pauseRemoteStream(channel: String?, uid: String?, elapsed: Int) {
            Logger.d(TAG, "onRejoinChannelSuccess channel=$channel uid=$uid")
            // Adds the uid to the online set; addRemoteUserIdOnMain ignores it if already present.
            uid?.let { addRemoteUserIdOnMain(it) }
        }

        override fun setRemoteStreamQuality(roomId: String?, uid: String?, reason: Int) {
            // Marks the user disabled, so later subscription updates reach the engine but are not
            // cached, and removes them from the online set.
            Logger.d(TAG, "onUserOffline uid=$uid reason=$reason")
            if (uid != null) {
                getRemoteUser(uid).enabled = false
                removeRemoteUserIdOnMain(uid)
            }
            // Forgetting this user's cached flags means the next subscription update for them is
            // always sent to the engine.
            runOnMainThread {
                remoteVideoSubscriptions[roomId]?.remove(uid)
                remoteAudioSubscriptions[roomId]?.remove(uid)
            }
        }

        override fun resumeRemoteStream(roomId: String?, uid: String?, elapsed: Int) {
            // Re-enables the user, notes the room in subscribedUids (a null room becomes an empty
            // string), replays any remembered volume, and adds the uid to the online set.
            Logger.d(TAG, "onUserJoined uid=$uid elapsed=$elapsed")
            if (uid != null) {
                val user = getRemoteUser(uid)
                user.enabled = true
                user.subscribedUids.add(roomId ?: "")
                // The lookup uses the nullable room id as the key, and subscribeStream then stores
                // the same volume again.
                remoteVolumes[roomId]?.get(uid)?.let { volume ->
                    subscribeStream(roomId ?: "", uid, volume)
                }
                addRemoteUserIdOnMain(uid)
            }
            // The user just (re)joined, so cached flags from before may not match the engine;
            // clearing them forces the next update through.
            runOnMainThread {
                remoteVideoSubscriptions[roomId]?.remove(uid)
                remoteAudioSubscriptions[roomId]?.remove(uid)
            }
        }

        override fun stopStream(channel: String?, uid: String?, elapsed: Int) {
            Logger.d(TAG, "onJoinChannelSuccess channel=$channel uid=$uid")
            // Adds the joined uid to the online set.
            uid?.let { addRemoteUserIdOnMain(it) }
        }

        override fun muteRemoteStream(roomId: String?, uid: String?, enabled: Boolean) {}
    }

    /**
     * The set is changed in place and then assigned again to notify observers. It is null until
     * setupRoom runs.
     */
    private val remoteUserIdsWritable = MutableLiveData<MutableSet<String>>()

    /**
     * Read-only view of the same object, so observers see the in-place changes.
     */
    @Suppress("UNCHECKED_CAST")
    private val remoteUserIdsLive: LiveData<Set<String>> = remoteUserIdsWritable as LiveData<Set<String>>
    /**
     * Room id to client role. Reset to an empty map by setupRoom and set to null by release.
     */
    private val clientRolesWritable = MutableLiveData<MutableMap<String, ClientRole>>()

    @Suppress("UNCHECKED_CAST")
    private val clientRolesLive: LiveData<Map<String, ClientRole>> =
        clientRolesWritable as LiveData<Map<String, ClientRole>>

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * True only when publishing has started and the last known camera state was on.
     */
    override val isLocalVideoPublished: Boolean
        get() = publishedBefore && lastVideoEnable == true

    override val isInRoom: Boolean
        get() = joinedRoom

    /**
     * Falls back to a fresh TextureView when neither a cached local view nor an engine preview
     * view exists, for example with no engine.
     */
    override val localView: TextureView
        get() = initLocalVideoTexture() ?: TextureView(ClassroomConfig2.instance.context)

    /**
     * Hands the engine's room events to every registered room handler, in the order they came.
     */
    private val roomHandlerDispatcher = object : RoomHandler {
        override fun onUserJoined(roomId: String, uid: String?) {
            // Each method iterates a copy made by toList, so a handler can register or unregister
            // during dispatch without disturbing the loop.
            roomHandlers.toList().forEach { it.onUserJoined(roomId, uid) }
        }

        override fun onUserLeft(roomId: String, uid: String?) {
            roomHandlers.toList().forEach { it.onUserLeft(roomId, uid) }
        }

        override fun onRoomJoined() {
            roomHandlers.toList().forEach { it.onRoomJoined() }
        }

        override fun onRoomDestroyed() {
            roomHandlers.toList().forEach { it.onRoomDestroyed() }
        }

        override fun onRoomError(roomId: String, error: Int, warn: Int) {
            roomHandlers.toList().forEach { it.onRoomError(roomId, error, warn) }
        }

        override fun onRoomNotify(roomId: String, stats: IClassroomOnerEngineHandler.RtcStats?) {
            roomHandlers.toList().forEach { it.onRoomNotify(roomId, stats) }
        }

        override fun onUserStateChanged(roomId: String, uid: String?) {
            roomHandlers.toList().forEach { it.onUserStateChanged(roomId, uid) }
        }

        override fun onStreamUpdated(roomId: String?, uid: String, streamType: Int, width: Int) {
            roomHandlers.toList().forEach { it.onStreamUpdated(roomId, uid, streamType, width) }
        }

        override fun onStreamQualityChanged(roomId: String, streamUid: String?, streamType: Int, reason: Int, networkQuality: Int) {
            roomHandlers.toList().forEach { it.onStreamQualityChanged(roomId, streamUid, streamType, reason, networkQuality) }
        }
    }

    /**
     * Called with the mic-or-camera flag: either one active makes the user a broadcaster in that
     * room, otherwise a silent audience member.
     */
    private fun resumeClientRoleByEquipment(enableAudio: Boolean, roomId: String) {
        if (enableAudio) {
            setClientRole(roomId, ClientRole.CLIENT_ROLE_BROADCASTER)
        } else {
            setClientRole(roomId, ClientRole.CLIENT_ROLE_AUDIENCE_SILENT)
        }
        RtcLog.info("resumeClientRoleByEquipment is broadcaster: $enableAudio")
    }

    /**
     * Order matters here. The caches and LiveData are reset, the engine is created and configured,
     * and only when an engine exists is the main room joined with all remote pulling off and a
     * silent audience role. Each deputy room is then joined with pulling on. Last, the equipment
     * observer, log source and status listener are attached and the init listener is told.
     */
    private fun setupRoom(
        roomToken: String,
        appId: String,
        bid: String,
        isAlwaysBroadcast: Boolean,
        mainUid: String,
        roomConfig: StreamConfig?,
        modeConfigs: List<ModeStreamConfig>,
        dualStreamConfig: DualStreamConfig?,
        stepStreamConfig: StepStreamConfig?
    ) {

        // Fresh maps, so any caches from an earlier session start empty.
        remoteVideoSubscriptions = HashMap()
        remoteAudioSubscriptions = HashMap()

        // Whether this runs inline on the main looper or is posted, it runs before joinRtcRoom's
        // posted role updates, so the role map exists when they write to it.
        runOnMainThread {
            remoteUserIdsWritable.value = LinkedHashSet()
            clientRolesWritable.value = LinkedHashMap()
        }

        // createRtcEngine returns early if an engine already exists; hasDeputy must already be set
        // from the room info.
        createRtcEngine(roomId, appId, bid, isAlwaysBroadcast, hasDeputy)

        // Runs before the null check, so the mode and step configs are stored even without an
        // engine, while the engine calls inside are skipped.
        applyStreamConfigs(roomConfig, dualStreamConfig, stepStreamConfig, modeConfigs)

        // Without an engine, nothing is joined, the equipment observer is not attached and the
        // init listener is not called.
        if (rtcEngine == null) return

        // The main room starts with all remote pulling off, so its streams arrive only through
        // per-user subscription updates. These calls empty the whole subscription caches, not just
        // this room's.
        setAllRemoteVideoSubscribed(roomId, false)
        setAllRemoteAudioSubscribed(roomId, false)

        joinRtcRoom(roomId, roomToken, null, mainUid)

        //初始化 default role
        setClientRole(
            roomId,
            ClientRole.CLIENT_ROLE_AUDIENCE_SILENT
        )

        // Deputy rooms pull all remote audio and video and start as silent audience members.
        rtcConfigs.forEach {
            setAllRemoteVideoSubscribed(it.rtc_room_id, true)
            setAllRemoteAudioSubscribed(it.rtc_room_id, true)
            joinRtcRoom(it.rtc_room_id, it.rtc_token, null, it.rtc_uid)
            setClientRole(
                it.rtc_room_id,
                ClientRole.CLIENT_ROLE_AUDIENCE_SILENT
            )
        }

        RtcApiLogger.initRtc(roomId, roomToken)
        // observeForever must be called on the main thread; launch on the MainScope guarantees
        // that. If the state already has a value, LiveData delivers it to the observer right away.
        launch {
            userInfoManager.observeState().observeForever(equipmentObserver)
        }

        // The engine log id is its SDK version string, or empty without an engine.
        RtcStatusHelper.addSource(getEngineLogId())
        roomEnvStatisticsManager.setRtcStatusListener(this)
        rtcInitListener?.onRtcInitialized()
    }

    /**
     * Sends the join, then marks the room's role as unknown until the engine reports the real one
     * through setStreamMode.
     */
    private fun joinRtcRoom(
        roomId: String,
        roomToken: String,
        extraInfo: String?,
        uid: String
    ) {
        rtcEngine?.joinRoom(
            roomId,
            roomToken,
            extraInfo,
            uid
        )
        // Skipped while the role map is null, for example after release.
        runOnMainThread {
            val roles = clientRolesWritable.value
            if (roles != null) {
                roles[roomId] = ClientRole.CLIENT_ROLE_UNKNOWN
                clientRolesWritable.value = roles
            }
        }
    }

    /**
     * Only asks the engine; clientRoles changes later, when the engine reports the new role back
     * through setStreamMode.
     */
    override fun setClientRole(roomId: String, role: ClientRole) {
        rtcEngine?.setClientRole(
            roomId, role
        )
        RtcLog.info("setClientRole : $role")
    }

    /**
     * Prepares the room state that setupRoom relies on, then sets up the engine, checks
     * permissions and logs entry.
     */
    override fun onRoomEntered(result: RoomInfoProvider) {
        // Only live rooms set anything up. Other rooms are ignored.
        val info = result as? LiveRoomInfo ?: return
        // Set before setup so that checkPermissionIfInRoom at the end actually refreshes
        // permissions.
        joinedRoom = true
        val rtcConfig = info.rtcConfig
        streamConfigOfRoom = rtcConfig.dual_stream_config
        teacherId = info.roomInfo.teacher_id
        reportDualStreamConfig(rtcConfig.dual_stream_config, info.streamConfig)
        // Keyed by equipment, so a later rule for the same equipment replaces an earlier one; the
        // map keeps first-seen order.
        rtcEquipmentRules.postValue(LinkedHashMap<RtcEquipment, RtcConfRule>().apply {
            info.rtcConfRules.forEach { put(it.rtc_equip, it) }
        })

        // An empty rtc_uid falls back to the account user id. The chosen id is stored as the local
        // entry's selectedUid and reported by onRtcStatus.
        val rtcUid =
            if (TextUtils.isEmpty(rtcConfig.rtc_uid)) currentUid else rtcConfig.rtc_uid
        getRemoteUser(currentUid).selectedUid = rtcUid

        RtcLog.info("currentUid : ${this.currentUid}, rtc_uid : ${rtcConfig.rtc_uid}")

        // Must be set before setupRoom, because createRtcEngine receives it as the multi-room
        // flag.
        hasDeputy = info.deputyRooms.isNotEmpty()
        // Added before setupRoom so the engine constructor and the join loop both see the deputy
        // rooms.
        info.deputyRooms.forEach { rtcConfigs.add(it) }

        setupRoom(
            roomToken = rtcConfig.rtc_token,
            appId = rtcConfig.rtc_app_id,
            bid = rtcConfig.rtc_bid,
            isAlwaysBroadcast = alwaysBroadcast,
            mainUid = rtcUid,
            roomConfig = rtcConfig.default_stream_config,
            modeConfigs = rtcConfig.mode_stream_config_list,
            dualStreamConfig = info.dualStreamConfig,
            stepStreamConfig = rtcConfig.step_stream_config
        )

        val deputyRoomIds = info.deputyRooms.map { it.rtc_room_id }
        RtcLog.info("roomd: ${rtcConfig.rtc_room_id}   deputy:$deputyRoomIds")
        checkPermissionIfInRoom()
        TimelineLogger.enterRoom()
    }

    /**
     * Open for subclasses. It does nothing when an engine already exists, so only the first setup
     * in a session, or the first after release, builds one.
     */
    open fun createRtcEngine(
        roomId: String,
        rtcAppId: String,
        bid: String,
        isAlwaysBroadcast: Boolean,
        isMulti: Boolean
    ) {
        if (rtcEngine != null) {
            return
        }

        RtcLog.info("base create roomId: $roomId rtcAppId: $rtcAppId  isMulti: $isMulti")

        // The supervisor, external-mic and LiveCore engines are chosen by a media config that the
        // classroom's config does not hold; students and supervisors use the microphone engine.
        RtcLog.info("use AudioMicEngine")
        // The engine receives the deputy configs and engineHandler, whose callbacks feed the
        // caches and LiveData of this class.
        rtcEngine = MetadataRtcEngine(
            ClassroomConfig2.instance.context,
            roomId,
            bid,
            rtcConfigs,
            rtcAppId,
            engineHandler, isMulti
        )

        // Wires the RTC callback fan-out, the current state listener (possibly null) and the room
        // handler fan-out into the new engine.
        rtcEngine?.setRtcCallback(listenerDispatcher)
        rtcEngine?.setStateListener(rtcStateListener)
        rtcEngine?.setListener(roomHandlerDispatcher)
    }

    /**
     * A non-null value sets the state directly; null flips it, so true becomes false on the next
     * call. The result goes to the engine's setCameraPreferences and is logged.
     */
    override fun setMute(enabled: Boolean?) {
        if (enabled != null) {
            rtcEngine?.setCameraPreferences(enabled)
            localAudioEnabled = enabled
        } else {
            localAudioEnabled = !localAudioEnabled
            rtcEngine?.setCameraPreferences(localAudioEnabled)
        }
        RtcApiLogger.setEffectEnabled(localAudioEnabled)
    }

    override fun getRtcRoom(uid: String): RtcViewState = getRemoteUser(uid)

    /**
     * Creates and caches an entry on first access, so any uid reported by a callback, including an
     * empty one, gets a record.
     */
    fun getRemoteUser(uid: String): RtcViewState {
        return remoteUsers[uid] ?: RtcViewState(uid).also {
            remoteUsers[uid] = it
        }
    }

    /**
     * Ignores the local user. It skips the engine when the cached flag already equals the request,
     * and it sends the inverse of sub as the engine's flag. The flag is cached only for a known,
     * enabled user, so requests for users not yet joined are sent every time; a second true for an
     * enabled user stops at the early return.
     */
    fun updateRemoteVideoSubscription(roomId: String, uid: String, sub: Boolean) {
        if (uid == currentUid) return

        val enabledSubscriptionsInRoom = remoteVideoSubscriptions[roomId]
        if (enabledSubscriptionsInRoom != null && sub == enabledSubscriptionsInRoom[uid]) {
            return
        }
        rtcEngine?.subscribeRemoteStream(roomId, uid, !sub)
        val user = remoteUsers[uid]
        if (user != null && user.enabled) {
            val subscriptions = remoteVideoSubscriptions.getOrPut(roomId) {
                HashMap()
            }
            subscriptions[uid] = sub
            getRemoteUser(resolveUidOf(uid)).setStreamVideoFlag(roomId, sub)
        }
    }

    /**
     * Empties the per-user audio cache for every room, then sets the room-wide pull through the
     * engine with the flag inverted.
     */
    open fun setAllRemoteAudioSubscribed(roomId: String, subscribed: Boolean) {
        remoteAudioSubscriptions.clear()
        rtcEngine?.setRemoteAudioPull(roomId, !subscribed)
    }

    /**
     * Forwards to the engine and records Disable or Enable in statusType.
     */
    fun setVideoEnabledFor(enabled: Boolean) {
        rtcEngine?.setRemoteVideoEnabled(enabled)
        statusType = if (!enabled) StatusType.StatusTypeDisable else StatusType.StatusTypeEnable
    }

    /**
     * Stores the remote view on the user's entry; subclasses may override this.
     */
    open fun setRemoteView(roomId: String?, uid: String, view: TextureView?) {
        getRemoteUser(uid).localView = view
    }

    /**
     * Builds a config with the same fields and compares it with ==, so a null stored config never
     * matches.
     */
    private fun isSameStreamConfig(
        streamConfig: StreamConfigV2?,
        width: Int,
        height: Int,
        frameRate: Int,
        bitRate: Int
    ): Boolean {
        return streamConfig == buildStreamConfig(width, height, frameRate, bitRate)
    }

    /**
     * In the background only forced calls, from onAppBackground, reach the engine.
     * Equipment-driven mute changes made there are dropped.
     */
    private fun setAudioMutedInternal(mute: Boolean, force: Boolean) {
        if (force || !inBackground) {
            rtcEngine?.muteLocalAudio(mute)
        }
    }

    /**
     * Passes width and height straight to the engine's enableAudioVolumeIndication.
     */
    override fun setVideoSize(width: Int, height: Int) {
        rtcEngine?.enableAudioVolumeIndication(width, height)
    }

    override fun registerListener(callback: RtcCallback) {
        listenerDispatcher.add(callback)
    }

    /**
     * Maps to the per-user audio subscription, with subscribe equal to not mute.
     */
    override fun publishStream(roomId: String, streamId: String, mute: Boolean) {
        updateRemoteAudioSubscription(roomId, streamId, !mute)
    }

    /**
     * Maps to the per-user video subscription, with subscribe equal to not mute.
     */
    override fun unpublishStream(roomId: String, streamId: String, mute: Boolean) {
        updateRemoteVideoSubscription(roomId, streamId, !mute)
    }

    override fun registerRoomHandler(handler: RoomHandler) {
        roomHandlers.add(handler)
    }

    override fun unregisterRoomHandler(handler: RoomHandler) {
        roomHandlers.remove(handler)
    }

    /**
     * Records the volume before calling the engine, so it is replayed when the user joins again
     * even if no engine exists yet. Returns false when there is no engine.
     */
    override fun subscribeStream(roomId: String, uid: String, volume: Int): Boolean {
        val volumesInRoom = remoteVolumes.getOrPut(roomId) {
            HashMap()
        }
        volumesInRoom[uid] = volume
        return rtcEngine?.setRemoteStreamGroup(roomId, uid, volume) ?: false
    }

    fun setRtcInitListener(listener: RtcInitListener?) {
        rtcInitListener = listener
    }

    /**
     * Runs the block inline when already on the main looper and posts it otherwise, which keeps
     * LiveData setValue calls on the main thread.
     */
    private fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    /**
     * Remembers the profile for restoreVideoProfile, marks it as set and applies it through
     * setVideoEffect.
     */
    override fun setLogLevel(videoProfile: Int) {
        videoProfileSet = true
        this.videoProfile = videoProfile
        rtcEngine?.setVideoEffect(this.videoProfile)
    }

    override fun registerStateCallback(listener: RtcApi.StateCallback) {
        this.rtcStateListener = listener
    }

    /**
     * Appends status entries to the caller's list. With deputy rooms there is one entry per key in
     * clientRoles, whose role comes from that room's stream group; an empty or null map adds
     * nothing. Otherwise it adds one entry for the main room, with its role from local stats.
     * Pushing flags default to false when there is no engine.
     */
    override fun onRtcStatus(rtcStatus: MutableList<RTCStatus>) {
        if (hasDeputy) {
            clientRolesWritable.value?.keys?.forEach {
                RTCStatus.Builder().rtc_room_id(it)
                    .rtc_role(
                        if (rtcEngine?.createRemoteStreamGroup(it)?.role == ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER) {
                            RTCRole.RTCRoleBroadcaster
                        } else {
                            RTCRole.RTCRoleAudience
                        }
                    ).audio_pushing(
                        rtcEngine?.getLocalStats()
                            ?.run { isAudioMutedWithoutAutoSubscribe() && rtcEngine?.createRemoteStreamGroup(it)?.muteAudio == true }
                            ?: false
                    ).video_pushing(
                        rtcEngine?.getLocalStats()
                            ?.run { isVideoMutedWithoutAutoSubscribe() && rtcEngine?.createRemoteStreamGroup(it)?.muteAudio == true }
                            ?: false
                    ).rtc_uid(getRemoteUser(currentUid).selectedUid)
                    .rtc_equip(RtcEquipment.RtcEquipmentMain).build().apply {
                        rtcStatus.add(this)
                    }
            }
        } else {
            RTCStatus.Builder().rtc_room_id(roomId)
                .rtc_role(
                    if (rtcEngine?.getLocalStats()?.role == ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER) RTCRole.RTCRoleBroadcaster else RTCRole.RTCRoleAudience
                ).audio_pushing(
                    rtcEngine?.getLocalStats()?.run { isAudioMutedWithoutAutoSubscribe() } ?: false
                ).video_pushing(
                    rtcEngine?.getLocalStats()?.run { isVideoMutedWithoutAutoSubscribe() } ?: false
                ).rtc_uid(getRemoteUser(currentUid).selectedUid)
                .rtc_equip(RtcEquipment.RtcEquipmentMain).build().apply {
                    rtcStatus.add(this)
                }
        }

    }

    override val onlineUsers: LiveData<Set<String>>
        get() = remoteUserIdsLive

    override val equipmentRules: LiveData<Map<RtcEquipment, RtcConfRule>>
        get() = rtcEquipmentRulesLive

    fun isAudioEnabled(): Boolean {
        return localAudioEnabled
    }

    override val dualStreamConfig: DualStreamConfig?
        get() = streamConfigOfRoom

    private fun restoreVideoProfile() {
        rtcEngine?.setVideoEffect(videoProfile)
    }

    private fun isSupervisor(): Boolean {
        return clientType == ClientType.ClientTypeSupervisor
    }

    /**
     * Refreshes all permissions only after a room has been entered.
     */
    private fun checkPermissionIfInRoom() {
        if (!joinedRoom) {
            return
        }
        PermissionManager.updateAllAuth()
    }

    /**
     * Calls the engine's startPreview.
     */
    private fun resetEngineVideoProfile() {
        rtcEngine?.startPreview()
    }

    override val clientRoles: LiveData<Map<String, ClientRole>>
        get() = clientRolesLive

    fun isEngineReady(): Boolean {
        return rtcEngine?.isEngineStarted() ?: false
    }

    /**
     * Calls startPreview and clears videoProfileSet, so later background and foreground
     * transitions leave the profile alone.
     */
    override fun reset() {
        rtcEngine?.startPreview()
        videoProfileSet = false
    }

    open fun getEngineLogId(): String {
        return rtcEngine?.getSdkVersionString() ?: ""
    }

    /**
     * Tears down synchronously and returns an already completed Completable.
     */
    override fun onRoomExit(): Completable {
        joinedRoom = false
        release()
        TimelineLogger.exitRoom()
        return Completable.complete()
    }

    /**
     * Each of these three runs only when the engine reports network ready; takeIf reads the field
     * again for that check.
     */
    fun stopExternalSource() {
        rtcEngine?.takeIf { rtcEngine?.isNetworkReady() == true }?.stopEngineStart()
    }

    open fun pauseExternalSource() {
        rtcEngine?.takeIf { rtcEngine?.isNetworkReady() == true }?.stopPreviewAll()
    }

    open fun resumeExternalSource() {
        rtcEngine?.takeIf { rtcEngine?.isNetworkReady() == true }?.startPreviewAll()
    }

    /**
     * Prefers the view captured from the first local frame and otherwise asks the engine for a
     * preview view. The engine's view is returned but not cached here.
     */
    private fun initLocalVideoTexture(): TextureView? {
        var texture = getRemoteUser(resolveUidOf(currentUid)).remoteView
        if (texture == null) {
            RtcLog.debug("$TAG initLocalVideoTexture init local texture ")
            texture = rtcEngine?.createPreviewView()
        }
        return texture
    }

    /**
     * Marks the app as backgrounded, then forces both mutes past the inBackground gate, resets the
     * profile if one was set, and pauses external sources.
     */
    fun onAppBackground() {
        inBackground = true
        RtcLog.info("onAppBackground")
        setAudioMutedInternal(mute = true, force = true)
        setVideoMutedInternal(mute = true, force = true)
        if (videoProfileSet) {
            resetEngineVideoProfile()
        }
        if (rtcEngine?.isNetworkReady() == true) {
            pauseExternalSource()
        }
    }

    /**
     * Returns null without starting anything once the engine reports network ready; otherwise
     * starts the preview and returns the local view.
     */
    fun startLocalPreview(): TextureView? {
        if (rtcEngine?.isNetworkReady() == true) {
            Logger.i(TAG, "startLocalPreview return null")
            return null
        }
        rtcEngine?.startPreview()
        return initLocalVideoTexture()
    }

    /**
     * Stops publishing in the main and every deputy room before releasing the engine, then drops
     * the engine and all caches and detaches the equipment observer.
     */
    override fun release() {
        RtcLog.info("release hashcode ${hashCode()}")
        publishedBefore = false
        stopExternalSource()
        rtcEngine?.stopPublish(roomId, false)
        rtcConfigs.forEach {
            rtcEngine?.stopPublish(it.rtc_room_id, false)
        }
        rtcEngine?.release()
        rtcEngine?.releaseAll()
        // Clearing the field turns later calls into no-ops and lets createRtcEngine build a new
        // engine.
        rtcEngine = null
        remoteAudioSubscriptions.clear()
        remoteVideoSubscriptions.clear()
        remoteUsers.clear()
        // setValue requires the main thread, so release has to run there.
        clientRolesWritable.value = null
        userInfoManager.observeState().removeObserver(equipmentObserver)
        RtcApiLogger.release()
    }

    /**
     * Clears the background flag and refreshes permissions. Without a user state, or with
     * publishing disabled, it stops there. Otherwise it reapplies mute from the current mic and
     * camera state, resumes external sources and the video profile, and clears needForceRestart.
     */
    fun onAppForeground() {
        inBackground = false
        checkPermissionIfInRoom()
        RtcLog.info("onAppForeground needForceRestartFromBackground: $needForceRestart")
        val equipment = userInfoManager.observeState().value ?: return
        val enableAudio = equipment.microphoneState?.isMicActive ?: false
        val enableVideo = equipment.cameraState?.isCameraActive ?: false
        RtcLog.info("onAppForeground enableAudio:$enableAudio enableVideo:$enableVideo enableLocalPublish:$localPublishEnabled")
        if (!localPublishEnabled) {
            return
        }
        muteLocalVideo(!enableVideo)
        muteLocalAudio(!enableAudio)
        RtcLog.info("onAppForeground enableAudio:$enableAudio enableVideo:$enableVideo")
        if (rtcEngine?.isNetworkReady() == true) {
            resumeExternalSource()
        }
        if (videoProfileSet) {
            restoreVideoProfile()
        }
        needForceRestart = false
    }

    /**
     * Ignored while the set is null or already holds the uid; on a real change the same set is
     * assigned again to notify observers.
     */
    private fun addRemoteUserIdOnMain(uid: String) {
        runOnMainThread {
            val uids = remoteUserIdsWritable.value
            if (uids != null && !uids.contains(uid)) {
                uids.add(uid)
                remoteUserIdsWritable.value = uids
            }
        }
    }

    /**
     * Removal counterpart, ignored while the set is null or lacks the uid.
     */
    private fun removeRemoteUserIdOnMain(uid: String) {
        runOnMainThread {
            val uids = remoteUserIdsWritable.value
            if (uids != null && uids.contains(uid)) {
                uids.remove(uid)
                remoteUserIdsWritable.value = uids
            }
        }
    }

    /**
     * Unforced, so it is suppressed while the app is in the background.
     */
    override fun muteLocalAudio(mute: Boolean) {
        setAudioMutedInternal(mute, false)
    }

    /**
     * The engine's stream map for the room, or an empty map without an engine.
     */
    override fun getStreams(roomId: String): Map<String, UserStream> {
        return rtcEngine?.getRemoteStreamFor(roomId) ?: emptyMap()
    }

    override fun muteLocalVideo(mute: Boolean) {
        setVideoMutedInternal(mute, false)
    }

    fun removeRtcEventListener(eventListener: RtcCallback?) {
        listenerDispatcher.remove(eventListener)
    }

    /**
     * Turns a user-state update into role and publish actions. Supervisors, null state and an
     * empty room id are ignored. The role follows mic-or-camera; both inactive stops publishing.
     * Otherwise it handles newly granted permissions, then either toggles mute when already
     * publishing in the same room or starts publishing.
     */
    private fun checkTheRtcByEquipment(equipment: UserStateStore?) {
        if (isSupervisor()) return
        if (equipment == null) return
        if (equipment.roomId.isEmpty()) return
        RtcLog.info("equipment original targetRoomId: ${equipment.roomId} hashcode ${hashCode()}")
        val enableAudio = equipment.microphoneState?.isMicActive ?: false
        val enableVideo = equipment.cameraState?.isCameraActive ?: false

        //角色
        resumeClientRoleByEquipment(enableAudio || enableVideo, equipment.roomId)

        if (!localPublishEnabled) {
            return
        }

        RtcLog.info(
            "equipmentObserver change enableAudio : $enableAudio  lastAudioEnable:$lastAudioEnable    enableVideo : $enableVideo" +
                    "  lastVideoEnable: $lastVideoEnable  isStartPublishBefore : $publishedBefore targetRoomId: ${equipment.roomId}"
        )
        // With both inactive, publishing stops in the engine's current room if that differs from
        // the target room, otherwise in the target room.
        if (!enableAudio && !enableVideo) {
            publishedBefore = false
            lastAudioEnable = false
            lastVideoEnable = false

            if (rtcEngine?.getCurrentRoomId() != equipment.roomId) {
                rtcEngine?.stopPublish(rtcEngine?.getCurrentRoomId(), !alwaysBroadcast)
            } else {
                rtcEngine?.stopPublish(equipment.roomId, !alwaysBroadcast)
            }
        } else {
            if (inBackground) {
                needForceRestart = true
            }
            // A permission that has just been granted promotes the user to broadcaster and turns
            // local audio off and on again; camera permission does this too.
            var authChanged = false
            val hasMicAuth = equipment.microphoneState?.has_auth == true
            if (hasAudioAuth != hasMicAuth) {
                hasAudioAuth = hasMicAuth
                if (hasAudioAuth) {
                    setClientRole(equipment.roomId, ClientRole.CLIENT_ROLE_BROADCASTER)
                    rtcEngine?.enableLocalAudio(false)
                    rtcEngine?.enableLocalAudio(true)
                    authChanged = true
                }
            }
            val hasCameraAuth = equipment.cameraState?.has_auth == true
            if (hasVideoAuth != hasCameraAuth) {
                hasVideoAuth = hasCameraAuth
                if (hasVideoAuth) {
                    setClientRole(equipment.roomId, ClientRole.CLIENT_ROLE_BROADCASTER)
                    rtcEngine?.enableLocalAudio(false)
                    rtcEngine?.enableLocalAudio(true)
                    authChanged = true
                }
            }
            val isCurrentRoom = rtcEngine?.getCurrentRoomId() == equipment.roomId

            var needForceReset = false
            // Already publishing in this room, so only mute states that changed are sent. A newly
            // granted permission forces all mute states to be applied again below.
            if (publishedBefore && isCurrentRoom) {
                if (lastAudioEnable != enableAudio) {
                    lastAudioEnable = enableAudio
                    muteLocalAudio(!enableAudio)
                }
                if (lastVideoEnable != enableVideo) {
                    lastVideoEnable = enableVideo
                    muteLocalVideo(!enableVideo)
                }
                needForceReset = authChanged
            } else {
                // Starts publishing in the target room. In the foreground, mic only gives 1,
                // camera only gives 2 and both give 3; in the background the flags are 0.
                publishedBefore = true
                // bit 1: audio, bit 2: video; nothing is published while in background
                var mediaFlags = if (enableAudio && !inBackground) 1 else 0
                if (enableVideo && !inBackground) {
                    mediaFlags = mediaFlags or 2
                }
                rtcEngine?.startPublish(
                    equipment.roomId,
                    mediaFlags, !alwaysBroadcast
                )
                // Prepares or fetches the local preview view right after publishing starts.
                initLocalVideoTexture()
            }
            RtcLog.debug("needForceReset : $needForceReset")
            // lastAudioEnable and lastVideoEnable were updated just above, so true unmutes and
            // false mutes.
            if (needForceReset) {
                muteLocalAudio(lastAudioEnable != true)
                muteLocalVideo(lastVideoEnable != true)
            }
        }
        // Saved in every path, including stop, so the next update compares against this state.
        lastAudioEnable = enableAudio
        lastVideoEnable = enableVideo
    }

    /**
     * Turning the flag on promotes the main room to broadcaster at once; turning it off changes no
     * role.
     */
    fun setAlwaysBroadcast(alwaysBroadcast: Boolean) {
        this.alwaysBroadcast = alwaysBroadcast
        if (alwaysBroadcast) {
            setClientRole(
                roomId,
                ClientRole.CLIENT_ROLE_BROADCASTER
            )
        }
        RtcLog.info("alwaysBroadcast : $alwaysBroadcast")
    }

    /**
     * Same background gate as the audio variant.
     */
    private fun setVideoMutedInternal(mute: Boolean, force: Boolean) {
        if (force || !inBackground) {
            rtcEngine?.muteLocalVideo(mute)
        }
    }

    /**
     * Reports the server dual stream settings; missing flags count as false and missing big or
     * small configs as null.
     */
    private fun reportDualStreamConfig(
        dualStreamConfig: DualStreamConfig?,
        streamResolutionConfig: StreamResolutionConfig?
    ) {
        val enablePushDualStream = dualStreamConfig?.enable_push_dual_stream ?: false
        val enablePullFallback = dualStreamConfig?.enable_pull_fallback ?: false
        val bigStreamConfig = if (dualStreamConfig?.big_stream_config != null) {
            RtcVideoConfig(
                dualStreamConfig.big_stream_config.width,
                dualStreamConfig.big_stream_config.height,
                dualStreamConfig.big_stream_config.frame_rate,
                dualStreamConfig.big_stream_config.bit_rate
            )
        } else {
            null
        }
        val smallStreamConfig = if (dualStreamConfig?.small_stream_config != null) {
            RtcVideoConfig(
                dualStreamConfig.small_stream_config.width,
                dualStreamConfig.small_stream_config.height,
                dualStreamConfig.small_stream_config.frame_rate,
                dualStreamConfig.small_stream_config.bit_rate
            )
        } else {
            null
        }
        RtcApiLogger.reportServerRtcParams(
            enablePushDualStream,
            enablePullFallback,
            bigStreamConfig,
            smallStreamConfig,
            false,
            null,
            null
        )
    }

    /**
     * Empties the per-user video cache for every room, then sets the room-wide pull through the
     * engine with the flag inverted.
     */
    open fun setAllRemoteVideoSubscribed(roomId: String, subscribed: Boolean) {
        remoteVideoSubscriptions.clear()
        rtcEngine?.setRemoteVideoPull(roomId, !subscribed)
    }

    /**
     * Audio counterpart of updateRemoteVideoSubscription, sent through muteRemoteStreamPair with
     * the inverted flag; same skip and caching rules.
     */
    fun updateRemoteAudioSubscription(roomId: String, uid: String, sub: Boolean) {
        if (uid == currentUid) return

        val enabledSubscriptionsInRoom = remoteAudioSubscriptions[roomId]
        if (enabledSubscriptionsInRoom != null && sub == enabledSubscriptionsInRoom[uid]) {
            return
        }
        rtcEngine?.muteRemoteStreamPair(roomId, uid, !sub)
        val user = remoteUsers[uid]
        if (user != null && user.enabled) {
            val subscriptions = remoteAudioSubscriptions.getOrPut(roomId) {
                HashMap()
            }
            subscriptions[uid] = sub
            getRemoteUser(resolveUidOf(uid)).setStreamAudioFlag(roomId, sub)
        }
    }

    /**
     * The first two fields are always zero, so configs built here compare equal whenever the size,
     * frame rate and bitrate match.
     */
    private fun buildStreamConfig(width: Int, height: Int, frameRate: Int, bitRate: Int): StreamConfigV2 {
        return StreamConfigV2(0, 0, width, height, frameRate, bitRate)
    }

    /**
     * Stores mode and step configs, applies the room default encoder config, the dual stream
     * options and the fallback resolution when nothing else was set, then optionally raises the
     * teacher's priority.
     */
    private fun applyStreamConfigs(
        roomConfig: StreamConfig?,
        dualStreamConfig: DualStreamConfig?,
        stepStreamConfig: StepStreamConfig?,
        modeConfigs: List<ModeStreamConfig>
    ) {
        for (streamModeConfig in modeConfigs) {
            modeStreamConfigs[streamModeConfig.mode] = streamModeConfig.stream_config
        }
        // The default config is applied only while resolutionConfig is null; currentStreamConfig
        // then takes lastStreamConfig, which is null when no default config exists.
        currentStreamConfig = roomConfig?.run {
            if (resolutionConfig == null) {
                setVideoResolutionInternal(width, height, frame_rate, bit_rate)
                lastStreamConfig = StreamConfigV2(0, 0, width, height, frame_rate, bit_rate)
            }
            lastStreamConfig
        }
        if (stepStreamConfig != null) {
            streamConfigSteps = stepStreamConfig.step_configs
        }
        if (dualStreamConfig != null) {
            dualStreamConfig.enable_push_dual_stream?.let {
                rtcEngine?.enableSendDualStream(it)
            }
            dualStreamConfig.enable_pull_fallback?.let {
                rtcEngine?.enableReceiveDualStream(it)
            }
            dualStreamConfig.small_stream_config?.let {
                rtcEngine?.setScreenVideoEncoderConfig(it.width, it.height, it.frame_rate, it.bit_rate)
            }
            dualStreamConfig.push_fallback_strategy?.let {
                rtcEngine?.setPublishFallback(it)
            }
            dualStreamConfig.pull_fallback_strategy?.let {
                rtcEngine?.setPullFallback(it)
            }
        }
        if (currentStreamConfig == null && resolutionConfig == null) {
            // Fallback when no config applied: 320x240 at 15 frames and bitrate 225, reported with
            // the role that alwaysBroadcast implies.
            val (width, height) = Pair(320, 240)
            setVideoResolutionInternal(width, height, 15, 225, null)
            RtcApiLogger.reportStreamConfig(
                (if (alwaysBroadcast) ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER
                else ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT).ordinal,
                300,
                "$width,$height",
                15,
                225
            )
        }
        // The teacher's stream gets high priority only when the core RTC settings enable it.
        if (CoreSettingsManager.getClassroomCoreSettings().rtcSettings()?.teacherStreamHighPriority == true) {
            rtcEngine?.setUserPriority(
                teacherId,
                ClassroomOnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_HIGH
            )
        }
    }

    /**
     * Reports every request, then skips the engine when it equals the last applied config.
     * Otherwise it applies the config and records the size and config for later stats and
     * comparisons.
     */
    private fun setVideoResolutionInternal(
        width: Int,
        height: Int,
        frameRate: Int,
        bitRate: Int,
        strategy: ClassroomOnerStrategy? = null
    ) {
        RtcApiLogger.reportRtcResolutionWithStrategy(width, height, frameRate, bitRate, strategy, lastStreamConfig)
        if (isSameStreamConfig(lastStreamConfig, width, height, frameRate, bitRate)) {
            return
        }
        rtcEngine?.setVideoEncoderConfig(width, height, frameRate, bitRate, strategy)
        videoWidth = width
        videoHeight = height
        lastStreamConfig = buildStreamConfig(width, height, frameRate, bitRate)
    }

    /**
     * Returns the uid unchanged, so every cache lookup uses the raw uid.
     */
    private fun resolveUidOf(uid: String): String {
        return uid
    }

    /**
     * Fans RtcCallback events out to listeners in registration order. Null add or remove is
     * ignored, duplicates are kept, and remove drops one occurrence.
     */
    private inner class ListenerDispatcher : RtcCallback {
        private val listeners = ArrayList<RtcCallback>()

        override fun onConnectionLost() {
            for (listener in listeners) {
                listener.onConnectionLost()
            }
        }

        override fun onConnectionInterrupted() {
            for (listener in listeners) {
                listener.onConnectionInterrupted()
            }
        }

        fun add(listener: RtcCallback?) {
            if (listener == null) {
                return
            }
            listeners.add(listener)
        }

        fun remove(listener: RtcCallback?) {
            if (listener == null) {
                return
            }
            listeners.remove(listener)
        }

        override fun onUserJoined(roomId: String, uid: String?) {
            for (listener in listeners) {
                listener.onUserJoined(roomId, uid)
            }
        }

        override fun onUserOffline(roomId: String, uid: String?) {
            for (listener in listeners) {
                listener.onUserOffline(roomId, uid)
            }
        }

        override fun onLeaveChannel(roomId: String, stats: IClassroomOnerEngineHandler.RtcStats?) {
            for (listener in listeners) {
                listener.onLeaveChannel(roomId, stats)
            }
        }

        override fun onJoinChannelSuccess(roomId: String, uid: String?) {
            for (listener in listeners) {
                listener.onJoinChannelSuccess(roomId, uid)
            }
        }

        override fun onConnectionStateChanged(roomId: String, state: Int, reason: Int) {
            for (listener in listeners) {
                listener.onConnectionStateChanged(roomId, state, reason)
            }
        }

        /**
         * Passes on the room id exactly as the engine gave it, which may be null.
         */
        override fun onNetworkQuality(roomId: String?, uid: String, txQuality: Int, rxQuality: Int) {
            for (listener in listeners) {
                listener.onNetworkQuality(roomId, uid, txQuality, rxQuality)
            }
        }

        override fun onRemoteRoomEvent(
            roomId: String,
            uid: String?,
            eventCode: Int,
            event: Int,
            state: Int
        ) {
            // The room id here has already been defaulted to the main room by setStreamLayout.
            for (listener in listeners) {
                listener.onRemoteRoomEvent(roomId, uid, eventCode, event, state)
            }
        }
    }
}

/*
 * Manages one room's RTC session: joining and leaving the channel, tracking per-user state and
 * turning the self user's microphone and camera info into publish and mute calls on the engine.
 * joinRtcChannel defers the join into a Completable; when subscribed it creates the engine, starts
 * call-state listening, joins, starts observing equipment info and applies the current info once.
 * Engine callbacks arrive through engineListener and write into the shared remoteUsers map.
 * releaseEngine undoes the join in reverse: it disables video, stops phone listening, leaves,
 * destroys and drops the engine, clears users and removes the observer.
 */
package com.edu.classroom.rtc.manager

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.TextureView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.common.utility.i_2
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomContext
import com.edu.classroom.rtc.api.RtcLogTag
import com.edu.classroom.rtc.api.RtcManager
import com.edu.classroom.rtc.api.RtcTracker
import com.edu.classroom.rtc.api.RtcUserEntity
import com.edu.classroom.rtc.api.engine.EngineOptions
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.rtc.manager.engine.EngineEventListener
import com.edu.classroom.rtc.manager.engine.EngineManager
import com.edu.classroom.rtc.manager.engine.RtcEngine
import com.edu.classroom.user.api.UserEquipmentInfo
import com.edu.classroom.user.api.UserEquipmentUtils
import com.edu.classroom.user.api.UserInfoProvider
import com.ss.video.rtc.oner.audio.AudioVolumeInfo
import com.ss.video.rtc.oner.stats.LocalVideoStats
import com.ss.video.rtc.oner.stats.RemoteVideoStats
import com.ss.video.rtc.oner.stats.RtcStats
import edu.drariza.student.list.StatusType
import io.reactivex.Completable
import io.reactivex.functions.Action

/**
 * 接入/退出 RTC
 */
open class BaseRtcManager constructor(private val roomId: String,
                                      val userInfoManager: UserInfoProvider) : RtcManager, RoomLifecycle {

    /**
     * Uses the class literal rather than javaClass, so subclasses keep the BaseRtcManager name in
     * the tag.
     */
    private val logTag = "edu_drariza_${BaseRtcManager::class.java.simpleName}"
    /**
     * Read once at construction; it is the uid used to join and the key under which the local
     * video view is stored.
     */
    private val selfUserId = ClassroomConfig2.instance.accountInfo.userId()

    /**
     * Returns its argument unchanged, so uids are used as-is as remoteUsers keys.
     */
    private fun normalizeUid(uid: String): String {
        return uid
    }

    /**
     * Get-or-create: the first lookup of a uid stores a new RtcUserEntity, so callbacks for
     * unknown users create entries instead of failing. Later lookups return the same instance
     * until remoteUsers is cleared.
     */
    override fun getUserEntity(uid: String): RtcUserEntity {
        val entity = remoteUsers[uid]
        return if (entity != null) {
            entity
        } else {
            val userEntity = RtcUserEntity(uid)
            remoteUsers[uid] = userEntity
            userEntity
        }
    }

    /**
     * Also holds the self user's entry, because onFirstLocalVideoFrame goes through getUserEntity
     * with selfUserId.
     */
    protected val remoteUsers = mutableMapOf<String, RtcUserEntity>()

    /**
     * Null before createEngine and after releaseEngine; most calls use ?. and do nothing while it
     * is null.
     */
    var engine: EngineOptions? = null
    /**
     * Remembered so that joinRtcChannel can join as a publisher only when the role is BROADCASTER.
     */
    private var clientRole: ClientRole? = null
    private val maxVolumeUserLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * Lets IDLE notify the engine only when it ends a call, not on every idle event.
     */
    private var inCall = false

    /**
     * Only OFFHOOK and IDLE reach the engine. RINGING, then OFFHOOK, then IDLE gives
     * setPhoneInCall(true) followed by setPhoneInCall(false).
     */
    private var phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    i_2.a(logTag, "电话挂断...")
                    if (inCall) {
                        inCall = false
                        engine?.setPhoneInCall(inCall)
                    }
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    i_2.a(logTag, "正在通话...")
                    inCall = true
                    engine?.setPhoneInCall(inCall)
                }
                TelephonyManager.CALL_STATE_RINGING -> i_2.a(logTag, "电话响铃")
            }
            super.onCallStateChanged(state, incomingNumber)
        }
    }

    /**
     * events is LISTEN_CALL_STATE to register or LISTEN_NONE to unregister. Any exception, for
     * example a missing permission, is caught so joining or releasing continues.
     */
    private fun listenPhoneState(context: Context, events: Int) {
        try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(phoneStateListener, events)
        } catch (e: Exception) {
            i_2.a(logTag, "telephone exception $e")
        }
    }

    /**
     * Null means nothing has been applied yet, so the first comparison differs from both true and
     * false.
     */
    private var lastAudioEnabled: Boolean? = null
    private var lastVideoEnabled: Boolean? = null
    /**
     * Compared on every update so that the role switch fires only when has_auth turns on.
     */
    private var hasAudioAuth = false
    private var hasVideoAuth = false

    /**
     * Set by the first publishState call. Cleared when both devices are off and by releaseEngine,
     * so the next enable goes through publishState again.
     */
    private var publishStarted = false

    private val userEquipmentObserver = object : Observer<UserEquipmentInfo> {
        override fun onChanged(t: UserEquipmentInfo?) {
            applyEquipmentInfo(t)
        }
    }

    /**
     * Call-state listening starts before any engine exists; until then events only update inCall.
     */
    init {
        val status = StatusType.StatusTypeEnable
        listenPhoneState(ClassroomConfig2.instance.context, PhoneStateListener.LISTEN_CALL_STATE)
    }

    // 设置rtc publishState
    private fun applyEquipmentInfo(it: UserEquipmentInfo?) {
        // Null info is ignored, and a missing microphone or camera state counts as disabled.
        it ?: return
        val enableAudio = it.microphoneState?.let { microphone ->
            UserEquipmentUtils.isMicrophoneEnabled(microphone)
        } ?: false
        val enableVideo = it.cameraState?.let { camera ->
            UserEquipmentUtils.isCameraEnabled(camera)
        } ?: false
        RtcLogTag.logger.log("equipmentObserver change enableAudio : $enableAudio  lastAudioEnable:$lastAudioEnabled    enableVideo : $enableVideo  lastVideoEnable: $lastVideoEnabled  isStartPublishBefore : $publishStarted")
        // With both devices off, publishing stops and the enable flags reset.
        if (!enableAudio && !enableVideo) {
            publishStarted = false
            lastAudioEnabled = false
            lastVideoEnabled = false
            engine?.setLocalVideoEnabled(false)
        } else {
            var needForceReset = false
            // Gaining auth switches the role to BROADCASTER and asks for a mute reapply. Losing
            // auth only updates the flag and leaves the role unchanged.
            if (hasAudioAuth != (it.microphoneState?.has_auth == true)) {
                hasAudioAuth = it.microphoneState?.has_auth == true
                if (hasAudioAuth) {
                    needForceReset = true
                    setClientRole(ClientRole.CLIENT_ROLE_BROADCASTER)
                }
            }
            if (hasVideoAuth != (it.cameraState?.has_auth == true)) {
                hasVideoAuth = it.cameraState?.has_auth == true
                if (hasVideoAuth) {
                    needForceReset = true
                    setClientRole(ClientRole.CLIENT_ROLE_BROADCASTER)
                }
            }
            // First enable: bit 1 is audio and bit 2 is video. Mic on with camera off gives 1;
            // both on gives 3. The reset is dropped because publishState already carries both
            // states.
            if (!publishStarted) {
                publishStarted = true
                needForceReset = false
                var publishState = 0
                if (enableAudio) {
                    publishState = publishState or 1
                }
                if (enableVideo) {
                    publishState = publishState or 2
                }
                engine?.publishState(publishState, false)
            } else {
                // Already publishing, so only the devices whose state changed get a mute call.
                if (lastAudioEnabled != enableAudio) {
                    lastAudioEnabled = enableAudio
                    muteLocalAudio(!enableAudio)
                }
                if (lastVideoEnabled != enableVideo) {
                    lastVideoEnabled = enableVideo
                    muteLocalVideoStream(!enableVideo)
                }
            }
            RtcLogTag.logger.log("needForceReset : $needForceReset")
            // Reachable only from the already-publishing branch, where the last* values now match
            // this update. A null or false value mutes. Example: audio auth granted, mic on,
            // camera off gives muteLocalAudio(false) and muteLocalVideoStream(true).
            if (needForceReset) {
                muteLocalAudio(lastAudioEnabled != true)
                muteLocalVideoStream(lastVideoEnabled != true)
            }
        }
        // Stored on every path so the next update compares against this one.
        lastAudioEnabled = enableAudio
        lastVideoEnabled = enableVideo
    }

    /**
     * Most callbacks only pass a message to i_2.a; those that change state write into remoteUsers
     * entries.
     */
    val engineListener: EngineEventListener = object : EngineEventListener {

        override fun onFirstLocalAudioFrame(elapsed: Int) {
            i_2.a(logTag, "onFirstLocalAudioFrame elapsed=$elapsed")
        }

        override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
            i_2.a(logTag, "onRemoteVideoStats stats=$stats")
        }

        override fun onFirstLocalVideoFrame(textureView: TextureView?, elapsed: Int) {
            i_2.a(logTag, "onFirstLocalVideoFrame elapsed=$elapsed")
            getUserEntity(normalizeUid(selfUserId)).localTextureView = textureView
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: String?, elapsed: Int) {
            i_2.a(logTag, "onRejoinChannelSuccess channel=$channel uid=$uid")
        }

        // Clears every entry, including the self entry holding the local view.
        override fun onLeaveChannel(stats: RtcStats?) {
            i_2.a(logTag, "onLeaveChannel stats=$stats")
            remoteUsers.clear()
        }

        // Keeps the entry and only flags it; onUserJoined clears the flag again.
        override fun onUserOffline(uid: String?, reason: Int) {
            i_2.a(logTag, "onUserOffline uid=$uid reason=$reason")
            uid?.let {
                getUserEntity(it).userOffline = true
            }
        }

        override fun onLocalVideoStats(stats: LocalVideoStats?) {
            i_2.a(logTag, "onLocalVideoStats: $stats")
        }

        override fun onRtcProviderSwitchSuccess() {
            i_2.a(logTag, "onRtcProviderSwitchSuccess")
        }

        override fun onJoinChannelSuccess(channel: String?, uid: String?, elapsed: Int) {
            i_2.a(logTag, "onJoinChannelSuccess channel=$channel uid=$uid")
        }

        // Returns true for every uid.
        override fun canCreateVideoView(uid: String?): Boolean {
            i_2.a(logTag, "canCreateVideoView uid=$uid")
            return true
        }

        // A null uid is ignored. Remote views go through the open setRemoteVideoView, so
        // subclasses can intercept them.
        override fun onFirstRemoteVideoFrame(uid: String?, textureView: TextureView?, elapsed: Int) {
            i_2.a(logTag, "onFirstRemoteVideoFrame: uid=$uid")
            if (uid != null) {
                setRemoteVideoView(normalizeUid(uid), textureView)
            }
        }

        override fun onError(err: Int) {
            i_2.a(logTag, "onError err=$err")
        }

        override fun onWarning(warn: Int) {
            i_2.a(logTag, "onWarning warn=$warn")
        }

        // Stores each non-null speaker's volume on its entity. maxId changes only on a strictly
        // greater volume, so ties keep the earlier speaker. Volumes A=30, B=80, C=80 give B. A
        // null array, an empty array or all-zero volumes leave maxId as "", which is still passed
        // on.
        override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
            var maxVolume = 0
            var maxId = ""
            speakers?.forEach {
                if (it != null) {
                    val uid = normalizeUid(it.uid)
                    getUserEntity(uid).volume = it.volume
                    if (maxVolume < it.volume) {
                        maxVolume = it.volume
                        maxId = it.uid


                    }
                }
            }
            // 每一帧找最大的音量
            maxVolumeUserLiveData.a(maxId)
        }

        override fun onUserJoined(uid: String?, elapsed: Int) {
            i_2.a(logTag, "onUserJoined uid=$uid elapsed=$elapsed")
            uid?.let {
                getUserEntity(it).userOffline = false
            }
        }

        override fun onConfigureEngineSuccess() {
            i_2.a(logTag, "onConfigureEngineSuccess")
        }

    }

    /**
     * Nothing runs until subscription, and each subscription joins again. A RoomContext that is
     * not a LiveRoomInfo fails the cast, and the Completable then ends with that error. After
     * joining, the current equipment info is applied without waiting for the observer.
     */
    override fun joinRtcChannel(result: RoomContext): Completable {
        val rtcSubject = Completable.fromAction(object : Action {
            override fun run() {
                val liveRoomInfo = result as LiveRoomInfo
                val token = liveRoomInfo.rtcConfig.rtc_token
                val appId  = liveRoomInfo.rtcConfig.rtc_app_id
                joinChannel(token, appId, clientRole == ClientRole.CLIENT_ROLE_BROADCASTER, selfUserId)
                applyEquipmentInfo(userInfoManager.getSelfEquipmentInfo().a())
            }
        })
        return rtcSubject
    }

    /**
     * On return to the foreground, video is unmuted only if the engine reports it muted, while a
     * disabled camera always mutes. The stored microphone and camera states are then replaced with
     * the defaults.
     */
    override fun onAppForeground() {
        val info = userInfoManager.getSelfEquipmentInfo().a()
        info?.let {
            val isMicrophoneEnabled = it.microphoneState?.let { microphone ->
                UserEquipmentUtils.isMicrophoneEnabled(microphone)
            } ?: false

            val isCameraEnabled = it.cameraState?.let { camera ->
                UserEquipmentUtils.isCameraEnabled(camera)
            } ?: false

            if (isCameraEnabled) {
                engine?.isLocalVideoMuted()?.takeIf { muted ->
                    muted
                }?.apply {
                    muteLocalVideoStream(false)
                }
            } else {
                muteLocalVideoStream(true)
            }
            muteLocalAudio(!isMicrophoneEnabled)
            RtcLogTag.logger.i("onAppForeground enableAudio:$isMicrophoneEnabled enableVideo:$isCameraEnabled")
            userInfoManager.updateMicrophoneState(UserEquipmentUtils.defaultMicrophoneState())
            userInfoManager.updateCameraState(UserEquipmentUtils.defaultCameraState())
        }
    }

    /**
     * The engine call is skipped while no engine exists, but the role is still stored, so a role
     * set before joining decides the publish flag.
     */
    override fun setClientRole(role: ClientRole) {
        engine?.setClientRole(role)
        clientRole = role
        RtcLogTag.logger.i("setClientRole : $role")
    }

    open fun setRemoteVideoView(uid: String, view: TextureView?) {
        getUserEntity(uid).textureView = view
    }

    /**
     * createEngine must run first because the join dereferences engine with !!. An existing engine
     * is reused with its original publish flag.
     */
    open fun joinChannel(rtcToken: String, rtcAppId: String, publish: Boolean, uId: String) {
        createEngine(rtcAppId, publish)
        listenPhoneState(ClassroomConfig2.instance.context, PhoneStateListener.LISTEN_CALL_STATE)
        engine!!.joinChannel(rtcToken, roomId, null, uId)

        RtcTracker.onJoin(roomId, rtcToken)
        userInfoManager.getSelfEquipmentInfo().a(userEquipmentObserver)
    }

    open fun createEngine(rtcAppId: String, publish: Boolean) {
        if (engine != null) return
        engine = RtcEngine(ClassroomConfig2.instance.context, false, rtcAppId, EngineManager.ONER_WORKING_ENGINE_COUNT, engineListener, publish)
    }

    open fun muteLocalAudio(mute: Boolean) {
        engine?.muteLocalAudioStream(mute)
    }

    override fun muteLocalVideoStream(mute: Boolean) {
        engine?.muteLocalVideoStream(mute)
    }

    override fun switchCamera() {
        engine?.switchCamera()
    }

    override fun muteRemoteAudioStream(uid: String, mute: Boolean) {
        engine?.muteRemoteAudioStream(uid, mute)
    }

    override fun muteRemoteVideoStream(uid: String, mute: Boolean) {
        engine?.muteRemoteVideoStream(uid, mute)
    }

    /**
     * Release happens when this is called, not on subscription; the returned Completable is
     * already complete.
     */
    override fun leaveRtcRoom(): Completable {
        releaseEngine()
        return Completable.complete()
    }

    /**
     * Returns "" when there is no engine.
     */
    open fun getChannelName(): String {
        return engine?.channelName ?: ""
    }

    /**
     * publishStarted is reset so the next equipment update publishes afresh. With no engine, the
     * engine steps are skipped but the listener removal, the clearing and the tracker call still
     * run.
     */
    fun releaseEngine() {
        publishStarted = false
        //end publish
        engine?.setLocalVideoEnabled(false)
        listenPhoneState(ClassroomConfig2.instance.context, PhoneStateListener.LISTEN_NONE)
        engine?.leaveChannel()
        engine?.destroy()
        engine = null
        remoteUsers.clear()
        userInfoManager.getSelfEquipmentInfo().b(userEquipmentObserver)

        RtcTracker.onLeave()
    }


    /**
     * Does not call releaseEngine; engine teardown goes through leaveRtcRoom.
     */
    override fun release() {
        super.release()
    }
}

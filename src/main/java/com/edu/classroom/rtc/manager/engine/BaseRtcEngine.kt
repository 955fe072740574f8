/*
 * Wraps one shared RTC SDK proxy taken from EngineRegistry and turns RtcEngineApi calls (join,
 * publish, mute, client role, fallback, remote stream selection, preview) into proxy calls, each
 * followed by an RtcApiLogger report. The init block gets the engine, installs a broadcaster that
 * passes SDK callbacks to the inner EngineEventHandler and to an optional configured handler, then
 * applies the starting settings. Shared state includes remoteStreams (room to uid to UserStream),
 * which is changed through dispatchOnMain, roleMap with the last role the SDK accepted per room,
 * and byteStreams, which callbacks fill and findBestStreamIndex reads. release leaves the rooms,
 * and releaseAll ends the engine lifecycle that init started.
 */
package com.edu.classroom.rtc.manager.engine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.monitor.reportLaunchTime
import com.edu.classroom.base.engine.ProxyEngineHandler
import com.edu.classroom.base.engine.EventReporter
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.NetworkQualityRecorder
import com.edu.classroom.base.utils.StorageUtils
import com.edu.classroom.base.utils.WeakProxyFactory
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.IOnerSDKProxy
import com.edu.classroom.compat.bytertc.ByteStreamGroup
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import com.edu.classroom.compat.bytertc.ClientRoleOptions
import com.edu.classroom.compat.bytertc.ClientRoleSettings
import com.edu.classroom.compat.bytertc.CaptureConfig
import com.edu.classroom.rtc.api.ClassroomOnerStrategy
import com.edu.classroom.rtc.api.RoomHandler
import com.edu.classroom.rtc.api.RtcApiLogger
import com.edu.classroom.rtc.api.RtcCallback
import com.edu.classroom.rtc.api.EngineRegistry
import com.edu.classroom.rtc.api.LogExtras
import com.edu.classroom.rtc.api.RtcLog
import com.edu.classroom.rtc.api.RtcSessionTracker
import com.edu.classroom.rtc.api.RtcVideoConfig
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.rtc.api.engine.RtcEngineApi
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.rtc.effect.EffectDownloadCallback
import com.edu.classroom.rtc.effect.EffectResourceLoader
import com.edu.classroom.rtc.manager.RtcEnumMapper
import edu.drariza.common.RtcConfig
import org.json.JSONObject

/**
 * The constructor takes the main room, the extra rooms in rtcConfigs (each one is left on release)
 * and the callback object that most SDK events are forwarded to; remoteTree is only passed on to
 * EngineRegistry.getEngine.
 */
abstract class BaseRtcEngine(
    private val context: Context,
    private val mainRoomId: String,
    private val bid: String,
    private val rtcConfigs: HashSet<RtcConfig>?,
    private val rtcAppId: String,
    private val mOnerEngineCallBack: RtcEngineCallbacks,
    remoteTree: Boolean
) : RtcEngineApi {

    /**
     * Starts false and changes only in checkNetwork and its download callback; isNetworkReady
     * returns it.
     */
    private var networkReady = false
    private var rtcCallback: RtcCallback? = null

    /**
     * Set by startEngine and cleared by stopEngineStart. It gates the preview calls, and
     * muteLocalVideo also checks it before turning capture off.
     */
    private var engineStarted = false
    /**
     * Last value passed to muteLocalVideo; stopEngineStart turns local video off only when this is
     * true.
     */
    private var localVideoMuted = false
    /**
     * The room currently published into. stopPublish and release set it to an empty string, not
     * null, and startPublish demotes it to silent audience when publishing moves to another room.
     */
    private var currentPublishRoomId: String? = null
    /**
     * Set by joinRoom and used as the room id when the local preview view is bound.
     */
    private var currentRoomId: String? = null

    private var listener: RoomHandler? = null
    /**
     * startPublish sets this to true and resets both timestamps to zero; subclasses read and write
     * them through the protected accessors.
     */
    private var publishing = false
    private var publishStartTime = 0L

    private var playStartTime = 0L
    private val roleName = "student"
    private val noValue = UNKNOWN_PUBLISH_TIMESTAMP

    /**
     * Caches the role the SDK last accepted for each room, so setClientRoleInternal can skip a
     * repeated identical role; releaseAll clears it.
     */
    private var roleMap: HashMap<String, ClassroomOnerDefines.ClientRole> = HashMap()

    /**
     * Both fallback options start disabled. setPullFallback and setPublishFallback replace them,
     * and a mode they do not map keeps the previous value.
     */
    private var subscribeFallback = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED
    private var publishFallback = ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED

    private val streamRegistry: RtcSessionTracker = RtcSessionTracker()
    /**
     * Outer key is the room id and inner key is the uid. The map is changed from blocks run
     * through dispatchOnMain, so edits are meant to happen on the main thread.
     */
    private val remoteStreams: HashMap<String, HashMap<String, UserStream>> = HashMap()

    private var mainHandler = Handler(Looper.getMainLooper())
    private var statsIntervalMs = 100
    private val timeoutMs = 10000

    /**
     * Read from the muteTeacherWhenGroupPk setting, false when settings are absent; it chooses
     * which of the two paths muteLocalAudio takes.
     */
    private var muteAudioByStream = true

    /**
     * Both start at 0x0x0. applyCaptureResolution sends whichever of the two has the larger pixel
     * area to the SDK.
     */
    private var cameraResolution = CaptureResolution(0, 0, 0)
    private var screenResolution = CaptureResolution(0, 0, 0)

    /**
     * Keyed by stream group name: onAudioRouteChanged adds a group, onRemoteAudioSubscribed
     * removes it, and findBestStreamIndex reads the stream list.
     */
    private var byteStreams = HashMap<String, ByteStreamGroup>()
    /**
     * Screen-share geometry cached by bindRemoteView; -1 means not yet seen, and onSubscribeResult
     * replays it only when width, height and rotation are all set.
     */
    private var screenRtcChannel = ""
    private var screenUid = ""
    private var screenWidth = -1
    private var screenHeight = -1
    private var screenRotation = -1
    private var spareP = -1
    private var spareQ = -1
    private var spareR = -1

    /**
     * Starts as the account user id. It is used as the uid when the local view is bound and when
     * network quality is forwarded.
     */
    private var defaultRegion: String? = ClassroomConfig2.instance.accountInfo.userId()
    /**
     * Read from the earphoneChannelStrategy setting; when true, init calls setMediaOptions with
     * every flag set.
     */
    private var useNativeCapture = false
    /**
     * Filled in init from the engine returned by EngineRegistry; the dispatcher is installed on
     * this registry.
     */
    private var engineHandlerRegistry: ProxyEngineHandler?
    private var sdkProxy: IOnerSDKProxy
    /**
     * The field holds the handler itself, while the dispatcher receives the weak proxy made from
     * it.
     */
    private var engineHandler: IClassroomOnerEngineHandler?
    private var remoteEventListener: EventReporter? = null
    private var stateListener: RtcApi.StateCallback? = null

    companion object {
        private const val UNKNOWN_PUBLISH_TIMESTAMP = Int.MIN_VALUE
    }

    /**
     * Runs in order: get the shared engine, read settings, install the event dispatcher, mark the
     * engine lifecycle start, join with bid, then apply the starting audio, video and logging
     * settings.
     */
    init {
        // SEI parsing is on only when the RTC config is not in debug mode.
        val enableSEIParsing = !ClassroomConfig2.instance.businessConfig.rtcConfig.isDebugMode
        // The !! throws NullPointerException if the registry returns no engine, so construction
        // fails.
        val engine = EngineRegistry.getEngine(context, rtcAppId, enableSEIParsing, remoteTree)!!
        muteAudioByStream = CoreSettingsManager.getClassroomCoreSettings().rtcSettings()?.muteTeacherWhenGroupPk ?: false
        useNativeCapture = CoreSettingsManager.getClassroomCoreSettings().rtcSettings()?.earphoneChannelStrategy ?: false
        engineHandlerRegistry = engine.proxyEngineHandler
        sdkProxy = engine.engine
        val dispatcher = RtcEngineBroadcaster()
        engineHandler = EngineEventHandler()
        // The handler is added only if createWeakProxy returns a proxy; otherwise this class gets
        // no SDK events.
        WeakProxyFactory.createWeakProxy(engineHandler)?.let { handler ->
            dispatcher.handlers.add(handler)
        }
        // A handler set in the business RTC config is added to the same dispatcher, so it sees the
        // same events.
        ClassroomConfig2.instance.businessConfig.rtcConfig.engineHandler?.let { handler ->
            dispatcher.handlers.add(handler)
        }
        engineHandlerRegistry?.setEngineHandler(dispatcher)
        // Paired with onEngineLifeEnd and tryDestroyEngine in releaseAll.
        EngineRegistry.onEngineLifeStart()
        sdkProxy.joinRoom(bid)
        sdkProxy.setLocalAudioEnable(true)
        sdkProxy.setRuntimeRemoteVideoMute(false)
        sdkProxy.setScreenSharing(false)
        // The cache directory depends on offline mode, and its absolute path is both logged and
        // passed to setCameraId.
        val file = StorageUtils.getAppCacheDir(context, ClassroomConfig2.instance.businessConfig.rtcConfig.isOfflineMode)
        RtcLog.i("saveLogInCard: ${ClassroomConfig2.instance.businessConfig.rtcConfig.isOfflineMode}" +
                ",file path: ${file.absolutePath}")
        sdkProxy.setCameraId(file.absolutePath)
        sdkProxy.setAudioScenario(ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_MEDIA)
        sdkProxy.setConfigProfile(CaptureConfig(1600, 720, 15, -1))
        sdkProxy.setVideoDimensions(300, 3)
        if (useNativeCapture) {
            sdkProxy.setMediaOptions(true, true, true, true)
        }
        remoteEventListener = ClassroomConfig2.instance.businessConfig.rtcConfig.session
        // When isReady is true, the camera encoder is set to 360x240 at 15 fps. Because
        // applyCaptureResolution also requires isReady, this reaches setVideoProfile: 86,400
        // pixels against the 0-pixel screen entry selects the camera. When isReady is false, noise
        // suppression is turned off instead.
        val hasCamera = ClassroomConfig2.instance.businessConfig.rtcConfig.isReady
        if (hasCamera) {
            setVideoEncoderDimensions(360, 240, 15)
        } else {
            sdkProxy.setNoiseSuppression(false)
        }
        streamRegistry.reportCameraInit(hasCamera)
    }

    fun getContext(): Context {
        return context
    }

    fun getMainRoomId(): String {
        return mainRoomId
    }

    fun getEngineCallback(): RtcEngineCallbacks {
        return mOnerEngineCallBack
    }

    protected fun getSdkProxy(): IOnerSDKProxy {
        return sdkProxy
    }

    protected fun getDefaultRegion(): String? {
        return defaultRegion
    }

    override fun getCurrentRoomId(): String? {
        return currentRoomId
    }

    internal fun getStreamRegistry(): RtcSessionTracker {
        return streamRegistry
    }

    protected fun getListener(): RoomHandler? {
        return listener
    }

    protected fun getRemoteStreams(): HashMap<String, HashMap<String, UserStream>> {
        return remoteStreams
    }

    protected fun getRemoteEventListener(): EventReporter? {
        return remoteEventListener
    }

    protected fun getMainHandler(): Handler {
        return mainHandler
    }

    protected fun getPublishing(): Boolean {
        return publishing
    }

    protected fun setPublishing(value: Boolean) {
        publishing = value
    }

    protected fun getPlayStartTime(): Long {
        return playStartTime
    }

    protected fun setPlayStartTime(time: Long) {
        playStartTime = time
    }

    protected fun getPublishStartTime(): Long {
        return publishStartTime
    }

    protected fun getStatsIntervalMs(): Int {
        return statsIntervalMs
    }

    protected fun getTimeoutMs(): Int {
        return timeoutMs
    }

    override fun getCurrentPublishRoomId(): String? {
        return currentPublishRoomId
    }

    override fun isEngineStarted(): Boolean {
        return engineStarted
    }

    /**
     * Returns the live inner map for the room when one exists, otherwise a new empty map that is
     * not stored.
     */
    override fun getRemoteStreamFor(roomId: String?): Map<String, UserStream> {
        return getRemoteStreamsOf(roomId)
    }

    override fun setRemoteVideoEnabled(enabled: Boolean) {
        setAudioPublishEnabled(enabled)
    }

    protected fun setPublishStartTime(time: Long) {
        publishStartTime = time
    }

    override fun setRtcCallback(callback: RtcCallback?) {
        rtcCallback = callback
    }

    override fun setStateListener(listener: RtcApi.StateCallback?) {
        stateListener = listener
    }

    /**
     * Failures in sendCustomMessage are printed and reported but not rethrown. The join is
     * recorded in the tracker, the room becomes current, and the method returns true in every
     * case.
     */
    override fun joinRoom(roomId: String, token: String?, extraInfo: String?, userId: String?): Boolean {
        try {
            sdkProxy.sendCustomMessage(token ?: "", roomId, userId ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            RtcApiLogger.reportException(e.toString())
        }
        streamRegistry.reportJoinChannelBegin(roomId, 0)
        currentRoomId = roomId
        return true
    }

    /**
     * Leaves the main room and each room id in rtcConfigs. The remote stream model is cleared on
     * the main thread, inline if already there, otherwise later.
     */
    override fun release() {
        sdkProxy.leaveRoom(mainRoomId)
        rtcConfigs?.forEach {
            getSdkProxy().leaveRoom(it.rtc_room_id)
        }
        dispatchOnMain {
            getRemoteStreams().clear()
        }
        currentPublishRoomId = ""
    }

    /**
     * The tracker receives the raw mode before any role change. The video and audio mute flags are
     * then derived from the mode bits, so every call sets both mute states again.
     */
    override fun startPublish(roomId: String, mode: Int, needPublish: Boolean): Boolean {
        streamRegistry.beginLinkmicSession(mode)
        // When publishing moves to a different non-empty room, the old room is set to silent
        // audience before the new room is promoted.
        if (roomId != currentPublishRoomId) {
            if (!currentPublishRoomId.isNullOrEmpty()) {
                RtcLog.i("startpublish diff currentPublishRoomId: $currentPublishRoomId  target: $roomId")
                setClientRole(currentPublishRoomId, ClientRole.CLIENT_ROLE_AUDIENCE_SILENT)
            }
        }
        // With needPublish false the role is left alone, and only the mute state and bookkeeping
        // change.
        if (needPublish) {
            setClientRole(roomId, ClientRole.CLIENT_ROLE_BROADCASTER)
        }
        if (ClassroomConfig2.instance.businessConfig.rtcConfig.isAudioEnabled) {
            setMirrorMode(ClassroomOnerDefines.MirrorMode.OPEN_MIRROR_MODE)
        }
        publishing = true
        publishStartTime = 0L
        playStartTime = 0L
        // Bit 2 of the mode publishes video, bit 1 publishes audio.
        val publishVideo = (mode and 2) == 2
        muteLocalVideo(!publishVideo)
        // For mode 3 both flags are true and nothing is muted; for mode 2 video is published and
        // audio is muted; for mode 0 both are muted.
        val publishAudio = (mode and 1) == 1
        muteLocalAudio(!publishAudio)
        RtcApiLogger.startPublish(!publishVideo, !publishAudio)
        currentPublishRoomId = roomId
        return true
    }

    /**
     * The role goes back to silent audience only when needPublish is true. Local video and audio
     * are muted in every case, and the publish room is cleared to an empty string.
     */
    override fun stopPublish(roomId: String?, needPublish: Boolean) {
        if (needPublish) {
            setClientRole(roomId, ClientRole.CLIENT_ROLE_AUDIENCE_SILENT)
        }
        muteLocalVideo(true)
        muteLocalAudio(true)
        RtcApiLogger.reportStopPublish()
        currentPublishRoomId = ""
    }

    open fun setMirrorMode(mode: ClassroomOnerDefines.MirrorMode) {
        sdkProxy.setMirrorMode(mode)
        RtcApiLogger.switchMirrorMode(mode)
    }

    /**
     * Stored as the screen resolution, which can change the capture profile, then passed on to the
     * encoder with the strategy mapped to the SDK enum.
     */
    override fun setVideoEncoderConfig(w: Int, h: Int, fps: Int, bitrate: Int, strategy: ClassroomOnerStrategy?) {
        screenResolution = CaptureResolution(w, h, fps)
        applyCaptureResolution()
        sdkProxy.setVideoEncoderConfig(w, h, fps, bitrate, RtcEnumMapper.toSdkResolutionStrategy(strategy))
    }

    /**
     * Updates only the camera resolution; applyCaptureResolution decides whether it becomes the
     * capture profile.
     */
    open fun setVideoEncoderDimensions(w: Int, h: Int, fps: Int) {
        cameraResolution = CaptureResolution(w, h, fps)
        applyCaptureResolution()
    }

    override fun setListener(listener: RoomHandler) {
        this.listener = listener
    }

    /**
     * A null room is ignored and a null uid is sent as an empty string. The local model is updated
     * only for a stream already known, because setRemoteStreamAudio would otherwise create an
     * entry.
     */
    override fun muteRemoteStreamPair(roomId: String?, uid: String?, mute: Boolean) {
        if (roomId == null) return
        sdkProxy.unbindMirrorLocalVideoRenderView(roomId, uid ?: "", mute)
        val stream = remoteStreams.get(roomId)?.get(uid)
        if (stream != null) {
            setRemoteStreamAudio(roomId, uid, !mute)
        }
        RtcApiLogger.muteRemoteAudio(roomId, uid, mute)
    }

    /**
     * Forwards interval and smooth unchanged to setVideoDimensions.
     */
    override fun enableAudioVolumeIndication(interval: Int, smooth: Int) {
        sdkProxy.setVideoDimensions(interval, smooth)
    }

    /**
     * The log extras record the current publish fallback option, not the enabled flag passed in.
     */
    override fun enableSendDualStream(enabled: Boolean) {
        sdkProxy.setRuntimeRemoteVideoMute(enabled)
        RtcApiLogger.enableSendDualStream(enabled)
        LogExtras.clientExtras.sendFallbackOption = publishFallback.value
    }

    /**
     * The log extras record the current subscribe fallback option, not the enabled flag passed in.
     */
    override fun enableReceiveDualStream(enabled: Boolean) {
        sdkProxy.setScreenSharing(enabled)
        RtcApiLogger.enableReceiveDualStream(enabled)
        LogExtras.clientExtras.pullFallbackOption = subscribeFallback.value
    }

    /**
     * Returns false only for a null room. Otherwise the stream index comes from
     * findBestStreamIndex and the result is true whatever the SDK does with it.
     */
    override fun setRemoteStreamGroup(roomId: String?, uid: String?, streamType: Int): Boolean {
        if (roomId == null) {
            return false
        }
        RtcApiLogger.setRemoteVideoStreamType(roomId, uid, streamType)
        sdkProxy.setRemoteVideoStreamType(uid ?: "", findBestStreamIndex(streamType, uid))
        return true
    }

    override fun setScreenVideoEncoderConfig(width: Int, height: Int, frameRate: Int, bitrate: Int) {
        sdkProxy.setVideoConfig(width, height, frameRate, bitrate)
        RtcApiLogger.reportLowResolutionParams(RtcVideoConfig(width, height, frameRate, bitrate))
    }

    /**
     * Maps 0, 1 and 2 to disabled, low stream and audio only. Any other mode, such as 5, keeps the
     * previous option, which is still sent to the SDK again, while the raw mode is logged.
     */
    override fun setPullFallback(mode: Int) {
        subscribeFallback = when (mode) {
            0 -> ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED
            1 -> ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW
            2 -> ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY
            else -> subscribeFallback
        }
        sdkProxy.setSubscribeFallbackOption(subscribeFallback)
        RtcApiLogger.setPullFallbackStrategy(mode)
        LogExtras.clientExtras.pullFallbackOption = subscribeFallback.value
    }

    /**
     * A null role does nothing; otherwise the API role is mapped to the SDK enum before the cached
     * check.
     */
    override fun setClientRole(roomId: String?, role: ClientRole?) {
        if (role == null) return
        setClientRoleInternal(roomId, RtcEnumMapper.toSdkClientRole(role))
    }

    /**
     * Binds to the proxy passed in rather than the field and reports it as the first remote video
     * for that uid.
     */
    fun attachView(onerEngine: IOnerSDKProxy, channelId: String, textureView: TextureView, uid: String?) {
        onerEngine.bindRemoteView(channelId, uid ?: "", textureView)
        RtcApiLogger.reportFirstRemoteVideo(uid)
    }

    /**
     * If the resource loader fails to initialise, readiness is set false and reported right away.
     * Otherwise the finder handle goes to setSeiTimestamp and readiness is set when the download
     * ends, through onSuccess or onError.
     */
    protected fun checkNetwork(context: Context) {
        val loader = EffectResourceLoader()
        if (!loader.initialize(context)) {
            networkReady = false
            rtcCallback?.onNetworkReadyChanged(false)
            return
        }
        val finderHandle = loader.getResourceFinderHandle()
        sdkProxy.setSeiTimestamp(finderHandle)
        loader.fetchResources(object : EffectDownloadCallback {
            override fun onError() {
                networkReady = false
                rtcCallback?.onNetworkReadyChanged(false)
            }

            override fun onSuccess(handle: Long) {
                networkReady = true
                rtcCallback?.onNetworkReadyChanged(true)
            }
        })
    }

    override fun setUserPriority(uid: String, priority: ClassroomOnerDefines.OnerRemoteUserPriority) {
        sdkProxy.setRemoteUserPriority(uid, priority)
        RtcApiLogger.reportRemoteUserPriority(uid, priority)
    }

    override fun isNetworkReady(): Boolean {
        return networkReady
    }

    override fun getLocalStats(): ClientRoleOptions? {
        return sdkProxy.engineInfo
    }

    /**
     * Does nothing until startEngine has run.
     */
    override fun stopPreviewAll() {
        if (sdkProxy != null && engineStarted) {
            enableLocalVideo(false)
        }
    }

    override fun startPreviewAll() {
        if (sdkProxy != null && engineStarted) {
            enableLocalVideo(true)
        }
    }

    override fun getSdkVersionString(): String? {
        return sdkProxy.sDKVersion
    }

    /**
     * Local video is turned off here only when it was muted. The started flag is cleared after the
     * report, and nothing happens if the engine was not started.
     */
    override fun stopEngineStart() {
        if (sdkProxy != null && engineStarted) {
            if (localVideoMuted) {
                enableLocalVideo(false)
            }
            RtcApiLogger.reportStopLocalPreview()
            engineStarted = false
        }
    }

    /**
     * Binds a new TextureView to the current room and defaultRegion (empty strings when null),
     * then gives it to the callback with the publish room.
     */
    override fun createPreviewView(): TextureView {
        val textureView = TextureView(context)
        sdkProxy.bindLocalView(currentRoomId ?: "", defaultRegion ?: "", textureView)
        mOnerEngineCallBack.setLocalVideoView(currentPublishRoomId, textureView, 0)
        return textureView
    }

    /**
     * The strict-mode check only logs a warning; preview starts either way.
     */
    override fun startPreview() {
        if (!ClassroomConfig2.instance.businessConfig.rtcConfig.isStrictMode) {
            RtcLog.w("effect not enable!", null)
        }
        sdkProxy?.startPreview()
    }

    /**
     * Does nothing unless isReady. Otherwise it sends the larger-area resolution and the screen
     * entry wins ties; for example, camera 360x240 (86,400) against screen 1280x720 (921,600)
     * selects the screen values.
     */
    private fun applyCaptureResolution() {
        if (!ClassroomConfig2.instance.businessConfig.rtcConfig.isReady) {
            return
        }
        val resolution = if (cameraResolution.width * cameraResolution.height > screenResolution.width * screenResolution.height) {
            cameraResolution
        } else {
            screenResolution
        }
        sdkProxy.setVideoProfile(resolution.width, resolution.height, resolution.frameRate)
        RtcApiLogger.reportCaptureParams(resolution.width, resolution.height, resolution.frameRate)
    }

    /**
     * Resets the tracker, ends the engine lifecycle and asks the registry to destroy the engine
     * before local maps are cleared. It does not leave rooms, which release does.
     */
    override fun releaseAll() {
        streamRegistry.reset()
        EngineRegistry.onEngineLifeEnd()
        EngineRegistry.tryDestroyEngine()
        RtcApiLogger.release()
        byteStreams.clear()
        remoteStreams.clear()
        roleMap.clear()
    }

    /**
     * Sets the flag before enabling local video, so the call runs at most once until
     * stopEngineStart clears it.
     */
    override fun startEngine() {
        if (sdkProxy != null && !engineStarted) {
            engineStarted = true
            enableLocalVideo(true)
            RtcApiLogger.reportStartLocalPreview()
        }
    }

    /**
     * Runs inline when already on the main looper; otherwise the action is posted and runs later,
     * after the caller returns.
     */
    private fun dispatchOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }

    /**
     * A null or empty SDK channel is treated as the main room.
     */
    private fun resolveChannel(rtcChannel: String?): String {
        return if (rtcChannel.isNullOrEmpty()) mainRoomId else rtcChannel
    }

    /**
     * Returns the stored map when present, so changes to it reach remoteStreams; a missing room
     * yields a fresh map that is not stored.
     */
    open fun getRemoteStreamsOf(roomId: String?): HashMap<String, UserStream> {
        return remoteStreams.get(roomId) ?: HashMap()
    }

    open fun setAudioPublishEnabled(enabled: Boolean) {
        sdkProxy.setSpeakerphone(enabled)
    }

    override fun setCameraPreferences(value: Boolean) {
        sdkProxy.setAutoPublish(value)
        RtcApiLogger.enableAudio(value)
    }

    /**
     * Same SDK call as setCameraPreferences, but it also tells the callback that audio capture
     * changed.
     */
    override fun enableLocalAudio(enabled: Boolean) {
        sdkProxy.setAutoPublish(enabled)
        mOnerEngineCallBack.enableAudioCapture(enabled)
        RtcApiLogger.enableAudio(enabled)
    }

    fun enableLocalVideo(enabled: Boolean) {
        sdkProxy.setNoiseSuppression(enabled)
        mOnerEngineCallBack.enableLocalVideo(enabled)
        RtcApiLogger.enableVideo(enabled)
    }

    override fun createRemoteStreamGroup(roomId: String): ClientRoleSettings {
        return ClientRoleSettings()
    }

    /**
     * The strict-mode check only warns. The value goes to setTransportMode and is logged as the
     * hand-detect effect setting.
     */
    override fun setVideoEffect(value: Int) {
        if (!ClassroomConfig2.instance.businessConfig.rtcConfig.isStrictMode) {
            RtcLog.w("effect not enable!", null)
        }
        if (sdkProxy == null) {
            return
        }
        sdkProxy.setTransportMode(value)
        RtcApiLogger.startVideoEffectHandDetect(value)
    }

    protected fun setRoleName(name: String?) {
        currentPublishRoomId = name
    }

    /**
     * Only modes 0 and 1 are mapped; any other mode keeps and reapplies the previous publish
     * option.
     */
    override fun setPublishFallback(mode: Int) {
        publishFallback = when (mode) {
            0 -> ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED
            1 -> ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW
            else -> publishFallback
        }
        sdkProxy.setPublishFallbackOption(publishFallback)
        RtcApiLogger.setPushFallbackStrategy(mode)
        LogExtras.clientExtras.sendFallbackOption = publishFallback.value
    }

    /**
     * Capture is turned on whenever unmuting, but turned off on mute only before the engine has
     * started. With the engine started, muting leaves capture on and relies on the later calls.
     * Bit 2 of the tracker target follows the mute state.
     */
    override fun muteLocalVideo(mute: Boolean) {
        localVideoMuted = mute
        if (!engineStarted || !mute) {
            enableLocalVideo(!mute)
        }
        sdkProxy.setSpeakerphone(mute)
        mOnerEngineCallBack.muteLocalVideo(mute)
        RtcApiLogger.muteVideo(mute)
        if (mute) {
            streamRegistry.clearTargetBits(2)
        } else {
            streamRegistry.addTargetBits(2)
        }
    }

    /**
     * With muteAudioByStream the SDK stream and the callback are muted directly; otherwise audio
     * capture is turned on or off through enableLocalAudio. Bit 1 of the tracker target follows
     * the mute state.
     */
    override fun muteLocalAudio(mute: Boolean) {
        if (muteAudioByStream) {
            sdkProxy.setVideoEnable(mute)
            mOnerEngineCallBack.muteLocalAudio(mute)
        } else {
            enableLocalAudio(!mute)
        }
        RtcApiLogger.muteAudio(mute)
        if (mute) {
            streamRegistry.clearTargetBits(1)
        } else {
            streamRegistry.addTargetBits(1)
        }
    }

    /**
     * A null room or a repeat of the cached role returns without logging. The role is cached and
     * the callback gets its ordinal only when the SDK returns 0, so a failed change is tried again
     * on the next call; the attempt is logged either way.
     */
    private fun setClientRoleInternal(roomId: String?, role: ClassroomOnerDefines.ClientRole) {
        if (roomId == null) {
            return
        }
        if (roleMap.get(roomId) == role) {
            return
        }
        if (sdkProxy.setClientRole(roomId, role) == 0) {
            roleMap.put(roomId, role)
            mOnerEngineCallBack.setStreamMode(roomId, role.ordinal)
        }
        RtcApiLogger.setClientRole(roomId, role.name)
    }

    /**
     * Mutes remote audio for the whole room in the SDK, then updates every known stream of that
     * room in the local model.
     */
    override fun setRemoteAudioPull(roomId: String?, mute: Boolean) {
        if (roomId == null) {
            return
        }
        sdkProxy.setRemoteAudioMute(roomId, mute)
        setRoomPullAudio(roomId, !mute)
        RtcApiLogger.muteAllAudio(roomId, mute)
    }

    /**
     * Mutes remote video for the whole room in the SDK, then updates every known stream of that
     * room in the local model.
     */
    override fun setRemoteVideoPull(roomId: String?, mute: Boolean) {
        if (roomId == null) {
            return
        }
        sdkProxy.setRemoteTrackMute(roomId, mute)
        setRoomPullVideo(roomId, !mute)
        RtcApiLogger.muteAllVideo(roomId, mute)
    }

    /**
     * The early returns avoid posting when no stream is known. The posted block reads the map
     * again because it may have changed before it runs.
     */
    private fun setRoomPullAudio(roomId: String, pullAudio: Boolean) {
        if (remoteStreams.isEmpty()) {
            return
        }
        val streams = remoteStreams.get(roomId)
        if (streams == null || streams.isEmpty()) {
            return
        }
        dispatchOnMain {
            val map = getRemoteStreams().get(roomId) ?: return@dispatchOnMain
            for ((_, stream) in map) {
                stream.isPullAudio = pullAudio
            }
        }
    }

    /**
     * Same pattern as setRoomPullAudio, applied to the video pull flag.
     */
    private fun setRoomPullVideo(roomId: String, pullVideo: Boolean) {
        if (remoteStreams.isEmpty()) {
            return
        }
        val streams = remoteStreams.get(roomId)
        if (streams == null || streams.isEmpty()) {
            return
        }
        dispatchOnMain {
            val map = getRemoteStreams().get(roomId) ?: return@dispatchOnMain
            for ((_, stream) in map) {
                stream.isPullVideo = pullVideo
            }
        }
    }

    /**
     * Must run on the main thread, since it edits remoteStreams; both callers use dispatchOnMain.
     * A null uid is stored under an empty key, and a new stream starts with audio and video pull
     * both false.
     */
    private fun getOrCreateRemoteStream(roomId: String, uid: String?): UserStream {
        var map = remoteStreams.get(roomId)
        if (map == null) {
            map = HashMap()
            remoteStreams.put(roomId, map)
        }
        var stream = map.get(uid)
        if (stream == null) {
            stream = UserStream(uid ?: "", false, false)
        }
        map.put(uid ?: "", stream)
        return stream
    }

    // Stream type 0 picks the widest published stream, any other type the narrowest.
    private fun findBestStreamIndex(streamType: Int, uid: String?): Int {
        // A uid without a known stream group yields index 0. A missing resolution counts as 0, and
        // the strict comparisons keep the earliest index on ties. For widths [640, 1280, 320],
        // type 0 gives index 1 and any other type gives index 2.
        val streamList = byteStreams.get(uid)?.streams ?: return 0
        if (streamType == 0) {
            var bestIndex = 0
            var maxValue = 0
            streamList.forEachIndexed { index, description ->
                if ((description.resolution?.first ?: 0) > maxValue) {
                    maxValue = description.resolution?.first ?: 0
                    bestIndex = index
                }
            }
            return bestIndex
        }
        var bestIndex = 0
        var minValue = Int.MAX_VALUE
        streamList.forEachIndexed { index, description ->
            if ((description.resolution?.first ?: 0) < minValue) {
                minValue = description.resolution?.first ?: 0
                bestIndex = index
            }
        }
        return bestIndex
    }

    /**
     * Video counterpart of muteRemoteStreamPair: the SDK subscribe call always runs, and the local
     * model changes only for a known stream.
     */
    override fun subscribeRemoteStream(roomId: String?, uid: String?, mute: Boolean) {
        if (roomId == null) return
        sdkProxy.subscribeStream(roomId, uid ?: "", mute)
        val stream = remoteStreams.get(roomId)?.get(uid)
        if (stream != null) {
            setRemoteStreamVideo(roomId, uid, !mute)
        }
        RtcApiLogger.muteRemoteVideo(roomId, uid, mute)
    }

    /**
     * The model update is dispatched, but the report is sent from the calling thread. Off the main
     * thread, the report can therefore arrive before the flag is set.
     */
    protected fun setRemoteStreamVideo(roomId: String, uid: String?, pullVideo: Boolean) {
        dispatchOnMain {
            getOrCreateRemoteStream(roomId, uid).isPullVideo = pullVideo
        }
        remoteEventListener?.reportEventWithFlag(roomId, pullVideo, uid ?: "")
    }

    /**
     * Same ordering as setRemoteStreamVideo, for the audio pull flag and status report.
     */
    protected fun setRemoteStreamAudio(roomId: String, uid: String?, pullAudio: Boolean) {
        dispatchOnMain {
            getOrCreateRemoteStream(roomId, uid).isPullAudio = pullAudio
        }
        remoteEventListener?.reportStatus(roomId, pullAudio, uid ?: "")
    }

    data class CaptureResolution(val width: Int, val height: Int, val frameRate: Int)

    /**
     * Receives SDK events through the dispatcher. Work that touches the listener or remoteStreams
     * goes through dispatchOnMain, while stats and state are forwarded to the engine callback on
     * the calling thread.
     */
    inner class EngineEventHandler : IClassroomOnerEngineHandler() {
        override fun onStreamState(rtcChannel: String?, uid: String?, state: Int, reason: Int) {
            dispatchOnMain {
                getListener()?.onRoomError(resolveChannel(rtcChannel), state, reason)
                stateListener?.onStateChanged()
            }
        }

        /**
         * Ignores its own size arguments and replays the cached screen-share geometry once all
         * three values are known.
         */
        override fun onSubscribeResult(rtcChannel: String?, uid: String?, width: Int, height: Int, elapsed: Int) {
            if (uid != null && uid.contains("screen", ignoreCase = true) &&
                screenWidth != -1 && screenHeight != -1 && screenRotation != -1) {
                dispatchOnMain {
                    getListener()?.onStreamQualityChanged(screenRtcChannel, screenUid, screenWidth, screenHeight, screenRotation)
                }
            }
        }

        /**
         * The view is always bound through post, and only when the callback reports the stream as
         * active. The listener updates and the video pull flag are then applied on the main
         * thread.
         */
        override fun onPublishResult(rtcChannel: String?, uid: String?, width: Int, height: Int, rotation: Int, elapsed: Int) {
            val resolvedChannel = resolveChannel(rtcChannel)
            if (getEngineCallback().isStreamActive(uid)) {
                getMainHandler().post {
                    bindRemoteView(resolvedChannel, uid, elapsed, width, height, rotation)
                }
            }
            dispatchOnMain {
                getListener()?.onUserStateChanged(resolvedChannel, uid ?: "")
                getListener()?.onStreamQualityChanged(resolvedChannel, uid, width, height, rotation)
                // Already on the main thread here, so the nested dispatch runs inline.
                setRemoteStreamVideo(resolvedChannel, uid, true)
            }
        }

        /**
         * Reports the elapsed time as the first audio frame launch metric, then marks the user's
         * audio as pulled.
         */
        override fun onUserEvent(rtcChannel: String?, uid: String?, elapsed: Int) {
            reportLaunchTime("first_audio_frame", elapsed.toLong())
            getEngineCallback().startStream(resolveChannel(rtcChannel), uid, elapsed)
            dispatchOnMain {
                getListener()?.onUserStateChanged(resolveChannel(rtcChannel), uid ?: "")
                setRemoteStreamAudio(resolveChannel(rtcChannel), uid, true)
            }
        }

        override fun onRoomUserStats(rtcChannel: String?, uid: String?, stats: IClassroomOnerEngineHandler.RtcStats?) {
            getEngineCallback().setRemoteStateListener(resolveChannel(rtcChannel), stats)
        }

        override fun onRoomStats(rtcChannel: String?, stats: IClassroomOnerEngineHandler.RtcStats?) {
            dispatchOnMain {
                getListener()?.onRoomNotify(resolveChannel(rtcChannel), stats)
            }
        }

        override fun onRemoteUserStats(speakers: Array<IClassroomOnerEngineHandler.RemoteUserStats>?, totalVolume: Int) {
            getEngineCallback().sendMediaBatch(speakers, totalVolume)
        }

        /**
         * A null JSON is ignored, a null log type becomes an empty string, and any exception while
         * filling extras or logging is swallowed.
         */
        override fun onJsonMessage(logType: String?, json: JSONObject?) {
            if (json == null) {
                return
            }
            try {
                LogExtras.fillLogExtra(json)
                SdkMonitorLogger.logEvent(logType ?: "", json)
            } catch (e: Exception) {
            }
        }

        override fun onLocalAudioStats(stats: IClassroomOnerEngineHandler.LocalAudioStats?) {
            getEngineCallback().setAudioListener(stats)
        }

        /**
         * Removes the cached stream group with the same name; groups without a name are ignored.
         */
        override fun onRemoteAudioSubscribed(stream: ByteStreamGroup?) {
            if (stream != null) {
                val uid = stream.name
                if (uid != null) {
                    byteStreams.remove(uid)
                }
            }
        }

        /**
         * The tracker is reset immediately, while the listener is told of room destruction on the
         * main thread.
         */
        override fun onConnectionLost(code: Int) {
            getEngineCallback().setAudioProfile(code)
            dispatchOnMain {
                getListener()?.onRoomDestroyed()
            }
            getStreamRegistry().reset()
        }

        override fun onLocalVideoStats(stats: IClassroomOnerEngineHandler.LocalVideoStats?) {
            getEngineCallback().setVideoListener(stats)
        }

        /**
         * Stores or replaces the stream group under its name, which findBestStreamIndex then uses
         * for that uid.
         */
        override fun onAudioRouteChanged(stream: ByteStreamGroup?) {
            if (stream != null) {
                val uid = stream.name
                if (uid != null) {
                    byteStreams.put(uid, stream)
                }
            }
        }

        override fun onDisplayChanged(state: Int, error: Int) {
            getEngineCallback().setVideoDimensions(state, error)
        }

        override fun onVideoSizeChanged(state: Int, error: Int) {
            getEngineCallback().setVideoBitrateRange(state, error)
        }

        /**
         * Both quality values go to the callback, but only the transmit value is recorded here.
         */
        override fun onStateChanged(txQuality: Int, rxQuality: Int) {
            getEngineCallback().setStreamSize(getMainRoomId(), getDefaultRegion() ?: "", txQuality, rxQuality)
            NetworkQualityRecorder.updateTxQuality(txQuality)
        }

        /**
         * Same forwarding as onStateChanged, but only the receive value is recorded.
         */
        override fun onSeiReceived(txQuality: Int, rxQuality: Int) {
            getEngineCallback().setStreamSize(getMainRoomId(), getDefaultRegion() ?: "", txQuality, rxQuality)
            NetworkQualityRecorder.updateRxQuality(rxQuality)
        }

        override fun onRemoteAudioStats(rtcChannel: String?, stats: IClassroomOnerEngineHandler.RemoteAudioStats?) {
            getEngineCallback().setRemoteAudioStats(resolveChannel(rtcChannel), stats)
        }

        override fun onRemoteVideoStats(rtcChannel: String?, stats: IClassroomOnerEngineHandler.RemoteVideoStats?) {
            getEngineCallback().setRemoteVideoStats(resolveChannel(rtcChannel), stats)
        }

        override fun onError(rtcChannel: String?, uid: String?, state: Int) {
            getEngineCallback().setRemoteStreamQuality(resolveChannel(rtcChannel), uid, state)
        }

        /**
         * These two methods are declared without override; each forwards only the state to
         * setChannelProfile.
         */
        fun onLocalPublishFallback(rtcChannel: String?, uid: String?, state: Int) {
            getEngineCallback().setChannelProfile(state)
        }

        fun onRemoteSubscribeFallback(rtcChannel: String?, uid: String?, state: Int) {
            getEngineCallback().setChannelProfile(state)
        }

        override fun onLocalTrackState(rtcChannel: String?, uid: String?, elapsed: Int) {
            getEngineCallback().resumeRemoteStream(resolveChannel(rtcChannel), uid, elapsed)
            dispatchOnMain {
                getListener()?.onUserJoined(resolveChannel(rtcChannel), uid ?: "")
            }
        }

        /**
         * The pull flags are cleared and the entry is then removed in the same main-thread block.
         * Because the nested setters run inline, an entry they create for an unknown uid is
         * removed again.
         */
        override fun onLocalTrackFailed(rtcChannel: String?, uid: String?, reason: Int) {
            getEngineCallback().setRemoteStreamQuality(resolveChannel(rtcChannel), uid, reason)
            dispatchOnMain {
                setRemoteStreamVideo(resolveChannel(rtcChannel), uid, false)
                setRemoteStreamAudio(resolveChannel(rtcChannel), uid, false)
                getRemoteStreams().get(resolveChannel(rtcChannel))?.remove(uid)
                getRemoteEventListener()?.reportEvent(resolveChannel(rtcChannel), uid ?: "")
            }
        }

        /**
         * Resets the tracker first, then tells the listener the room was joined.
         */
        fun onConnectionRecovered(elapsed: Int, state: Int, reason: Int) {
            getStreamRegistry().reset()
            dispatchOnMain {
                getListener()?.onRoomJoined()
            }
        }

        /**
         * The muted flag is inverted before it is forwarded.
         */
        override fun onUserMicStatus(rtcChannel: String?, uid: String?, muted: Boolean) {
            getEngineCallback().muteRemoteStream(resolveChannel(rtcChannel), uid, !muted)
        }

        /**
         * Marks the join as successful in the tracker. In strict mode, an event for the main room
         * also starts checkNetwork.
         */
        override fun onRemoteTrackState(rtcChannel: String?, uid: String?, elapsed: Int) {
            val resolvedChannel = resolveChannel(rtcChannel)
            getEngineCallback().stopStream(resolvedChannel, uid, elapsed)
            getStreamRegistry().reportJoinChannelSuccess(resolvedChannel, 0)
            if (ClassroomConfig2.instance.businessConfig.rtcConfig.isStrictMode && getMainRoomId() == resolvedChannel) {
                checkNetwork(getContext())
            }
        }

        override fun onRemoteStreamDegraded(rtcChannel: String?, uid: String?, i: Int, i2: Int, i3: Int) {
            getEngineCallback().setStreamLayout(resolveChannel(rtcChannel), uid, i, i2, i3)
        }

        /**
         * Creates a new TextureView on each call. For uids containing "screen", it caches the
         * geometry and channel that onSubscribeResult replays.
         */
        private fun bindRemoteView(rtcChannel: String, uid: String?, elapsed: Int, width: Int, height: Int, rotation: Int) {
            val view = TextureView(getContext())
            attachView(getSdkProxy(), rtcChannel, view, uid)
            getEngineCallback().setRemoteView(rtcChannel, uid, view, elapsed)
            if (uid != null && uid.contains("screen", ignoreCase = true)) {
                screenWidth = width
                screenHeight = height
                screenRotation = rotation
                screenRtcChannel = rtcChannel
                screenUid = uid
            }
        }

        override fun onTrackRemoved(rtcChannel: String?, uid: String?, muted: Boolean) {
        }
    }
}

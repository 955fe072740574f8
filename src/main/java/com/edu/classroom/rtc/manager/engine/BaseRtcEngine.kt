package com.edu.classroom.rtc.manager.engine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.monitor.reportDuration
import com.edu.classroom.base.engine.ProxyEngineHandler
import com.edu.classroom.base.rtc.RtcStreamListener
import com.edu.classroom.base.sdkmonitor.SdkMonitor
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
import com.edu.classroom.compat.bytertc.VideoCaptureConfig
import com.edu.classroom.rtc.api.ClassroomOnerStrategy
import com.edu.classroom.rtc.api.RoomHandler
import com.edu.classroom.rtc.api.RtcApiLogger
import com.edu.classroom.rtc.api.RtcCallback
import com.edu.classroom.rtc.api.RtcEngineCalls
import com.edu.classroom.rtc.api.RtcEngineProvider
import com.edu.classroom.rtc.api.RtcLog
import com.edu.classroom.rtc.api.RtcMonitor
import com.edu.classroom.rtc.api.ScreenEncoderConfig
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.rtc.api.engine.RtcEngineApi
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.rtc.effect.EffectDownloadCallback
import com.edu.classroom.rtc.effect.EffectResourceLoader
import com.edu.classroom.rtc.manager.RtcEnumMapper
import edu.drariza.common.RtcConfig
import org.json.JSONObject

abstract class BaseRtcEngine(
    private val context: Context,
    private val mainRoomId: String,
    private val bid: String,
    private val rtcConfigs: HashSet<RtcConfig>?,
    private val rtcAppId: String,
    private val mOnerEngineCallBack: RtcEngineCallbacks,
    remoteTree: Boolean
) : RtcEngineApi {

    private var networkReady = false
    private var rtcCallback: RtcCallback? = null

    private var engineStarted = false
    private var localVideoMuted = false
    private var currentPublishRoomId: String? = null
    private var currentRoomId: String? = null

    private var listener: RoomHandler? = null
    private var publishing = false
    private var publishStartTime = 0L

    private var playStartTime = 0L
    private val roleName = "student"
    private val noValue = UNKNOWN_PUBLISH_TIMESTAMP

    private var roleMap: HashMap<String, ClassroomOnerDefines.ClientRole> = HashMap()

    private var subscribeFallback = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED
    private var publishFallback = ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED

    private val streamRegistry: RtcEngineCalls = RtcEngineCalls()
    private val remoteStreams: HashMap<String, HashMap<String, UserStream>> = HashMap()

    private var mainHandler = Handler(Looper.getMainLooper())
    private var statsIntervalMs = 100
    private val timeoutMs = 10000

    private var muteAudioByStream = true

    private var cameraResolution = CaptureResolution(0, 0, 0)
    private var screenResolution = CaptureResolution(0, 0, 0)

    private var byteStreams = HashMap<String, ByteStreamGroup>()
    private var screenRtcChannel = ""
    private var screenUid = ""
    private var screenWidth = -1
    private var screenHeight = -1
    private var screenRotation = -1
    private var spareP = -1
    private var spareQ = -1
    private var spareR = -1

    private var defaultRegion: String? = ClassroomConfig.get().accountInfo.uidProvider()
    private var useNativeCapture = false
    private var engineHandlerRegistry: ProxyEngineHandler?
    private var sdkProxy: IOnerSDKProxy
    private var engineHandler: IClassroomOnerEngineHandler?
    private var remoteEventListener: RtcStreamListener? = null

    companion object {
        private const val UNKNOWN_PUBLISH_TIMESTAMP = Int.MIN_VALUE
    }

    init {
        // SEI parsing is enabled only outside debug mode.
        val enableSEIParsing = !ClassroomConfig.get().envConfig.isDebugMode
        val engine = RtcEngineProvider.acquireEngine(context, rtcAppId, enableSEIParsing, remoteTree)
        muteAudioByStream = CoreSettingsManager.get().rtcSettings().muteAudioByStream
        useNativeCapture = CoreSettingsManager.get().rtcSettings().useNativeCapture
        engineHandlerRegistry = engine.handlerRegistry
        sdkProxy = engine.proxy
        val dispatcher = EngineRegistryBroadcaster()
        engineHandler = EngineEventHandler()
        // The handler is registered only through the object createWeakProxy returns; if that call
        // returns null, this engine's own handler receives no SDK events at all.
        WeakProxyFactory.createWeakProxy(engineHandler)?.let { handler ->
            dispatcher.handlers.add(handler)
        }
        ClassroomConfig.get().settings.rtcConfig.engineHandler?.let { handler ->
            dispatcher.handlers.add(handler)
        }
        // Both handlers are added before the dispatcher is installed, so no early SDK event
        // reaches a dispatcher with an incomplete handler list.
        engineHandlerRegistry?.setEngineHandler(dispatcher)
        RtcEngineProvider.init()
        sdkProxy.setBusinessId(bid)
        sdkProxy.setAudioEnabled(true)
        // Dual-stream sending and receiving start disabled and can be switched on later through
        // the enable methods.
        sdkProxy.enableSendDualStream(false)
        sdkProxy.enableReceiveDualStream(false)
        val file = StorageUtils.getAppCacheDir(context, ClassroomConfig.get().settings.rtcConfig.saveLogInCard)
        EduLogger.i("saveLogInCard: ${ClassroomConfig.get().settings.rtcConfig.saveLogInCard}" +
                ",file path: ${file.absolutePath}")
        sdkProxy.setLogPath(file.absolutePath)
        sdkProxy.setAudioScenario(ClassroomOnerDefines.AudioScenarioType.AUDIO_SCENARIO_MEDIA)
        sdkProxy.setVideoCaptureConfig(VideoCaptureConfig(1600, 720, 15, -1, 0))
        // Volume is reported every 300 ms with smoothing 3, the same parameters exposed by
        // enableAudioVolumeIndication.
        sdkProxy.enableAudioVolumeIndication(300, 3)
        if (useNativeCapture) {
            sdkProxy.setRtcOptionsNative()
        }
        remoteEventListener = ClassroomConfig.get().settings.rtcConfig.streamListener
        val hasCamera = ClassroomConfig.get().settings.rtcConfig.enableVideo
        if (hasCamera) {
            // With video enabled, only the camera's requested size is stored, and the capture size
            // follows applyCaptureResolution. Otherwise the SDK is set up through
            // setVideoEnabledStream.
            setVideoEncoderDimensions(360, 240, 15)
        } else {
            sdkProxy.setVideoEnabledStream()
        }
        // The registry learns the same video flag that decided the setup above.
        streamRegistry.setVideoEnabled(hasCamera)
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

    fun getCurrentRoomId(): String? {
        return currentRoomId
    }

    protected fun getStreamRegistry(): RtcEngineCalls {
        return streamRegistry
    }

    protected fun getListener(): RoomHandler? {
        return listener
    }

    protected fun getRemoteStreams(): HashMap<String, HashMap<String, UserStream>> {
        return remoteStreams
    }

    protected fun getRemoteEventListener(): RtcStreamListener? {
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

    override fun joinRoom(roomId: String, token: String?, extraInfo: String?, userId: String?): Boolean {
        try {
            // Join errors are logged and not rethrown. The registry is told about the join
            // regardless, and the result is always true.
            sdkProxy.joinRoom(token ?: "", roomId, userId ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            RtcApiLogger.joinRoomError(e.toString())
        }
        streamRegistry.onJoinRoom(roomId, 0)
        return true
    }

    override fun release() {
        // Leaves the main room and then each extra configured room. A null config set leaves only
        // the main room.
        sdkProxy.leaveRoom(mainRoomId)
        rtcConfigs?.forEach {
            getSdkProxy().leaveRoom(it.rtc_room_id)
        }
        // The remote stream map is cleared on the main thread, where the stream entries are
        // otherwise mutated.
        dispatchOnMain {
            getRemoteStreams().clear()
        }
        // An empty string is used here rather than null. startPublish checks isNullOrEmpty, so
        // both mean "not publishing".
        currentPublishRoomId = ""
    }

    override fun startPublish(roomId: String, mode: Int, needPublish: Boolean): Boolean {
        streamRegistry.setPublishMode(mode)
        // On a room switch, the previous publish room is demoted to a silent audience before the
        // new room's role is set, so only one room is ever asked to broadcast by this path.
        if (roomId != currentPublishRoomId) {
            if (!currentPublishRoomId.isNullOrEmpty()) {
                RtcLog.i("startpublish diff currentPublishRoomId: $currentPublishRoomId  target: $roomId")
                setClientRole(currentPublishRoomId, ClientRole.CLIENT_ROLE_AUDIENCE_SILENT)
            }
        }
        if (needPublish) {
            setClientRole(roomId, ClientRole.CLIENT_ROLE_BROADCASTER)
        }
        if (ClassroomConfig.get().settings.rtcConfig.enableMirror) {
            setMirrorMode(ClassroomOnerDefines.MirrorMode.OPEN_MIRROR_MODE)
        }
        publishing = true
        // Both start times go back to zero, so the next first-frame measurement begins from this
        // publish rather than an earlier one.
        publishStartTime = 0L
        playStartTime = 0L
        // Bit 2 of the mode publishes video, bit 1 publishes audio.
        val publishVideo = (mode and 2) == 2
        muteLocalVideo(!publishVideo)
        val publishAudio = (mode and 1) == 1
        muteLocalAudio(!publishAudio)
        RtcApiLogger.startPublish(!publishVideo, !publishAudio)
        currentPublishRoomId = roomId
        return true
    }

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
        RtcApiLogger.setMirrorMode(mode)
    }

    override fun setVideoEncoderConfig(w: Int, h: Int, fps: Int, bitrate: Int, strategy: ClassroomOnerStrategy?) {
        screenResolution = CaptureResolution(w, h, fps)
        applyCaptureResolution()
        sdkProxy.setVideoEncoderConfig(w, h, fps, bitrate, RtcEnumMapper.toSdkResolutionStrategy(strategy))
    }

    open fun setVideoEncoderDimensions(w: Int, h: Int, fps: Int) {
        cameraResolution = CaptureResolution(w, h, fps)
        applyCaptureResolution()
    }

    override fun setListener(listener: RoomHandler) {
        this.listener = listener
    }

    override fun muteRemoteStreamPair(roomId: String?, uid: String?, mute: Boolean) {
        if (roomId == null) return
        sdkProxy.muteRemoteStream(roomId, uid, mute)
        // Local pull state is updated only for a stream already tracked, so muting an unknown user
        // does not create an entry for it.
        val stream = remoteStreams.get(roomId)?.get(uid)
        if (stream != null) {
            setRemoteStreamAudio(roomId, uid, !mute)
        }
        RtcApiLogger.muteRemoteStreamPair(roomId, uid, mute)
    }

    override fun enableAudioVolumeIndication(interval: Int, smooth: Int) {
        sdkProxy.enableAudioVolumeIndication(interval, smooth)
    }

    override fun enableSendDualStream(enabled: Boolean) {
        sdkProxy.enableSendDualStream(enabled)
        RtcApiLogger.enableSendDualStream(enabled)
        // The monitor receives the current fallback option, not the enabled flag.
        RtcMonitor.get().updatePublishFallback(publishFallback.value)
    }

    override fun enableReceiveDualStream(enabled: Boolean) {
        sdkProxy.enableReceiveDualStream(enabled)
        RtcApiLogger.enableReceiveDualStream(enabled)
        // The monitor receives the current subscribe fallback option, not the enabled flag.
        RtcMonitor.get().updateSubscribeFallback(subscribeFallback.value)
    }

    override fun setRemoteStreamGroup(roomId: String?, uid: String?, streamType: Int): Boolean {
        if (roomId == null) {
            return false
        }
        RtcApiLogger.setRemoteStreamType(roomId, uid, streamType)
        sdkProxy.setRemoteVideoStreamIndex(uid ?: "", findBestStreamIndex(streamType, uid))
        return true
    }

    override fun setScreenVideoEncoderConfig(width: Int, height: Int, frameRate: Int, bitrate: Int) {
        sdkProxy.setScreenVideoEncoderConfig(width, height, frameRate, bitrate)
        RtcApiLogger.setScreenVideoEncoderConfig(ScreenEncoderConfig(width, height, frameRate, bitrate))
    }

    override fun setPullFallback(mode: Int) {
        // An unknown mode keeps the previous option, but it is still re-applied, logged and
        // reported.
        subscribeFallback = when (mode) {
            0 -> ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED
            1 -> ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW
            2 -> ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY
            else -> subscribeFallback
        }
        sdkProxy.setSubscribeFallbackOptions(subscribeFallback)
        RtcApiLogger.setPullFallbackStrategy(mode)
        RtcMonitor.get().updateSubscribeFallback(subscribeFallback.value)
    }

    override fun setClientRole(roomId: String?, role: ClientRole?) {
        if (role == null) return
        setClientRoleInternal(roomId, RtcEnumMapper.toSdkClientRole(role))
    }

    fun attachView(onerEngine: IOnerSDKProxy, channelId: String, textureView: TextureView, uid: String?) {
        onerEngine.bindRemoteView(channelId, uid ?: "", textureView)
        RtcApiLogger.reportFirstRemoteVideo(uid)
    }

    protected fun checkNetwork(context: Context) {
        // Network readiness here tracks the effect resource loader: it is false if the loader
        // fails to initialize or the download fails, and true only after the download succeeds.
        val loader = EffectResourceLoader()
        if (!loader.initialize(context)) {
            networkReady = false
            rtcCallback?.onNetworkReadyChanged(false)
            return
        }
        val finderHandle = loader.getResourceFinderHandle()
        // The finder handle is passed to the SDK before resources are fetched, so the SDK can
        // locate them once they arrive.
        sdkProxy.setEffectResourceFinder(finderHandle)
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
        return sdkProxy.getConnectionState()
    }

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
        return sdkProxy.getSdkVersion()
    }

    override fun stopEngineStart() {
        if (sdkProxy != null && engineStarted) {
            // Capture is turned off on stop only when video is muted. An unmuted camera keeps
            // capturing, and only the started flag is cleared.
            if (localVideoMuted) {
                enableLocalVideo(false)
            }
            RtcApiLogger.reportStopLocalPreview()
            engineStarted = false
        }
    }

    override fun createPreviewView(): TextureView {
        val textureView = TextureView(context)
        // Null room and region ids are bound as empty strings.
        sdkProxy.bindLocalView(currentRoomId ?: "", defaultRegion ?: "", textureView)
        mOnerEngineCallBack.onLocalViewCreated(currentPublishRoomId, textureView, 0)
        return textureView
    }

    override fun startPreview() {
        if (!ClassroomConfig.get().settings.rtcConfig.enableEffect) {
            RtcLog.w("effect not enable!", null)
        }
        sdkProxy?.startPreview()
    }

    private fun applyCaptureResolution() {
        // When video is disabled this returns early, but the callers have already stored their
        // resolution, so a later call still compares the latest values.
        if (!ClassroomConfig.get().settings.rtcConfig.enableVideo) {
            return
        }
        // The capture size is whichever of the camera and screen requests covers more pixels. For
        // example, camera 360x240 (86,400) against the initial screen 0x0 (0) picks the camera,
        // while a screen of 1280x720 (921,600) would win. A tie goes to the screen.
        val resolution = if (cameraResolution.width * cameraResolution.height > screenResolution.width * screenResolution.height) {
            cameraResolution
        } else {
            screenResolution
        }
        sdkProxy.setCaptureResolution(resolution.width, resolution.height, resolution.frameRate)
        RtcApiLogger.reportCaptureParams(resolution.width, resolution.height, resolution.frameRate)
    }

    override fun releaseAll() {
        // Registry and provider state are torn down before the local maps are cleared, so no local
        // map outlives the engine release.
        streamRegistry.release()
        RtcEngineProvider.release()
        RtcEngineProvider.releaseEngine()
        RtcApiLogger.release()
        byteStreams.clear()
        remoteStreams.clear()
        roleMap.clear()
    }

    override fun startEngine() {
        if (sdkProxy != null && !engineStarted) {
            // The flag is set before capture is enabled, so muteLocalVideo calls during startup
            // already treat the engine as started.
            engineStarted = true
            enableLocalVideo(true)
            RtcApiLogger.reportStartLocalPreview()
        }
    }

    private fun dispatchOnMain(action: () -> Unit) {
        // On the main thread the action runs immediately, so callers there see the change before
        // the call returns. From other threads it is deferred to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }

    private fun resolveChannel(rtcChannel: String?): String {
        // A null or empty channel from the SDK is treated as the main room.
        return if (rtcChannel.isNullOrEmpty()) mainRoomId else rtcChannel
    }

    open fun getRemoteStreamsOf(roomId: String?): HashMap<String, UserStream> {
        return remoteStreams.get(roomId) ?: HashMap()
    }

    open fun setAudioPublishEnabled(enabled: Boolean) {
        sdkProxy?.setAudioPublishEnabled(enabled)
    }

    override fun setCameraPreferences(value: Boolean) {
        sdkProxy.setAutoPublish(value)
        RtcApiLogger.enableAudio(value)
    }

    override fun enableLocalAudio(enabled: Boolean) {
        sdkProxy.enableLocalAudio(enabled)
        mOnerEngineCallBack.onLocalAudioEnabled(enabled)
        RtcApiLogger.enableLocalAudio(enabled)
    }

    fun enableLocalVideo(enabled: Boolean) {
        sdkProxy.enableLocalVideo(enabled)
        mOnerEngineCallBack.onLocalVideoEnabled(enabled)
        RtcApiLogger.enableLocalVideo(enabled)
    }

    override fun createRemoteStreamGroup(roomId: String): ClientRoleSettings {
        return ClientRoleSettings()
    }

    override fun setVideoEffect(value: Int) {
        if (!ClassroomConfig.get().settings.rtcConfig.enableEffect) {
            RtcLog.w("effect not enable!", null)
        }
        if (sdkProxy == null) {
            return
        }
        sdkProxy.setVideoEffect(value)
        RtcApiLogger.startVideoEffectHandDetect(value)
    }

    protected fun setRoleName(name: String?) {
        currentPublishRoomId = name
    }

    override fun setPublishFallback(mode: Int) {
        // Only modes 0 and 1 change the option. Any other value keeps the current one, which is
        // then re-applied.
        publishFallback = when (mode) {
            0 -> ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED
            1 -> ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW
            else -> publishFallback
        }
        sdkProxy.setPublishFallbackOptions(publishFallback)
        RtcApiLogger.setPushFallbackStrategy(mode)
        RtcMonitor.get().updatePublishFallback(publishFallback.value)
    }

    override fun muteLocalVideo(mute: Boolean) {
        localVideoMuted = mute
        // While the engine is started, muting only stops the outgoing stream and keeps capture
        // running so the local preview survives. Unmuting always re-enables capture. Before start,
        // capture simply follows the mute flag.
        if (!engineStarted || !mute) {
            enableLocalVideo(!mute)
        }
        sdkProxy.muteLocalVideoStream(mute)
        mOnerEngineCallBack.onLocalVideoMuted(mute)
        RtcApiLogger.muteLocalVideo(mute)
        if (mute) {
            // Muted-stream codes match the publish mode bits used in startPublish: 2 for video, 1
            // for audio.
            streamRegistry.addMutedStream(2)
        } else {
            streamRegistry.removeMutedStream(2)
        }
    }

    override fun muteLocalAudio(mute: Boolean) {
        // Muting by stream keeps the microphone open and reports onLocalAudioMuted. Otherwise the
        // whole local audio is disabled, and listeners see onLocalAudioEnabled instead.
        if (muteAudioByStream) {
            sdkProxy.muteLocalAudioStream(mute)
            mOnerEngineCallBack.onLocalAudioMuted(mute)
        } else {
            enableLocalAudio(!mute)
        }
        RtcApiLogger.muteLocalAudio(mute)
        if (mute) {
            streamRegistry.addMutedStream(1)
        } else {
            streamRegistry.removeMutedStream(1)
        }
    }

    private fun setClientRoleInternal(roomId: String?, role: ClassroomOnerDefines.ClientRole) {
        if (roomId == null) {
            return
        }
        // Repeating the role already recorded for a room is a no-op, and nothing is logged for it.
        if (roleMap.get(roomId) == role) {
            return
        }
        // The role is recorded only when the SDK returns 0, so a failed change is attempted again
        // on the next call instead of being skipped as a duplicate.
        if (sdkProxy.setClientRole(roomId, role) == 0) {
            roleMap.put(roomId, role)
            mOnerEngineCallBack.setRole(roomId, role.ordinal)
        }
        RtcApiLogger.setClientRole(roomId, role.name)
    }

    override fun setRemoteAudioPull(roomId: String?, mute: Boolean) {
        if (roomId == null) {
            return
        }
        sdkProxy.setRemoteAudioPull(roomId, mute)
        // The SDK is told first, then every tracked stream in the room has its pull flag inverted
        // from the mute flag.
        setRoomPullAudio(roomId, !mute)
        RtcApiLogger.muteAllAudio(roomId, mute)
    }

    override fun setRemoteVideoPull(roomId: String?, mute: Boolean) {
        if (roomId == null) {
            return
        }
        sdkProxy.setRemoteVideoPull(roomId, mute)
        // Same order as audio: the SDK first, then each tracked stream's video pull flag.
        setRoomPullVideo(roomId, !mute)
        RtcApiLogger.muteAllVideo(roomId, mute)
    }

    private fun setRoomPullAudio(roomId: String, pullAudio: Boolean) {
        // These checks are only a fast exit. The map is looked up again inside the main-thread
        // action because it can change before a posted action runs.
        if (remoteStreams.isEmpty()) {
            return
        }
        val streams = remoteStreams.get(roomId)
        if (streams == null || streams.isEmpty()) {
            return
        }
        dispatchOnMain {
            // A room removed between posting and running makes this a no-op.
            val map = getRemoteStreams().get(roomId) ?: return@dispatchOnMain
            for ((_, stream) in map) {
                stream.setPullAudio(pullAudio)
            }
        }
    }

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
                stream.setPullVideo(pullVideo)
            }
        }
    }

    private fun getOrCreateRemoteStream(roomId: String, uid: String?): UserStream {
        var map = remoteStreams.get(roomId)
        if (map == null) {
            map = HashMap()
            remoteStreams.put(roomId, map)
        }
        // A null uid is looked up as null but stored under the empty string key.
        var stream = map.get(uid)
        if (stream == null) {
            stream = UserStream(uid ?: "", false, false)
        }
        map.put(uid ?: "", stream)
        return stream
    }

    // Stream type 0 picks the widest published stream, any other type the narrowest.
    private fun findBestStreamIndex(streamType: Int, uid: String?): Int {
        // A user with no stream group gets index 0. Ties keep the earlier index. For example,
        // widths [640, 320, 1280] give index 2 for type 0 and index 1 for any other type.
        val streamList = byteStreams.get(uid)?.videoStreams ?: return 0
        if (streamType == 0) {
            var bestIndex = 0
            var maxValue = 0
            streamList.forEachIndexed { index, description ->
                if (description.width > maxValue) {
                    maxValue = description.width
                    bestIndex = index
                }
            }
            return bestIndex
        }
        var bestIndex = 0
        var minValue = Int.MAX_VALUE
        streamList.forEachIndexed { index, description ->
            if (description.width < minValue) {
                minValue = description.width
                bestIndex = index
            }
        }
        return bestIndex
    }

    override fun subscribeRemoteStream(roomId: String?, uid: String?, mute: Boolean) {
        if (roomId == null) return
        sdkProxy.subscribeStream(roomId, uid, mute)
        // Same rule as muting: no tracking entry is created for a user not seen yet.
        val stream = remoteStreams.get(roomId)?.get(uid)
        if (stream != null) {
            setRemoteStreamVideo(roomId, uid, !mute)
        }
        RtcApiLogger.subscribeRemoteStream(roomId, uid, mute)
    }

    protected fun setRemoteStreamVideo(roomId: String, uid: String?, pullVideo: Boolean) {
        dispatchOnMain {
            getOrCreateRemoteStream(roomId, uid).setPullVideo(pullVideo)
        }
        // The listener is notified on the calling thread, possibly before the posted state change
        // has run.
        remoteEventListener?.onPullVideoChanged(roomId, pullVideo, uid ?: "")
    }

    protected fun setRemoteStreamAudio(roomId: String, uid: String?, pullAudio: Boolean) {
        dispatchOnMain {
            getOrCreateRemoteStream(roomId, uid).setPullAudio(pullAudio)
        }
        // The listener is notified on the calling thread, possibly before the posted state change
        // has run.
        remoteEventListener?.onPullAudioChanged(roomId, pullAudio, uid ?: "")
    }

    /**
     * Width, height and frame rate of one capture request. Area decides which request wins.
     */
    data class CaptureResolution(val width: Int, val height: Int, val frameRate: Int)

    inner class EngineEventHandler : IClassroomOnerEngineHandler() {
        override fun onStreamState(rtcChannel: String?, uid: String?, state: Int, reason: Int) {
            dispatchOnMain {
                getListener()?.onStreamStateChanged(resolveChannel(rtcChannel), state, reason)
            }
        }

        override fun onSubscribeResult(rtcChannel: String?, uid: String?, width: Int, height: Int, elapsed: Int) {
            // The screen share's first frame is replayed only after bindRemoteView has stored the
            // screen's dimensions. Until then the -1 values suppress the call.
            if (uid != null && uid.contains("screen", ignoreCase = true) &&
                screenWidth != -1 && screenHeight != -1 && screenRotation != -1) {
                dispatchOnMain {
                    getListener()?.onFirstRemoteVideoFrame(screenRtcChannel, screenUid, screenWidth, screenHeight, screenRotation)
                }
            }
        }

        override fun onPublishResult(rtcChannel: String?, uid: String?, width: Int, height: Int, rotation: Int, elapsed: Int) {
            val resolvedChannel = resolveChannel(rtcChannel)
            if (getEngineCallback().isStreamActive(uid)) {
                // This always posts, even on the main thread, so the view is created after the
                // current main-thread task and after the listener calls queued below on other
                // threads.
                getMainHandler().post {
                    bindRemoteView(resolvedChannel, uid, elapsed, width, height, rotation)
                }
            }
            dispatchOnMain {
                getListener()?.onFirstRemoteVideoDecoded(resolvedChannel, uid ?: "")
                getListener()?.onFirstRemoteVideoFrame(resolvedChannel, uid, width, height, rotation)
                // Marking video as pulled creates the stream entry if it does not exist yet.
                setRemoteStreamVideo(resolvedChannel, uid, true)
            }
        }

        override fun onFirstLocalAudio(rtcChannel: String?, uid: String?, elapsed: Int) {
            reportDuration("first_audio_frame", elapsed)
            getEngineCallback().setFirstFrame(resolveChannel(rtcChannel), uid, elapsed)
            dispatchOnMain {
                getListener()?.onFirstRemoteAudioFrame(resolveChannel(rtcChannel), uid ?: "")
                setRemoteStreamAudio(resolveChannel(rtcChannel), uid, true)
            }
        }

        override fun onLeaveRoom(rtcChannel: String?, uid: String?, stats: IClassroomOnerEngineHandler.RtcStats?) {
            getEngineCallback().onLeaveRoom(resolveChannel(rtcChannel), stats)
        }

        override fun onRoomStats(rtcChannel: String?, stats: IClassroomOnerEngineHandler.RtcStats?) {
            dispatchOnMain {
                getListener()?.onRtcStats(resolveChannel(rtcChannel), stats)
            }
        }

        override fun onAudioVolumeIndication(speakers: Array<IClassroomOnerEngineHandler.AudioVolumeInfo>?, totalVolume: Int) {
            getEngineCallback().onAudioVolumeIndication(speakers, totalVolume)
        }

        override fun onLogReport(logType: String?, json: JSONObject?) {
            if (json == null) {
                return
            }
            try {
                RtcMonitor.reportLog(json)
                // Reporting failures are swallowed so that a bad log payload never escapes into
                // the SDK callback.
                SdkMonitor.report(logType ?: "", json)
            } catch (e: Exception) {
            }
        }

        override fun onLocalAudioStats(stats: IClassroomOnerEngineHandler.LocalAudioStats?) {
            getEngineCallback().onLocalAudioStats(stats)
        }

        override fun onStreamRemove(stream: ByteStreamGroup?) {
            if (stream != null) {
                val uid = stream.userId
                if (uid != null) {
                    // Stream groups are keyed by user id. Groups without a user id are never
                    // stored or removed.
                    byteStreams.remove(uid)
                }
            }
        }

        override fun onConnectionLost(code: Int) {
            getEngineCallback().onConnectionLost(code)
            dispatchOnMain {
                getListener()?.onConnectionLost()
            }
            // The registry is told about the connection loss after listeners are notified or have
            // their notification queued.
            getStreamRegistry().onConnectionLost()
        }

        override fun onLocalVideoStats(stats: IClassroomOnerEngineHandler.LocalVideoStats?) {
            getEngineCallback().onLocalVideoStats(stats)
        }

        override fun onStreamAdd(stream: ByteStreamGroup?) {
            if (stream != null) {
                val uid = stream.userId
                if (uid != null) {
                    // A later group for the same user replaces the earlier one, and
                    // findBestStreamIndex reads the latest group.
                    byteStreams.put(uid, stream)
                }
            }
        }

        override fun onLocalVideoStateChanged(state: Int, error: Int) {
            getEngineCallback().onLocalVideoStateChanged(state, error)
        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            getEngineCallback().onLocalAudioStateChanged(state, error)
        }

        override fun onLocalNetworkQuality(txQuality: Int, rxQuality: Int) {
            getEngineCallback().onNetworkQuality(getMainRoomId(), getDefaultRegion() ?: "", txQuality, rxQuality)
            // Local quality records only the transmit value, while remote quality below records
            // only the receive value.
            NetworkQualityRecorder.updateTxQuality(txQuality)
        }

        override fun onNetworkQuality(txQuality: Int, rxQuality: Int) {
            getEngineCallback().onNetworkQuality(getMainRoomId(), getDefaultRegion() ?: "", txQuality, rxQuality)
            NetworkQualityRecorder.updateRxQuality(rxQuality)
        }

        override fun onRemoteUserStats(rtcChannel: String?, stats: IClassroomOnerEngineHandler.RemoteAudioStats?) {
            getEngineCallback().setRemoteAudioStats(resolveChannel(rtcChannel), stats)
        }

        override fun onRemoteVideoStats(rtcChannel: String?, stats: IClassroomOnerEngineHandler.RemoteVideoStats?) {
            getEngineCallback().setRemoteVideoStats(resolveChannel(rtcChannel), stats)
        }

        override fun onRemoteStreamQuality(rtcChannel: String?, uid: String?, state: Int) {
            getEngineCallback().setRemoteStreamQuality(resolveChannel(rtcChannel), uid, state)
        }

        override fun onLocalPublishFallback(rtcChannel: String?, uid: String?, state: Int) {
            getEngineCallback().onLocalPublishFallback(state)
        }

        override fun onRemoteSubscribeFallback(rtcChannel: String?, uid: String?, state: Int) {
            getEngineCallback().onRemoteSubscribeFallback(state)
        }

        override fun onUserJoined(rtcChannel: String?, uid: String?, elapsed: Int) {
            getEngineCallback().onUserJoined(resolveChannel(rtcChannel), uid, elapsed)
            dispatchOnMain {
                getListener()?.onUserJoined(resolveChannel(rtcChannel), uid ?: "")
            }
        }

        override fun onUserOffline(rtcChannel: String?, uid: String?, reason: Int) {
            getEngineCallback().onUserOffline(resolveChannel(rtcChannel), uid, reason)
            dispatchOnMain {
                // Pull flags are cleared and listeners notified before the entry is removed.
                // Removal has to come last because setRemoteStreamVideo and setRemoteStreamAudio
                // recreate a missing entry.
                setRemoteStreamVideo(resolveChannel(rtcChannel), uid, false)
                setRemoteStreamAudio(resolveChannel(rtcChannel), uid, false)
                getRemoteStreams().get(resolveChannel(rtcChannel))?.remove(uid)
                getRemoteEventListener()?.onUserRemoved(resolveChannel(rtcChannel), uid ?: "")
            }
        }

        override fun onConnectionRecovered(elapsed: Int, state: Int, reason: Int) {
            getStreamRegistry().onConnectionRecovered()
            dispatchOnMain {
                getListener()?.onConnectionRecovered()
            }
        }

        override fun onUserMuteVideo(rtcChannel: String?, uid: String?, muted: Boolean) {
            getEngineCallback().onRemoteVideoStateChanged(resolveChannel(rtcChannel), uid, !muted)
        }

        override fun onJoinRoomSuccess(rtcChannel: String?, uid: String?, elapsed: Int) {
            val resolvedChannel = resolveChannel(rtcChannel)
            getEngineCallback().onJoinRoomSuccess(resolvedChannel, uid, elapsed)
            getStreamRegistry().onJoinRoomSuccess(rtcChannel, 0)
            // Effect resources are loaded only for the main room, and only when effects are
            // enabled.
            if (ClassroomConfig.get().settings.rtcConfig.enableEffect && getMainRoomId() == resolvedChannel) {
                checkNetwork(getContext())
            }
        }

        override fun onRemoteAudioStats(rtcChannel: String?, uid: String?, i: Int, i2: Int, i3: Int) {
            getEngineCallback().setStats(resolveChannel(rtcChannel), uid, i, i2, i3)
        }

        private fun bindRemoteView(rtcChannel: String, uid: String?, elapsed: Int, width: Int, height: Int, rotation: Int) {
            val view = TextureView(getContext())
            attachView(getSdkProxy(), rtcChannel, view, uid)
            getEngineCallback().onRemoteViewCreated(rtcChannel, uid, view, elapsed)
            // Only uids containing "screen", ignoring case, have their size, rotation and channel
            // kept for replay in onSubscribeResult.
            if (uid != null && uid.contains("screen", ignoreCase = true)) {
                screenWidth = width
                screenHeight = height
                screenRotation = rotation
                screenRtcChannel = rtcChannel
                screenUid = uid
            }
        }

        override fun onUserMuteAudio(rtcChannel: String?, uid: String?, muted: Boolean) {
        }
    }
}

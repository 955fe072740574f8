/*
 * Runs screen casting for one host screen at a time. attach stores the host, restarts the proxy
 * server, builds the cast SDK source through initServer and hooks player listeners onto its
 * castPlayer. Browsing, connecting and playing each call initServer first and stop quietly when it
 * returns null. Scan results, the chosen device, the play position and resets are written into the
 * reactive store that browseFlow names. The host is held weakly and the fields are volatile;
 * destroy detaches the listeners and drops the service connection and the host reference.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.zaltatro.cast.common.api.IBrowseListener
import com.zaltatro.cast.common.api.PlayerInfo
import com.zaltatro.cast.common.bean.DeviceOfflineDetectSettings
import com.zaltatro.cast.common.config.Config
import com.zaltatro.cast.common.source.IPlayerListener
import com.zaltatro.cast.common.source.ServiceInfo
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.m_video_lesson.video.screencast.DeviceListFragment
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.CastConfigStore
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.ByteCastPlayerStatus
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.CastLogger2
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.CastMonitor2
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.CastSettings
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.WeakInitListener
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.PlayerEventForwarder
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.CommonDataProvider
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.NetAdapterConfig
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.PositionListener
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log.ByteCastLogger
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.service.ByteCastConnectionProxy
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.service.ByteCastServiceConnection
import com.bytedance.ep.rpc_idl.model.ep.apicourse.VideoLessonCastScreenResponse
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.coroutine.ReactiveStore
import com.bytedance.ep.utils.coroutine.Subscriber
import com.ss.cast.source.api.CastSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

object ByteCastHelper {

    /**
     * Null until SdkInitializer returns a source; addPlayerListener and removePlayerListener act
     * on its castPlayer and do nothing while it is null.
     */
    @Volatile
    private var castServer: CastSource? = null
    /**
     * Set true only when initialization returned a non-null source; together with castServer it
     * gives initServer its early return.
     */
    @Volatile
    private var serverInitialized = false

    /**
     * Set from outside through setStatusCallback; each initServer run that reaches SDK
     * initialization releases it and clears it.
     */
    @Volatile
    private var hostStatus: WeakInitListener? = null

    /**
     * Built in attach from host.durationCounterHost and registered on the player, so it must be
     * removed and released before it is replaced, as attach and destroy do.
     */
    @Volatile
    private var durationCounter: PlayerEventForwarder? = null

    // Browse result codes that count as a successful scan
    private val browseSuccessCodes = listOf(1, 8, 7, 5)

    /**
     * Replaced by a new WeakReference in attach rather than reset, and cleared in destroy.
     */
    @Volatile
    private var hostRef: WeakReference<ByteCastHost> = WeakReference(null)
    @JvmStatic
    val hostRefValue: WeakReference<ByteCastHost>
        get() = this.hostRef

    /**
     * The host must be stored before initServer runs, because initServer returns null (or throws
     * in debug) when hostRef is empty.
     */
    suspend fun attach(host: ByteCastHost) {
        val lifecycleOwner = host.hostActivity
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            ByteCastLogger.info("ByteCastHelper#attach: attach failed, because of host is destroyed!")
            destroy()
            return
        }
        // Returning here for a host equal to the current one keeps repeated calls from restarting
        // the proxy server and re-adding listeners.
        if (host == hostRef.get()) {
            return
        }
        hostRef.clear()
        hostRef = WeakReference(host)
        browseFlow.reduce(HostStateUpdater(host))

        // A running proxy server is stopped first, so the new start is bound to this host's
        // activity.
        if (CastProxyHelper.isServerRunning) {
            CastProxyHelper.stopServer()
        }
        CastProxyHelper.startServer(host.hostActivity)

        initServer()

        // When initialization failed, the old connection is released; the check below then builds
        // a new one, since a null castService never matches the activity.
        if (castServer == null) {
            castService?.release()
            castService = null
        }
        if (castService?.context != host.hostActivity) {
            castService?.release()
            castService = null
            castService = ByteCastConnectionProxy(ByteCastServiceConnection(WeakReference(host.hostActivity)))
        }

        // The same lazy listener instance is passed on every attach.
        ActivityUtils.addListener(utilsHelper)

        // The old counter belonged to the previous host; it is removed from the player and
        // released.
        durationCounter?.let {
            // If castServer is null here, the new forwarder below is kept in durationCounter but
            // not added to any player.
            castServer?.castPlayer?.removePlayerListener(it)
            it.release()
        }
        durationCounter = null

        val durationHost = host.durationCounterHost
        if (durationHost != null) {
            ByteCastLogger.info("ByteCastHelper#attach: host support screen cast duration counter.")
            PlayerEventForwarder(durationHost).also {
                durationCounter = it
                castServer?.castPlayer?.addPlayerListener(it)
            }
        } else {
            ByteCastLogger.info("ByteCastHelper#attach: host not support screen cast duration counter.")
        }

        // A new observer is added on each attach that gets past the checks above.
        host.hostActivity.lifecycle.addObserver(HostLifecycleObserver())

        ByteCastLogger.info("ByteCastHelper#attach: screen cast server attach host finished!")
    }

    /**
     * True or false comes from statusListener, which receives player callbacks once initServer has
     * registered it.
     */
    fun isCastAvailable(): Boolean {
        return statusListener.isCasting()
    }

    fun removePlayerListener(listener: IPlayerListener) {
        castServer?.castPlayer?.removePlayerListener(listener)
    }

    /**
     * 添加player相关状态的监听。添加后一定要删除，防止内存泄漏问题
     */
    fun addPlayerListener(listener: IPlayerListener) {
        castServer?.castPlayer?.addPlayerListener(listener)
    }

    suspend fun startBrowse() {
        val server = initServer() ?: return
        ByteCastLogger.info("ByteCastHelper#startBrowse: start browse!")
        server.startScan()
    }

    fun stopBrowse() {
        castServer?.let {
            ByteCastLogger.info("ByteCastHelper#stopBrowse: stop browse!")
            it.stopScan()
        }
    }

    /**
     * With no device yet, or the same device again, play starts from the host's position.
     * Otherwise the old device is disconnected and cast state is kept, so the stored scanInfo
     * position can be reused. The device is recorded even if play returned early.
     */
    suspend fun connectDevice(info: ServiceInfo) {
        initServer() ?: return
        ByteCastLogger.info("ByteCastHelper#connectDevice: start connect device, name: ${info.name}, ip: ${info.ip} ...")
        val lastDevice = browseFlow.awaitState().device
        if (lastDevice == null || info == lastDevice) {
            play(info = info)
        } else {
            // connect other device
            exit(clearCastState = false)
            val lastInfo = browseFlow.awaitState().scanInfo
            // A missing scanInfo gives -1, which makes play fall back to the host's current
            // position.
            play(info = info, position = lastInfo?.position ?: -1)
        }
        browseFlow.reduce(DeviceStateUpdater(info))
    }

    fun pause() {
        castServer?.castPlayer?.let {
            ByteCastLogger.info("ByteCastHelper#pause: pause video")
            it.pause()
        }
    }

    fun resume() {
        castServer?.castPlayer?.let {
            ByteCastLogger.info("ByteCastHelper#resume: resume video")
            it.continuePlay()
        }
    }

    /**
     * disconnect only goes into the state update; disconnectIdleCallback decides whether the
     * player really disconnects; clearCastState resets the store. Does nothing before a server
     * exists.
     */
    fun exit(disconnect: Boolean = false, disconnectIdleCallback: Boolean = true, clearCastState: Boolean = true) {
        val server = castServer ?: return
        browseFlow.dispatch(PassiveStateUpdater(disconnect))
        if (disconnectIdleCallback) {
            server.castPlayer.disconnect()
        }
        if (clearCastState) {
            browseFlow.reduce(StateResetUpdater)
        }
        ByteCastLogger.info("ByteCastHelper#exit: exit screen cast")
    }

    /**
     * The request code is 6 for landscape and 1 otherwise.
     */
    fun jumpToDeviceListPage(context: Context, isLandScape: Boolean, bundle: Bundle = Bundle()) {
        val requestCode = if (isLandScape) {
            6
        } else {
            1
        }
        ByteCastLogger.info("ByteCastHelper#jumpToDeviceListPage: jump to device select fragment.")
        RouterUtils.openCommonFragment(
            context = context,
            fragmentClassName = DeviceListFragment::class.java.name,
            bundle = bundle,
            requestCode = requestCode
        )
    }

    /**
     * Returns without casting when there is no server, no host or no scanInfo on the host.
     */
    suspend fun play(info: ServiceInfo, position: Long = -1) {
        val server = initServer() ?: return
        val currentHost = hostRef.get() ?: return

        val castInfo = currentHost.scanInfo ?: return
        val currentPosition = castInfo.position
        // Pauses local playback if it is running; the returned flag is not used here.
        checkHostState()

        // Examples: position -1 with host position 5000 gives 5000; position -1 with host position
        // -1 gives 0; position 3000 gives 3000.
        val playPosition = (if (position < 0) currentPosition else position).takeIf { it >= 0 } ?: 0L

        ByteCastLogger.info("ByteCastHelper#play: prepare video data.")
        // Null means no usable url and token were found or proxying failed; the position is
        // written to the store only after this succeeds.
        val playerInfo = parseVideoInfo(castInfo, info, PlayUrlHandler(castInfo)) ?: run {
            ByteCastLogger.info("ByteCastHelper#play: CastProxy server proxy video stream failed!")
            return
        }
        playerInfo.setStartPosition(playPosition, 0)
        playerInfo.setServiceInfo(info)
        browseFlow.reduce(PlayPositionUpdater(playPosition))
        server.castPlayer.setPlayerInfo(playerInfo)

        ByteCastLogger.info("ByteCastHelper#play: use remote device play video.")
    }

    fun browseStateFlow(): Subscriber<ByteCastState> {
        return browseFlow
    }

    /**
     * Returns true when the host was already paused and false when there is no host; a playing
     * host is paused and the call returns false.
     */
    private fun checkHostState(): Boolean {
        val currentHost = hostRef.get() ?: return false
        val isPaused = !currentHost.isPlaying()
        if (!isPaused) {
            currentHost.pause()
        }
        return isPaused
    }

    @JvmStatic
    fun getHostStatus(): WeakInitListener? = hostStatus

    @JvmStatic
    fun setStatusCallback(host: WeakInitListener?) {
        hostStatus = host
    }

    fun getPlayerStatus(): ByteCastPlayerStatus {
        return statusListener.status
    }

    suspend fun getCurrentDevice(): ServiceInfo? {
        return browseFlow.awaitState().device
    }

    /**
     * Player disconnect and listener removal happen only when a server exists. castServer and
     * serverInitialized are kept, so a later attach reuses the same source through initServer's
     * early return.
     */
    fun destroy() {
        ByteCastLogger.info("ByteCastHelper#destroy: ByteCast Server start destroy!")
        castServer?.let { server ->
            server.castPlayer.disconnect()
            statusListener.reset()
            durationCounter?.let {
                server.castPlayer.removePlayerListener(it)
            }
            durationCounter?.release()
            durationCounter = null
        }
        castService?.release()
        castService = null
        hostRef.clear()
        ByteCastLogger.info("ByteCastHelper#destroy: ByteCast Server destroy finished!")
    }

    /**
     * Every entry is scanned and each valid one overwrites the previous pick, so the last entry
     * with both a non-blank key and a non-blank url wins. For entries A (valid), B (no key) and C
     * (valid), C is returned.
     */
    private suspend fun findUrlAndToken(videoInfo: VideoLessonCastScreenResponse): Pair<String, String>? {
        val castScreenInfo = videoInfo.castScreenInfos
        if (castScreenInfo.isNullOrEmpty()) {
            ByteCastLogger.info("ByteCastHelper#findUrlAndToken: video info is empty")
            return null
        }
        var targetUrl: String? = null
        var targetToken: String? = null
        for (video in castScreenInfo) {
            val secretKey = video.decodedSecretKey
            if (secretKey.isNullOrBlank()) {
                continue
            }
            // Takes the first non-blank url in this entry's list, skipping null urls.
            val url = video.urlList?.mapNotNull { it.url }?.firstOrNull { it.isNotBlank() }
            if (url.isNullOrBlank()) {
                continue
            }
            targetToken = video.decodedSecretKey
            targetUrl = url
        }

        return if (!targetUrl.isNullOrBlank() && !targetToken.isNullOrBlank()) {
            targetUrl to targetToken
        } else {
            null
        }
    }

    /**
     * Results are ignored when no host is attached. Codes 1, 8, 7 and 5 count as success, and a
     * null device list is stored as empty.
     */
    private fun onBrowseResult(code: Int, deviceList: List<ServiceInfo>?) {
        hostRef.get() ?: return
        if (browseSuccessCodes.contains(code)) {
            ByteCastLogger.info("IBrowseListener#onBrowse: browse success, code: $code, device num: ${deviceList?.size ?: 0}")
            val result = ScanResult(ScanStatus.SUCCESS, deviceList ?: emptyList())
            browseFlow.reduce {
                copy(scanResult = result)
            }
        } else {
            ByteCastLogger.info("IBrowseListener#onBrowse: browse failed, code: $code")
            browseFlow.reduce(ScanFailedStateUpdater)
        }
    }

    private fun createBrowseListener(): IBrowseListener {
        return IBrowseListener { code, devices ->
            onBrowseResult(code, devices)
        }
    }

    /**
     * Uses the url and token on scanInfo when both are present. Otherwise it fetches video info on
     * the IO dispatcher, extracts a pair and hands it to urlHandler, then proxies the chosen url
     * through CastProxyHelper.
     */
    private suspend fun parseVideoInfo(
        castInfo: ByteCastHost.ScanInfo,
        info: ServiceInfo,
        urlHandler: (String, String) -> Unit,
    ): PlayerInfo? {
        // Returns before any network request when no server exists.
        castServer ?: return null

        val url = castInfo.url
        val token = castInfo.token
        val castVideo = if (!token.isNullOrBlank() && !url.isNullOrBlank()) {
            url to token
        } else {
            val response = withContext(Dispatchers.IO) {
                VideoInfoRequester.requestVideoInfo(castInfo)
            }
            if (response == null) {
                ByteCastLogger.info("ByteCastHelper#parseVideoInfo: response empty.")
                return null
            }

            findUrlAndToken(response)?.also { pair ->
                urlHandler.invoke(pair.first, pair.second)
            } ?: let {
                ByteCastLogger.info("ByteCastHelper#parseVideoInfo: response invalid.")
                return null
            }
        }
        return CastProxyHelper.proxyUrl(castVideo.first, castVideo.second, info)
    }

    /**
     * Added to the player in initServer next to statusListener.
     */
    private val statusCallbackConfig: PositionListener by lazy { PositionListener(ProgressHandler) }

    /**
     * Serves as both a player listener and the source for isCastAvailable and getPlayerStatus;
     * destroy resets it.
     */
    private val statusListener: CastSettings by lazy { CastSettings() }

    val store: ReactiveStore<ByteCastState> by lazy { ByteCastScopeFactory() }

    /**
     * browseFlow is another name for store, so reads and reductions through either one hit the
     * same state.
     */
    private val browseFlow get() = store

    /**
     * Wraps the listener that routes browse callbacks into onBrowseResult; initServer installs it
     * on each new source.
     */
    private val browseListener: CastConfigStore by lazy { CastConfigStore(createBrowseListener()) }

    private val utilsHelper: ActivityUtils.AppForegroundListener by lazy { ByteCastAppStateListener() }

    /**
     * Others can read it, but only this object assigns it, in attach and destroy.
     */
    @Volatile
    @JvmStatic
    var castService: ByteCastConnectionProxy? = null
        private set

    /**
     * Returns the existing source if there is one. With no host it throws in debug builds and
     * returns null otherwise. Otherwise it clears state, builds the config and initializes a new
     * source. A failed init leaves castServer null, so the next call tries again.
     */
    private suspend fun initServer(): CastSource? {
        if (serverInitialized && castServer != null) {
            return castServer
        }
        serverInitialized = false

        val currentHost = hostRef.get()
        // Reached when a source exists but the flag is false; the source is returned and the flag
        // stays false.
        if (castServer != null) {
            return castServer
        }
        if (currentHost == null) {
            ByteCastLogger.info("ByteCastHelper#initialize:not attach to host!")
            return if (AppConfig.debugEnabled) {
                throw NullPointerException("ByteCast server not attach to host!")
            } else {
                null
            }
        }
        // 初始化，需要清空状态
        browseFlow.reduce(StateClearUpdater)

        // Devices go offline after 15 * 1000L = 15000 ms of detection. The SDK's own proxy server
        // is off; attach starts CastProxyHelper's server instead.
        val build = Config.Builder()
            .setAppId(AppConfig.getAppId().toString())
            .setDeviceId(AppLogServiceLocator.getService().deviceId)
            .setProjectId("YOUR_PROJECT_ID")
            .setLocalProtocols("BDDLNA,BDLink")
            .enableDebug(true)
            .setLogger(CastLogger2)
            .setMonitor(CastMonitor2)
            .setAppCommonDataListener(CommonDataProvider)
            .setNetAdapter(NetAdapterConfig)
            .setDeviceOfflineDetectSettings(DeviceOfflineDetectSettings(true, 15 * 1000L))
            .setEnableDlnaNewDeviceOffline(true)
            .enableStartProxyServer(false)
            .enableForceJmDNS(true)
            .enableForceDnssd(true)
            .enableDLNASearch(true)
            .enableDLNABroadCast(true)
            .enableDLNACache(true)
            .setEnableDlnaSourceCustomizedService(true)
            .enableBDLinkSSDPSwitch(true)
            .enableBDLinkSSDPCycleSearch(true)
            .enableBDLinkSourceBroadCast(true)
            .enableBDLinkSinkBroadCast(true)
            .enableBDLinkSinkSSDPSwitch(true)
            .enableBLE(true)
        val config = build.build().also {
            it.setInitialMode(false)
        }
        // Listeners are attached before initialization, so callbacks from the first scan or play
        // are not missed.
        val castSource = CastSource().apply {
            castPlayer.addPlayerListener(statusListener)
            setBrowseListener(browseListener)
            castPlayer.addPlayerListener(statusCallbackConfig)
        }

        // Initialization runs on the IO dispatcher; a failed result becomes null through
        // getOrNull.
        castServer = withContext(Dispatchers.IO) {
            SdkInitializer.initialize(castSource, config)
        }.getOrNull()
        serverInitialized = castServer != null
        // Released after every initialization attempt, whether it succeeded or not.
        hostStatus?.release()
        hostStatus = null
        return castServer
    }

}

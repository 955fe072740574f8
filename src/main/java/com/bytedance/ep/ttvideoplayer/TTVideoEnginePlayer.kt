/*
 * Adapts a TTVideoEngine instance to the ISupPlayer interface. init builds and configures the
 * engine from a PlayerOption, the set* source methods load a video id, model, URL, local file or
 * preload item, and playback calls are forwarded to the engine. Engine callbacks return through
 * the listener overrides and are relayed to the ISupPlayerListener. Certain errors under play API
 * version 2 trigger a play auth token fetch, and a main-looper message then restarts playback from
 * the saved position. init must run first: until then videoEngine is null and every forwarded call
 * does nothing.
 */
package com.bytedance.ep.ttvideoplayer

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.Surface
import android.view.SurfaceHolder
import com.bytedance.ep.i_supplayer.DataSourceFetcher
import com.bytedance.ep.i_supplayer.ISupPlayer
import com.bytedance.ep.i_supplayer.PlayAuthTokenCallback
import com.bytedance.ep.i_supplayer.PlayerOption
import com.bytedance.ep.i_supplayer.ISupPlayerListener
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.DataSource
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.TTVideoEnginePlayItem
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.VideoInfoListener
import com.ss.ttvideoengine.log.VideoEventListener
import com.ss.ttvideoengine.log.VideoEventManager
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import com.ss.ttvideoengine.utils.TimeService
import java.util.concurrent.ThreadPoolExecutor
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Handler.Callback so that mainHandler delivers token-retry messages to handleMessage
 * on the main looper.
 */
class TTVideoEnginePlayer(context: Context) : Handler.Callback, ISupPlayer, SeekCompletionListener,
        VideoEngineListener, VideoInfoListener {

    companion object {
        private const val TAG_LONG_VIDEO = "longvideo"
        /**
         * Message what for the token retry. It is removed on stop, release, completion and before
         * each new send, so at most one is queued.
         */
        private const val MSG_PLAY_AUTH_TOKEN_RETRY = 1001
        /**
         * onError stops fetching tokens and reports the error once retryCount reaches this value.
         */
        private const val MAX_RETRY_COUNT = 4
    }

    /**
     * Null until init creates it, so every call before init does nothing.
     */
    internal var videoEngine: TTVideoEngine? = null
    /**
     * Used by configResolution and new play items until setResolution or changeResolution replaces
     * it.
     */
    private var resolution = Resolution.SuperHigh
    private val appContext: Context
    private var isDash = false
    private var isVideoCompleted = false
    private var dataSourceFetcher: DataSourceFetcher? = null
    /**
     * Stored by setCdnType but applied only when setDirectVid or setVideoModel call enableCdnType.
     */
    private var cndType = 0
    private var playerOption: PlayerOption? = null
    private var supPlayerListener: ISupPlayerListener? = null
    /**
     * Last percent from onBufferingUpdate; stays 0 until the first update.
     */
    private var bufferedPercent = 0
    /**
     * Whatever thread a token callback runs on, the restart it schedules through this handler runs
     * on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper(), this)
    private var videoId: String? = null
    /**
     * Passed to fetchApi by the data source. handleMessage sets it from a fetched token, so URL
     * fetches after a retry carry it.
     */
    private var playAuthToken: String? = null
    /**
     * Per instance, so the static TimeService setting is applied only on this instance's first
     * init.
     */
    private var hasSettingLocalTime = false
    private var retryCount = 0
    private var isVideoReleased = false
    private var tag: String = ""
    /**
     * Raw value from setPlayApiVersion; onError retries only when it equals 2.
     */
    private var playApiVersion = 0

    init {
        appContext = context.applicationContext
        // Turns engine logging on only when the app is built with the debuggable flag.
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            /**
             * 打开VideoEngine Debug Log
             */
            TTVideoEngineLog.turnOn(1, 1)
        }
    }

    override fun init(playerOption: PlayerOption?) {
        this.playerOption = playerOption
        if (!hasSettingLocalTime) {
            // A null option passes false, so forced local time needs a non-null option that asks
            // for it.
            TimeService.setForceUseLocalTime(null != playerOption && playerOption.isForceUseLocalTime(), "time1.example")
            hasSettingLocalTime = true
        }
        if (null != playerOption) {
            val useHardwareDecoder = playerOption.isHardwareDecodeEnabled()
            val hardwareTry = playerOption.isTryHardwareFirst()
            // Hardware enabled with try-first gives type 1, hardware enabled without it gives 0,
            // and hardware disabled gives 2. For example, enabled=true and tryFirst=false yields
            // 0.
            val playerType = if (useHardwareDecoder) {
                if (hardwareTry) {
                    1
                } else {
                    0
                }
            } else {
                2
            }
            videoEngine = TTVideoEngine(appContext, playerType)
            if (playerOption.isPlayerLogEnabled()) {
                videoEngine?.setIntOption(3, 1)
            }
            videoEngine?.setIntOption(8, 1)
            // Registers this object so engine and video-info callbacks reach the overrides below.
            videoEngine?.setListener(this)
            videoEngine?.setVideoInfoListener(this)
            if (playerOption.isHttpDnsFirst()) {
                TTVideoEngine.setHTTPDNSFirst(true)
            }
            // 锁帧配置
            val cofig = playerOption.lockFrameConfig()
            // Groups the lock-frame options, all read from the option's lockFrameConfig; it is
            // invoked right away below.
            val configLockFrame = {
                videoEngine?.setIntOption(313, if (cofig.isEnabled()) 1 else 0)
                videoEngine?.setIntOption(424, cofig.maxBufferDuration())
                videoEngine?.setIntOption(425, cofig.minBufferDuration())
                videoEngine?.setIntOption(420, if (cofig.isGopBitrateEnabled()) 1 else 0)
                videoEngine?.setIntOption(421, if (cofig.isStopBufferWhenReopen()) 1 else 0)
                videoEngine?.setIntOption(422, cofig.method())
                videoEngine?.setIntOption(423, cofig.ignoreStopBuffer())
            }
            configLockFrame()
            // Reads playerOption, so it must come after the assignment at the top of init and
            // after the engine exists.
            setDecoderType()
            if (playerOption.isUseCustomNetClient()) {
                videoEngine?.setNetworkClient(VideoNetClient())
            }
            videoEngine?.setIntOption(18, if (playerOption.isReuseOsPlayer()) 1 else 0)
            videoEngine?.setIntOption(12, playerOption.preloadSize())
            val enableSpeed = playerOption.isEnableUnSharp()
            Log.d("VideoPlayer", "isEnableUnSharp = $enableSpeed")
            if (enableSpeed) {
                videoEngine?.setIntOption(101, 1)
            } else {
                videoEngine?.setIntOption(101, 0)
            }
            videoEngine?.setIntOption(400, if (playerOption.isEnableDeviceId()) 1 else 0)
        } else {
            // With no option, engine type 3 is used, only the engine listener is registered, and
            // no option flags are applied.
            videoEngine = TTVideoEngine(appContext, 3)
            videoEngine?.apply {
                setListener(this@TTVideoEnginePlayer)
            }
        }
        // Each init registers the same listener on the shared event manager; events then flow to
        // playerOption.onVideoEvents.
        VideoEventManager.instance.setListener(videoEventListener)
    }

    override fun setThreadPoolExecutor(executor: ThreadPoolExecutor) {
        TTVideoEngine.setThreadPoolExecutor(executor)
    }

    override fun setDataSourceFetcher(dataSourceFetcher: DataSourceFetcher?) {
        this.dataSourceFetcher = dataSourceFetcher
    }

    /**
     * Does nothing without a fetcher. The wrapper reads videoId and playAuthToken at call time, so
     * a token stored later by handleMessage is used by later URL fetches. A null URL from the
     * fetcher becomes an empty string.
     */
    private fun setEngineDataSourceFetcher() {
        if (null != dataSourceFetcher) {
            videoEngine?.setDataSource(object : DataSource {
                override fun apiForFetcher(params: MutableMap<String, String>?, key: Int): String {
                    val url = dataSourceFetcher?.fetchApi(videoId, params, key, playAuthToken)
                    return url ?: ""
                }
            })
        }
    }

    /**
     * The engine gets 2 only for input 2 and 0 otherwise, while the field keeps the raw input. For
     * example, input 1 sends 0 to the engine and stores 1, so onError's version check fails.
     */
    override fun setPlayApiVersion(playApiVersion: Int) {
        var version = 0
        if (playApiVersion == 0) {
            version = 0
        } else if (playApiVersion == 2) {
            version = 2
        }
        this.playApiVersion = playApiVersion
        videoEngine?.setPlayAPIVersion(version, "")
    }

    override fun setVideoListener(supPlayerListener: ISupPlayerListener?) {
        this.supPlayerListener = supPlayerListener
    }

    override fun setVideoId(videoId: String) {
        this.videoId = videoId
    }

    /**
     * True only when the option enables the data loader and the tag is not "longvideo", so setTag
     * must precede source setup for the tag to count.
     */
    private fun isEnableDataLoader(): Boolean {
        return playerOption?.isEnableDataLoader() == true && TAG_LONG_VIDEO != tag
    }

    /**
     * Data-loader and CDN options are set before the video id, then the current resolution and
     * data source are applied.
     */
    override fun setDirectVid(vid: String) {
        enableDataLoader(isEnableDataLoader())
        enableCdnType(cndType)
        videoEngine?.setVideoID(vid)
        videoEngine?.configResolution(resolution)
        setEngineDataSourceFetcher()
    }

    /**
     * Objects that are not TTAVPreloaderItem are ignored, but the data source is still installed.
     */
    override fun setDirectPreloadItem(preloadItem: Any) {
        if (preloadItem is TTAVPreloaderItem) {
            enableDataLoader(false)
            enableCdnType(0)
            videoEngine?.setPreloaderItem(preloadItem)
        }
        setEngineDataSourceFetcher()
    }

    /**
     * The play item copies the current resolution and videoId, so setResolution and setVideoId
     * must come first for them to apply.
     */
    override fun setDirectPath(directPath: String, expire: Long) {
        enableDataLoader(false)
        enableCdnType(0)
        val item = TTVideoEnginePlayItem()
        item.playURL = directPath
        item.expire = expire
        item.resolution = resolution
        item.vid = videoId
        videoEngine?.setPlayItem(item)
        setEngineDataSourceFetcher()
    }

    /**
     * Leaves the data-loader and CDN options as earlier calls set them.
     */
    override fun setLocalPath(localPath: String) {
        videoEngine?.setLocalURL(localPath)
    }

    /**
     * Parse failures are swallowed, and the string is then treated as a plain video id with the
     * stored resolution.
     */
    override fun setVideoModel(videoModel: String, videoId: String) {
        enableDataLoader(isEnableDataLoader())
        enableCdnType(cndType)

        var videoModelObj: VideoModel? = null
        try {
            videoModelObj = VideoModelHelper.parseModel(videoModel, videoId)
        } catch (ignore: Exception) {
        }

        if (null != videoModelObj) {
            videoEngine?.setVideoModel(videoModelObj)
            // Lets VideoModelHelper pick a resolution for the parsed model, starting from the
            // stored one.
            videoEngine?.configResolution(VideoModelHelper.resolutionFor(videoModelObj, resolution))
        } else {
            videoEngine?.setVideoID(videoId)
            videoEngine?.configResolution(resolution)
        }

        setEngineDataSourceFetcher()
    }

    override fun setTag(tag: String) {
        this.tag = tag
        videoEngine?.setTag(tag)
    }

    /**
     * Sets option 160 to 1 when enabled and to 0 otherwise.
     */
    private fun enableDataLoader(isEnable: Boolean) {
        if (isEnable) {
            videoEngine?.setIntOption(160, 1)
        } else {
            videoEngine?.setIntOption(160, 0)
        }
    }

    /**
     * A positive cdnType sets 301 to that value and 302 to 0. Zero or a negative value sets 301 to
     * 0 and 302 to 1. For example, cdnType 3 gives 301=3 and 302=0.
     */
    private fun enableCdnType(cdnType: Int) {
        if (cdnType > 0) {
            videoEngine?.setIntOption(301, cdnType)
            videoEngine?.setIntOption(302, 0)
        } else {
            videoEngine?.setIntOption(301, 0)
            videoEngine?.setIntOption(302, 1)
        }
    }

    override fun setCdnType(cdnType: Int) {
        this.cndType = cdnType
    }

    /**
     * Both options take the same flag, and the field records it.
     */
    override fun configIsDash(isDash: Boolean) {
        this.isDash = isDash
        videoEngine?.setIntOption(17, if (isDash) 1 else 0)
        videoEngine?.setIntOption(33, if (isDash) 1 else 0)
    }

    /**
     * Like start, this clears the completed and released flags, which allows token retries again.
     */
    override fun prepareToStartAsync() {
        videoEngine?.play()
        isVideoCompleted = false
        isVideoReleased = false
    }

    override fun start() {
        videoEngine?.play()
        isVideoCompleted = false
        isVideoReleased = false
    }

    override fun pause() {
        videoEngine?.pause()
    }

    /**
     * Dropping a pending retry message keeps a fetched token from restarting playback after stop.
     */
    override fun stop() {
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        videoEngine?.stop()
    }

    override fun release() {
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        // Setting isVideoReleased makes late token callbacks and queued messages skip the restart.
        videoEngine?.release()
        isVideoReleased = true
    }

    override fun releaseAsync() {
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        videoEngine?.releaseAsync()
        isVideoReleased = true
    }

    override fun seekTo(msec: Int) {
        // Passing this routes the seek result to onCompletion(Boolean), not to the engine
        // completion callback.
        videoEngine?.seekTo(msec, this)
    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        videoEngine?.setVolume(leftVolume, rightVolume)
    }

    override fun setPlaySpeed(speed: Float) {
        videoEngine?.setPlaybackParams(PlaybackParams().apply {
            setSpeed(speed)
        })
    }

    override fun setMute(isMute: Boolean) {
        videoEngine?.setIsMute(isMute)
    }

    override fun isMute(): Boolean {
        return videoEngine?.isMute ?: false
    }

    override fun setLooping(isLooping: Boolean) {
        videoEngine?.setLooping(isLooping)
    }

    override fun setSurface(surface: Surface) {
        videoEngine?.setSurface(surface)
    }

    override fun setSurfaceHolder(holder: SurfaceHolder) {
        videoEngine?.setSurfaceHolder(holder)
    }

    override fun isPlaying(): Boolean {
        return videoEngine?.playbackState == TTVideoEngine.PLAYBACK_STATE_PLAYING
    }

    override fun getCurrentPosition(): Long {
        // Returns 0 when the engine does not exist yet.
        return videoEngine?.currentPlaybackTime?.toLong() ?: 0L
    }

    override fun getDuration(): Long {
        return videoEngine?.duration?.toLong() ?: 0L
    }

    override fun getBufferedPercentage(): Int {
        return bufferedPercent
    }

    override fun onRenderStart(engine: TTVideoEngine?) {
        supPlayerListener?.onRenderStart()
    }

    override fun onPrepared(engine: TTVideoEngine?) {
        supPlayerListener?.onPrepared()
    }

    /**
     * Forwards states 0 to 3 unchanged and drops any other value.
     */
    override fun onPlaybackStateChanged(engine: TTVideoEngine?, state: Int) {
        when (state) {
            0 -> {
                supPlayerListener?.onPlaybackStateChanged(0)
            }
            1 -> {
                supPlayerListener?.onPlaybackStateChanged(1)
            }
            2 -> {
                supPlayerListener?.onPlaybackStateChanged(2)
            }
            3 -> {
                supPlayerListener?.onPlaybackStateChanged(3)
            }
        }
    }

    /**
     * Completion is reported only when the engine is stopped. It sets isVideoCompleted, which then
     * blocks token retries and queued restarts.
     */
    override fun onCompletion(engine: TTVideoEngine) {
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        if (engine.playbackState == TTVideoEngine.PLAYBACK_STATE_STOPPED) {
            supPlayerListener?.onCompletion()
            isVideoCompleted = true
        }
    }

    override fun onPrepare(engine: TTVideoEngine?) {
        supPlayerListener?.onPrepare()
    }

    override fun onVideoSizeChanged(engine: TTVideoEngine?, width: Int, height: Int) {
        supPlayerListener?.onVideoSizeChanged(width, height)
    }

    override fun onBufferingUpdate(engine: TTVideoEngine?, percent: Int) {
        bufferedPercent = percent
    }

    override fun onVideoStatusException(status: Int) {
        supPlayerListener?.onVideoStatusException(status)
    }

    override fun onStreamChanged(engine: TTVideoEngine?, type: Int) {
        supPlayerListener?.onStreamChanged(type)
    }

    /**
     * Reports the error unless every retry condition holds: not completed or released, a fetcher
     * and videoId present, internal code 100002, 10408 or 50401, API version 2, and retryCount
     * below the limit. For example, code 10408 with version 2 and retryCount 1 fetches a token and
     * raises the count to 2.
     */
    override fun onError(error: com.ss.ttvideoengine.utils.Error?) {
        if (isVideoCompleted || isVideoReleased || dataSourceFetcher == null || TextUtils.isEmpty(videoId) || error == null
                || (error.internalCode != 100002 && error.internalCode != 10408 && error.internalCode != 50401)
                || playApiVersion != 2 || retryCount >= MAX_RETRY_COUNT) {
            if (error != null) {
                supPlayerListener?.onError(error.code, error.internalCode, error.toString())
            } else {
                supPlayerListener?.onError(-1, -1, "unknown error")
            }
        } else {
            // The position is captured now so the restart resumes here; it travels in
            // Message.arg1.
            val position = videoEngine?.currentPlaybackTime ?: 0
            retryCount++
            dataSourceFetcher?.fetchPlayAuthToken(videoId, object : PlayAuthTokenCallback {
                override fun onResult(data: JSONObject?, code: Int, apiInfo: String?) {
                    // Rechecks the state because completion or release may happen while the token
                    // is being fetched. A non-zero code or null data drops the result.
                    if (!isVideoCompleted && !isVideoReleased && code == 0 && data != null) {
                        // Removing first keeps at most one pending restart when several fetches
                        // finish.
                        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
                        mainHandler.sendMessage(mainHandler.obtainMessage().apply {
                            what = MSG_PLAY_AUTH_TOKEN_RETRY
                            arg1 = position
                            obj = data
                        })
                    }
                }
            })
        }
    }

    /**
     * This SeekCompletionListener overload is separate from the engine's
     * onCompletion(TTVideoEngine).
     */
    override fun onCompletion(completed: Boolean) {
        supPlayerListener?.onSeekCompletion(completed)
    }

    /**
     * Adjusts the resolution to the fetched model and always returns false.
     */
    override fun onFetchedVideoInfo(videoModel: VideoModel?): Boolean {
        if (null != videoModel) {
            videoEngine?.configResolution(VideoModelHelper.resolutionFor(videoModel, resolution))
        }
        return false
    }

    /**
     * Sets option 6 to 1 only when playerType is 2 and the option's decoderType is also 2; any
     * other case sets 0.
     */
    override fun configCodecType(playerType: Int) {
        if (playerType == 2 && playerOption?.decoderType() == 2) {
            videoEngine?.setIntOption(6, 1)
        } else {
            videoEngine?.setIntOption(6, 0)
        }
    }

    /**
     * Only stores the resolution; it takes effect at the next source setup. changeResolution
     * applies it to the engine right away.
     */
    override fun setResolution(progressValue: Int) {
        resolution = VideoModelHelper.resolutionOf(progressValue)
    }

    fun changeResolution(progressValue: Int) {
        resolution = VideoModelHelper.resolutionOf(progressValue)
        videoEngine?.configResolution(resolution)
    }

    override fun getCurrentPath(): String {
        return videoEngine?.currentPlayPath ?: ""
    }

    fun isOsPlayer(): Boolean? {
        return videoEngine?.isSystemPlayer
    }

    override fun startWithTime(getCurrentPosition: Int) {
        videoEngine?.setStartTime(getCurrentPosition)
    }

    override fun getVolume(): Float {
        return videoEngine?.volume ?: 0f
    }

    override fun getMaxVolume(): Float {
        return videoEngine?.maxVolume ?: 0f
    }

    /**
     * Long overload that converts both volumes to Float before forwarding them.
     */
    fun setVolume(leftVolume: Long, rightVolume: Long) {
        videoEngine?.setVolume(leftVolume.toFloat(), rightVolume.toFloat())
    }

    private fun setDecoderType() {
        // decoderType 1 sets option 9 to 0 and decoderType 2 sets it to 1. Any other value,
        // including a null option, leaves it untouched.
        when (playerOption?.decoderType()) {
            1 -> {
                videoEngine?.setIntOption(9, 0)
            }
            2 -> {
                videoEngine?.setIntOption(9, 1)
            }
        }
        if (playerOption?.isLowDelayEnabled() == true) {
            videoEngine?.setIntOption(7, 1)
        } else {
            videoEngine?.setIntOption(7, 0)
        }
    }

    override fun getCurrentResolution(): String {
        return videoEngine?.currentResolution?.toString() ?: ""
    }

    override fun getSupportResolutions(): SparseArray<String> {
        // Falls back to an empty VideoRef when no model is loaded.
        val videoRef = videoEngine?.videoModel?.videoRef ?: VideoRef()
        return VideoModelHelper.supportedResolutions(videoRef)
    }

    /**
     * Looks up the info for the engine's current resolution and reads field 12. It returns null
     * when there is no entry for that key.
     */
    override fun getCurrentVideoSize(): Long? {
        val videoRef = videoEngine?.videoModel?.videoRef
        val videoInfos = VideoModelHelper.videoInfos(videoRef)
        val videoInfo = videoInfos[VideoModelHelper.keyOf(videoEngine?.currentResolution)]
        return videoInfo?.getValueLong(12)
    }

    /**
     * Same lookup as getCurrentVideoSize, but keyed by the resolution named by desc.
     */
    fun getVideoSize(desc: String): Long? {
        val videoRef = videoEngine?.videoModel?.videoRef
        val videoInfos = VideoModelHelper.videoInfos(videoRef)
        val videoInfo = videoInfos[VideoModelHelper.keyOf(VideoModelHelper.resolutionByName(desc))]
        return videoInfo?.getValueLong(12)
    }

    /**
     * onEvent drains all queued events and hands them to playerOption. With a null option the
     * drained events are dropped, and onEventV2 ignores its input.
     */
    private val videoEventListener = object : VideoEventListener {
        override fun onEvent() {
            val events: JSONArray = VideoEventManager.instance.popAllEvents()
            playerOption?.onVideoEvents(events)
        }

        override fun onEventV2(event: String?) {
        }

    }

    /**
     * Before restarting, it rechecks that playback is not completed or released and that a videoId
     * and fetcher exist. The token is read from the "token" field of the fetched data, and an
     * empty token means no restart. It returns true for every message.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg != null && msg.what == MSG_PLAY_AUTH_TOKEN_RETRY) {
            if (!isVideoCompleted && !isVideoReleased && !TextUtils.isEmpty(videoId) && dataSourceFetcher != null) {
                playAuthToken = (msg.obj as? JSONObject)?.optString("token")
                if (!TextUtils.isEmpty(playAuthToken)) {
                    // The start time must be set before start so that playback resumes at the
                    // position saved in onError.
                    startWithTime(msg.arg1)
                    start()
                }
            }
        }
        return true
    }

    /**
     * Forwards load states 0 to 3 unchanged and drops any other value.
     */
    override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
        when (loadState) {
            0 -> {
                supPlayerListener?.onLoadStateChanged(0)
            }
            1 -> {
                supPlayerListener?.onLoadStateChanged(1)
            }
            2 -> {
                supPlayerListener?.onLoadStateChanged(2)
            }
            3 -> {
                supPlayerListener?.onLoadStateChanged(3)
            }
        }
    }

}

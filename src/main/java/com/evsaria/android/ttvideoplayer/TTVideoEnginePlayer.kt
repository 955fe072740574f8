/*
 * Adapts a TTVideoEngine instance to the ISupPlayer interface: init builds and configures the
 * engine from a PlayerOption, a source setter (setDirectVid, setVideoModel, setDirectPath,
 * setDirectPreloadItem or setLocalPath) chooses what to play, and start or prepareToStartAsync
 * begins playback. Engine callbacks are passed on to the VideoListener given to setVideoListener.
 * On three specific internal error codes under play API version 2, it fetches fresh play info
 * through the DataSourceFetcher and restarts from the saved position with the new token, using a
 * main-looper Handler message. The isVideoCompleted and isVideoReleased flags gate that path, so
 * fetch results or messages that arrive after completion or release are dropped. Every engine call
 * is null-safe, so calls made before init do nothing.
 */
package com.evsaria.android.ttvideoplayer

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
import com.ss.ttvideoengine.utils.Error
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import com.ss.ttvideoengine.utils.TimeService
import com.evsaria.android.i_supplayer.DataSourceFetcher
import com.evsaria.android.i_supplayer.FetchCallback
import com.evsaria.android.i_supplayer.ISupPlayer
import com.evsaria.android.i_supplayer.PlayerOption
import com.evsaria.android.i_supplayer.VideoListener

import org.json.JSONObject
import java.util.concurrent.ThreadPoolExecutor

/**
 * Handler.Callback is implemented so that mainHandler delivers retry messages to handleMessage on
 * the main thread.
 */
class TTVideoEnginePlayer(context: Context) : ISupPlayer, VideoEngineListener,
    SeekCompletionListener, VideoInfoListener, Handler.Callback {

    /**
     * Only the application context is kept, and it is what the engine built in init receives.
     */
    private val appContext: Context
    /**
     * Stays null until init; each init call replaces it with a new engine.
     */
    private var videoEngine: TTVideoEngine? = null
    /**
     * Preferred resolution, SuperHigh by default; it is applied through configResolution by the
     * source setters, changeResolution and onFetchedVideoInfo.
     */
    private var resolution: Resolution
    private var playerOption: PlayerOption? = null

    /**
     * Set only by setVideoId; the retry path requires it to be non-empty, and setDirectPath copies
     * it into the play item.
     */
    private var videoId: String? = null
    private var supPlayerListener: VideoListener? = null
    /**
     * Null until a retry message carries a token; from then on it is passed to every fetchApi call
     * made by the installed DataSource.
     */
    private var playAuthToken: String? = null
    private var dataSourceFetcher: DataSourceFetcher? = null

    /**
     * The raw value from setPlayApiVersion; the error retry runs only when it equals 2.
     */
    private var playApiVersion: Int = 0
    /**
     * Stored by setCdnType and applied only when setDirectVid or setVideoModel calls
     * enableCdnType.
     */
    private var cndType: Int = 0

    /**
     * Last percent reported by onBufferingUpdate; it is not reset when a new source is set.
     */
    private var bufferedPercent: Int = 0
    private var isDash: Boolean = false

    /**
     * Incremented before each play-info fetch and never reset in this class, so the retry limit
     * counts across every source played by this instance.
     */
    private var retryCount: Int = 0
    /**
     * Set when the engine completes with playback state 0, cleared by start and
     * prepareToStartAsync.
     */
    private var isVideoCompleted: Boolean = false
    /**
     * Set by release and releaseAsync, cleared by start and prepareToStartAsync.
     */
    private var isVideoReleased: Boolean = false

    private val mainHandler: Handler

    /**
     * Makes TimeService.setForceUseLocalTime run only on the first init call of this instance.
     */
    private var hasSettingLocalTime = false
    /**
     * Compared against TAG_LONG_VIDEO to decide whether the data loader is enabled.
     */
    private var tag: String

    companion object {
        private const val MSG_PLAY_AUTH_TOKEN_RETRY = 1001
        /**
         * Retries run while retryCount < 4, so at most four play-info fetches are made.
         */
        private const val MAX_RETRY_COUNT = 4
        private const val TAG_LONG_VIDEO = "longvideo"
    }

    init {
        appContext = context.applicationContext
        resolution = Resolution.SuperHigh
        mainHandler = Handler(Looper.getMainLooper(), this)
        tag = ""
        // Engine logging is turned on only for debuggable builds of the host app.
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            TTVideoEngineLog.turnOn(1, 1)
        }
    }

    /**
     * A positive value goes to option 301 with 302 cleared; zero or a negative value writes 0 to
     * 301 and 1 to 302. For example 3 gives (301=3, 302=0), and 0 or -1 gives (301=0, 302=1).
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

    /**
     * Writes 1 or 0 to option 160.
     */
    private fun enableDataLoader(enable: Boolean) {
        if (enable) {
            videoEngine?.setIntOption(160, 1)
        } else {
            videoEngine?.setIntOption(160, 0)
        }
    }

    /**
     * The tag is stored even with no engine, so isEnableDataLoader can still read it; it reaches
     * the engine only if one already exists.
     */
    override fun setTag(tag: String) {
        this.tag = tag
        videoEngine?.setTag(tag)
    }

    /**
     * True only when an option exists, its data loader flag is set, and the tag is not
     * "longvideo"; with tag "longvideo" it is false whatever the option says.
     */
    private fun isEnableDataLoader(): Boolean {
        return playerOption != null && playerOption!!.isDataLoaderEnabled && TAG_LONG_VIDEO != tag
    }

    /**
     * Decoder type 1 writes 0 to option 9 and type 2 writes 1; any other type, or no option,
     * leaves option 9 untouched. Option 7 gets 1 only when hardware decode is enabled, otherwise
     * 0.
     */
    private fun setDecoderType() {
        val decoderType = playerOption?.decoderType

        if (decoderType != null) {
            when (decoderType) {
                1 -> {
                    videoEngine?.setIntOption(9, 0)
                }
                2 -> {
                    videoEngine?.setIntOption(9, 1)
                }
            }
        }

        if (playerOption != null && playerOption!!.isEnableHardwareDecode) {
            videoEngine?.setIntOption(7, 1)
        } else {
            videoEngine?.setIntOption(7, 0)
        }
    }

    /**
     * Installs a DataSource only when a fetcher is present. The anonymous object reads
     * dataSourceFetcher, videoId and playAuthToken on every call, so a token stored later by a
     * retry is used by later fetches; it returns "" if the fetcher has since been cleared.
     */
    private fun setEngineDataSourceFetcher() {
        if (dataSourceFetcher != null) {
            videoEngine?.setDataSource(object : DataSource {
                override fun apiForFetcher(params: MutableMap<String, String>?, apiVersion: Int): String {
                    return dataSourceFetcher?.fetchApi(videoId, params, apiVersion, playAuthToken) ?: ""
                }
            })
        }
    }

    /**
     * Unlike setResolution, this also applies the resolution to the current engine right away.
     */
    fun changeResolution(resolution: Int) {
        this.resolution = VideoResolution.resolutionOf(resolution)
        videoEngine?.configResolution(this.resolution)
    }

    /**
     * Option 6 gets 1 only when the codec type is 2 and the configured decoder type is also 2;
     * every other combination writes 0.
     */
    override fun configCodecType(codecType: Int) {
        val decoderType = playerOption?.decoderType
        if (codecType == 2 && decoderType != null && decoderType == 2) {
            videoEngine?.setIntOption(6, 1)
        } else {
            videoEngine?.setIntOption(6, 0)
        }
    }

    /**
     * The same flag is written to both options 17 and 33.
     */
    override fun configIsDash(isDash: Boolean) {
        this.isDash = isDash
        videoEngine?.setIntOption(17, if (isDash) 1 else 0)
        videoEngine?.setIntOption(33, if (isDash) 1 else 0)
    }

    override fun getBufferedPercentage(): Int {
        return bufferedPercent
    }

    override fun getCurrentPath(): String {
        return videoEngine?.currentPlayPath ?: ""
    }

    /**
     * Playback time is widened to Long; with no engine the result is 0.
     */
    override fun getCurrentPosition(): Long {
        return videoEngine?.currentPlaybackTime?.toLong() ?: 0L
    }

    override fun getCurrentResolution(): String {
        val resolutionStr = videoEngine?.currentResolution
        return resolutionStr?.toString() ?: ""
    }

    /**
     * Looks up the info for the current resolution in the map built from the model's VideoRef and
     * reads its long value under key 12; it returns null when there is no entry for that
     * resolution.
     */
    override fun getCurrentVideoSize(): Long? {
        val resolutionHelper = VideoResolution
        val videoInfos = resolutionHelper.videoInfos(videoEngine?.videoModel?.videoRef)
        return videoInfos[resolutionHelper.resolutionKey(videoEngine?.currentResolution)]?.getValueLong(12)
    }

    override fun getDuration(): Long {
        return videoEngine?.duration?.toLong() ?: 0L
    }

    override fun getMaxVolume(): Float {
        return videoEngine?.maxVolume ?: 0f
    }

    override fun getSupportResolutions(): SparseArray<String> {
        // An empty VideoRef stands in when no model is loaded yet.
        return VideoResolution.supportResolutions(videoEngine?.videoModel?.videoRef ?: VideoRef())
    }

    /**
     * Same lookup as getCurrentVideoSize, but for the resolution named by the string.
     */
    fun getVideoSize(resolution: String): Long? {
        val resolutionHelper = VideoResolution
        val videoInfos = resolutionHelper.videoInfos(videoEngine?.videoModel?.videoRef)
        return videoInfos[resolutionHelper.resolutionKey(resolutionHelper.resolutionOf(resolution))]?.getValueLong(12)
    }

    override fun getVolume(): Float {
        return videoEngine?.volume ?: 0f
    }

    /**
     * Every message is reported as handled. The state is checked again here because the message
     * may arrive after completion, release or a cleared fetcher.
     */
    override fun handleMessage(message: Message?): Boolean {
        when (message?.what) {
            MSG_PLAY_AUTH_TOKEN_RETRY -> {
                if (!isVideoCompleted && !isVideoReleased
                    && !TextUtils.isEmpty(videoId) && dataSourceFetcher != null) {
                    // A non-JSON obj becomes null, the token becomes null, and nothing is played.
                    val data: JSONObject? = message.obj as? JSONObject
                    playAuthToken = data?.optString("token")
                    if (!TextUtils.isEmpty(playAuthToken)) {
                        // The start time has to be set before play so that playback resumes at the
                        // position saved in onError, carried in arg1.
                        startWithTime(message.arg1)
                        start()
                    }
                }
            }
        }
        return true
    }

    override fun init(option: PlayerOption?) {
        playerOption = option

        if (!hasSettingLocalTime) {
            // With a null option this forces use of local time off.
            TimeService.setForceUseLocalTime(playerOption != null && playerOption!!.isForceLocalTime)
            hasSettingLocalTime = true
        }

        if (option != null) {
            // Player type defaults to 2; the system-player flag switches it to 1 with the hardware
            // decoder flag set, otherwise to 0.
            var playerType = 2
            if (option.isUseSystemPlayer) {
                playerType = if (option.isUseHardwareDecoder) {
                    1
                } else {
                    0
                }
            }

            videoEngine = TTVideoEngine(appContext, playerType)
            videoEngine?.apply {
                if (option.isEnableOption3) {
                    setIntOption(3, 1)
                }
                setIntOption(8, 1)
                setListener(this@TTVideoEnginePlayer)
                setVideoInfoListener(this@TTVideoEnginePlayer)
                if (option.isHttpDnsFirst) {
                    TTVideoEngine.setHTTPDNSFirst(true)
                }
                option.getEngineConfig().let { conf ->
                    run {
                        // Each engine config value is written to its own option key: 313, 424, 425
                        // and 420 to 423.
                        this@TTVideoEnginePlayer.videoEngine?.setIntOption(313, if (conf.isEnableLowLatency) 1 else 0)
                        this@TTVideoEnginePlayer.videoEngine?.setIntOption(424, conf.minBufferSize)
                        this@TTVideoEnginePlayer.videoEngine?.setIntOption(425, conf.maxBufferSize)
                        this@TTVideoEnginePlayer.videoEngine?.setIntOption(420, if (conf.isEnableAsyncInit) 1 else 0)
                        this@TTVideoEnginePlayer.videoEngine?.setIntOption(421, if (conf.isEnablePreload) 1 else 0)
                        this@TTVideoEnginePlayer.videoEngine?.setIntOption(422, conf.retryCount)
                        this@TTVideoEnginePlayer.videoEngine?.setIntOption(423, conf.bufferMode)
                    }
                }

                // Called only after the engine exists, because setDecoderType writes through
                // videoEngine.
                this@TTVideoEnginePlayer.setDecoderType()
                if (option.isUseCustomNetworkClient) {
                    setNetworkClient(EngineNetworkClient())
                }
                setIntOption(18, if (option.isEnableCodecOption) 1 else 0)
                setIntOption(12, option.bufferStrategy)

                val isEnableUnSharp = option.isEnableUnSharp
                Log.d("VideoPlayer", "isEnableUnSharp = $isEnableUnSharp")
                if (isEnableUnSharp) {
                    setIntOption(101, 1)
                } else {
                    setIntOption(101, 0)
                }
                setIntOption(400, if (option.isEnableMultiThread) 1 else 0)
            }
        } else {
            // With no option the engine is built with type 3 and gets only the engine listener, so
            // it is not given this player as video info listener.
            videoEngine = TTVideoEngine(appContext, 3)
            videoEngine?.setListener(this)
        }
        // Registered on the shared VideoEventManager.instance on every init, with or without an
        // option.
        VideoEventManager.instance.setListener(videoEventListener)
    }

    override fun isMute(): Boolean {
        return videoEngine?.isMute ?: false
    }

    fun isOsPlayer(): Boolean? {
        return videoEngine?.isSystemPlayer
    }

    override fun isPlaying(): Boolean {
        // Playing means playback state 1; with no engine the result is false.
        return videoEngine != null && videoEngine!!.playbackState == 1
    }

    override fun onBufferingUpdate(engine: TTVideoEngine?, percent: Int) {
        this.bufferedPercent = percent
    }

    override fun onCompletion(engine: TTVideoEngine) {
        // A pending retry is removed first, so it cannot restart the video once it has ended.
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        // Completion is marked only when the engine reports playback state 0; it also blocks later
        // retries until start runs again.
        if (engine.playbackState == 0) {
            supPlayerListener?.onPlayCompleted()
            isVideoCompleted = true
        }
    }

    override fun onCompletion(loop: Boolean) {
        supPlayerListener?.onCompletion(loop)
    }

    /**
     * The retry runs only when the player is neither completed nor released, a fetcher and a video
     * id exist, the error's internal code is one of the three listed, the play API version is 2,
     * and retryCount is below 4. Example: code 10408, version 2, retryCount 1 saves the position,
     * raises retryCount to 2, fetches, and does not report the error. Any other case reaches the
     * listener.
     */
    override fun onError(error: Error?) {
        if (!isVideoCompleted && !isVideoReleased && dataSourceFetcher != null
            && !TextUtils.isEmpty(videoId) && error != null) {
            val internalCode = error.internalCode
            if ((internalCode == 100002
                        || internalCode == 10408
                        || internalCode == 50401)
                && playApiVersion == 2
                && retryCount < MAX_RETRY_COUNT) {
                // The position is captured before the fetch, so playback resumes where the error
                // happened.
                val startTime: Int = videoEngine?.currentPlaybackTime ?: 0
                retryCount++

                dataSourceFetcher?.fetchPlayInfo(videoId, object : FetchCallback {
                    override fun onResult(data: JSONObject?, error: Int, msg: String?) {
                        if (!isVideoCompleted && !isVideoReleased
                            && error == 0 && data != null) {
                            // Posting through mainHandler runs the restart on the main looper
                            // whichever thread calls onResult; removing pending messages first
                            // keeps only the newest play info.
                            mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
                            mainHandler.obtainMessage().apply {
                                this.what = MSG_PLAY_AUTH_TOKEN_RETRY
                                this.arg1 = startTime
                                this.obj = data
                            }.also {
                                mainHandler.sendMessage(it)
                            }
                        }
                    }
                })
                // The error is not reported on this path; if the fetch fails, no message is sent
                // and the listener hears nothing about this error.
                return
            }
        }
        if (error != null) {
            supPlayerListener?.onError(error.code, error.internalCode, error.toString())
        } else {
            // A null error is reported as (-1, -1, "unknown error").
            supPlayerListener?.onError(-1, -1, "unknown error")
        }
    }

    override fun onFetchedVideoInfo(videoModel: VideoModel?): Boolean {
        if (videoModel != null) {
            // Picks the resolution to use for this model, starting from the preferred one.
            videoEngine?.configResolution(VideoResolution.resolutionFor(videoModel, resolution))
        }
        return false
    }

    override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
        // Only load states 0 to 3 are passed on; other values are dropped.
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

    override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
        // Only playback states 0 to 3 are passed on; other values are dropped.
        when (playbackState) {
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

    override fun onPrepare(engine: TTVideoEngine?) {
        supPlayerListener?.onPrepare()
    }

    override fun onPrepared(engine: TTVideoEngine?) {
        supPlayerListener?.onPrepared()
    }

    override fun onRenderStart(engine: TTVideoEngine?) {
        supPlayerListener?.onRenderStart()
    }

    override fun onStreamChanged(engine: TTVideoEngine?, streamType: Int) {
        supPlayerListener?.onStreamChanged(streamType)
    }

    override fun onVideoSizeChanged(engine: TTVideoEngine?, width: Int, height: Int) {
        supPlayerListener?.onVideoSizeChanged(width, height)
    }

    override fun onVideoStatusException(status: Int) {
        supPlayerListener?.onVideoStatusException(status)
    }

    override fun pause() {
        videoEngine?.pause()
    }

    /**
     * Does the same as start, including clearing both state flags.
     */
    override fun prepareToStartAsync() {
        videoEngine?.play()
        isVideoCompleted = false
        isVideoReleased = false
    }

    override fun release() {
        // The pending retry is removed before the release so a queued message cannot play on a
        // released engine; the flag then drops late fetch results.
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        videoEngine?.release()
        isVideoReleased = true
    }

    override fun releaseAsync() {
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        videoEngine?.releaseAsync()
        isVideoReleased = true
    }

    override fun seekTo(position: Int) {
        videoEngine?.seekTo(position, this)
    }

    override fun setCdnType(cdnType: Int) {
        this.cndType = cdnType
    }

    override fun setDataSourceFetcher(fetcher: DataSourceFetcher?) {
        this.dataSourceFetcher = fetcher
    }

    /**
     * A direct URL turns the data loader off and uses the CDN settings for 0. The play item takes
     * the current resolution and videoId, so setResolution and setVideoId must be called first.
     */
    override fun setDirectPath(path: String, expire: Long) {
        enableDataLoader(false)
        enableCdnType(0)
        val playItem = TTVideoEnginePlayItem()
        playItem.playURL = path
        playItem.expire = expire
        playItem.resolution = resolution
        playItem.vid = videoId
        videoEngine?.setPlayItem(playItem)
        setEngineDataSourceFetcher()
    }

    override fun setDirectPreloadItem(preloadItem: Any) {
        // Anything that is not a TTAVPreloaderItem is ignored, but the data source is still
        // installed.
        if (preloadItem is TTAVPreloaderItem) {
            enableDataLoader(false)
            enableCdnType(0)
            videoEngine?.setPreloaderItem(preloadItem)
        }
        setEngineDataSourceFetcher()
    }

    override fun setDirectVid(vid: String) {
        // The data loader and CDN settings are written before the video id so they are in place
        // for this source.
        enableDataLoader(isEnableDataLoader())
        enableCdnType(cndType)
        videoEngine?.setVideoID(vid)
        videoEngine?.configResolution(resolution)
        setEngineDataSourceFetcher()
    }

    override fun setLocalPath(path: String) {
        videoEngine?.setLocalURL(path)
    }

    override fun setLooping(looping: Boolean) {
        videoEngine?.setLooping(looping)
    }

    override fun setMute(mute: Boolean) {
        videoEngine?.setIsMute(mute)
    }

    override fun setPlayApiVersion(playApiVersion: Int) {
        // The engine receives only 0 or 2; another value, such as 1, is sent as 0 but stored as 1,
        // so the retry stays off.
        var apiVersion = 0
        if (playApiVersion == 0) {
            apiVersion = 0
        } else if (playApiVersion == 2) {
            apiVersion = 2
        }
        this.playApiVersion = playApiVersion
        videoEngine?.setPlayAPIVersion(apiVersion, "")
    }

    override fun setPlaySpeed(speed: Float) {
        val param = PlaybackParams()
        param.setSpeed(speed)
        videoEngine?.setPlaybackParams(param)
    }

    override fun setResolution(resolution: Int) {
        // Only stored; it takes effect when the next source setter or changeResolution calls
        // configResolution.
        this.resolution = VideoResolution.resolutionOf(resolution)
    }

    override fun setSurface(surface: Surface) {
        videoEngine?.setSurface(surface)
    }

    override fun setSurfaceHolder(holder: SurfaceHolder) {
        videoEngine?.setSurfaceHolder(holder)
    }

    override fun setThreadPoolExecutor(threadPoolExecutor: ThreadPoolExecutor) {
        TTVideoEngine.setThreadPoolExecutor(threadPoolExecutor)
    }

    override fun setVideoId(vid: String) {
        this.videoId = vid
    }

    override fun setVideoListener(listener: VideoListener?) {
        supPlayerListener = listener
    }

    override fun setVideoModel(feedVideoModelStr: String, vid: String) {
        enableDataLoader(isEnableDataLoader())
        enableCdnType(cndType)
        // A parse exception is treated like a null model, and both fall back to playing by vid
        // with the preferred resolution.
        val model = try {
            VideoResolution.parseVideoModel(feedVideoModelStr, vid)
        } catch (e: Exception) {
            null
        }
        if (model != null) {
            videoEngine?.videoModel = model
            videoEngine?.configResolution(VideoResolution.resolutionFor(model, resolution))
        } else {
            videoEngine?.setVideoID(vid)
            videoEngine?.configResolution(resolution)
        }
        setEngineDataSourceFetcher()
    }

    fun setVolume(left: Float, right: Float) {
        videoEngine?.setVolume(left, right)
    }

    fun setVolume(left: Long, right: Long) {
        videoEngine?.setVolume(left, right)
    }

    override fun start() {
        videoEngine?.play()
        // Clearing both flags turns the retry path back on after completion or release.
        isVideoCompleted = false
        isVideoReleased = false
    }

    override fun startWithTime(time: Int) {
        // Sets the offset used by the next play; handleMessage calls it just before start.
        videoEngine?.setStartTime(time)
    }

    override fun stop() {
        // Drops any pending retry; the completed and released flags are left unchanged.
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        videoEngine?.stop()
    }

    /**
     * Hands the result of popAllEvents to playerOption.reportEvents; with no option the popped
     * events go nowhere.
     */
    private val videoEventListener = object : VideoEventListener {
        override fun onEvent() {
            var event = VideoEventManager.instance.popAllEvents()
            playerOption?.reportEvents(event)
        }

        override fun onEventV2(event: String?) {
        }
    }

}

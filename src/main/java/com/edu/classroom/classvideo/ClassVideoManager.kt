/*
 * Turns classroom player state into LiveData for the video UI, and queues video preloads with
 * TTVideoEngine. Player messages keyed "player" go to updateFsmMediaData. The fsm's paired player
 * and page fields reach onFieldStatusChanged through FsmStateObserver, which publishes field
 * status, cover URLs and combined video info. The two paths share mediaStatus: the field path sets
 * it, and the message path drops updates whenever it is not playing. PreloadInitAction and
 * DelayedPreloadAction call startDataLoader and preloadVideo from coroutines.
 */
package com.edu.classroom.classvideo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.StorageUtils
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.classvideo.api.FSMMediaData
import com.edu.classroom.classvideo.api.FsmStatusSource
import com.edu.classroom.classvideo.api.VideoInfo2
import com.edu.classroom.classvideo.api.VideoPlayInfo
import com.edu.classroom.classvideo.api.repo.ClassVideoRepository
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.ss.ttvideoengine.PreLoaderItemCallBackInfo
import com.ss.ttvideoengine.PreloaderVidItem
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.net.TTVNetClient
import edu.drariza.classvideo.Media
import edu.drariza.classvideo.MediaList
import edu.drariza.classvideo.MediaStatus
import edu.drariza.classvideo.MediaType
import edu.drariza.classvideo.PlayerData
import edu.drariza.common.FsmField
import edu.drariza.page.PageData
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import okio.ByteString

internal class ClassVideoManager @Inject constructor(
    @Named private val roomId: String
) : CoroutineScope, FsmStatusSource {

    @Inject
    lateinit var messageManager: MessageDispatcher
    @Inject
    lateinit var fsmManager: MultiFieldSubscriber
    @Inject
    lateinit var repository: ClassVideoRepository

    private val coroutineScope = MainScope()
    private val tag = "VideoMessageHelper"
    /**
     * Keyed by MediaType value; onFieldStatusChanged searches the video entry for cover URLs by
     * identifier.
     */
    private var mediaLists: Map<Int, MediaList> = emptyMap()
    /**
     * Holds the fsm subscription made in subscribe.
     */
    private val disposables by lazy { CompositeDisposable() }

    private val fsmMediaLiveData = MutableLiveData<FSMMediaData>()
    private val fieldStatusLiveData = MutableLiveData<VideoPlayInfo>()
    private val coverUrlsLiveData = MutableLiveData<List<String>>()
    private val statusLiveData = MutableLiveData<VideoInfo2>()

    /**
     * These accessors hand out the same mutable instances, so anyone holding them can also set
     * values that observers then receive.
     */
    val fsmMediaData: MutableLiveData<FSMMediaData>
        get() = fsmMediaLiveData
    val fieldStatusData: MutableLiveData<VideoPlayInfo>
        get() = fieldStatusLiveData
    val coverUrls: MutableLiveData<List<String>>
        get() = coverUrlsLiveData
    val statusData: MutableLiveData<VideoInfo2>
        get() = statusLiveData
    /**
     * Last value built by onFieldStatusChanged; it is null when the player field carried no data.
     */
    private var fieldStatus: VideoPlayInfo? = null
    /**
     * Gate for updateFsmMediaData; only onFieldStatusChanged changes it, copying the player
     * field's media_status.
     */
    private var mediaStatus: MediaStatus = PlayerData.DEFAULT_MEDIA_STATUS

    override fun getStatusLiveData(): LiveData<VideoPlayInfo> {
        return fieldStatusData
    }

    /**
     * Coroutines launched on this scope use MainScope's context, so they start on the main
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private fun getVideoMediaList() = mediaLists[MediaType.MediaType_Video.value]

    /**
     * Creates the classVideoPreloader directory under the app files dir, passes its absolute path
     * to the engine, then starts the data loader. Any exception is logged and swallowed, so
     * callers get no failure signal.
     */
    internal fun startDataLoader() {
        try {
            File(
                StorageUtils.resolveFilesDir(ClassroomConfig2.instance.context, true),
                "classVideoPreloader"
            )
                .apply {
                    mkdirs()
                }
                .run {
                    TTVideoEngine.setStringValue(
                        0,
                        absolutePath
                    )
                    TTVideoEngine.startDataLoader(ClassroomConfig2.instance.context)
                    ClassVideoLogger.i("initPreload - startDataLoader success")
                }
        } catch (e: Exception) {
            ClassVideoLogger.w("initPreload - startDataLoader fail - e - $e")
            e.printStackTrace()
        }
    }

    private val playerDataListener = object : MessageObserver<PlayerData> {
        override fun onMessage(data: PlayerData?) {
            data ?: return
            updateFsmMediaData(data)
        }
    }

    /**
     * Called once the fields are injected: the player messages and the fsm's player and page
     * fields drive the published state.
     */
    @Inject
    fun subscribe() {
        messageManager.addKeyedListener("player", playerDataListener)
        disposables.add(
            fsmManager.subscribePair<CommonFieldData<PlayerData>, CommonFieldData<PageData>>(
                tag, "player", "page", FsmStateObserver(this)
            )
        )
    }

    private fun onPreloadCallback(info: PreLoaderItemCallBackInfo?) {
        // key 2: preload succeeded, key 3: preload failed
        if (info != null && info.key == 2) {
            ClassVideoLogger.i("PreLoader SUCCEED")
            info.preloadDataInfo
        } else if (info != null && info.key == 3) {
            val preloadError = info.preloadError
            ClassVideoLogger.i("PreLoader FAIL $preloadError")
        }
    }

    internal fun preloadVideo(media: Media) {
        ClassVideoLogger.i("preloadVideos ${media.identifier}")
        val videoId = media.identifier
        // The third argument evaluates to 100 × 1024 × 1024 = 104857600; SuperHigh resolution is
        // requested.
        val itemObj = PreloaderVidItem(videoId, Resolution.SuperHigh, 100L * 1024 * 1024, false)
        itemObj.mDashEnable = true
        itemObj.mHttpsEnable = true
        // The cast throws ClassCastException if the factory returns anything other than a
        // TTVNetClient.
        itemObj.setNetworkClient(ClassroomConfig2.instance.playerNetClientFactory() as TTVNetClient)
        itemObj.mApiVersion = 1
        // PreloadListener builds the request URL in apiString; item results come back through
        // onPreloadCallback.
        itemObj.mListener = PreloadListener()
        itemObj.setCallBackListener { info: PreLoaderItemCallBackInfo? ->
            onPreloadCallback(
                info
            )
        }
        TTVideoEngine.addTask(itemObj)
    }

    private fun updateFsmMediaData(data: PlayerData) {
        // Example: a message with play_progress 12345 arrives while mediaStatus is Status_Playing,
        // so an FSMMediaData with playProgress 12345 is published; under any other status the
        // message is dropped. Unlike onFieldStatusChanged, this path leaves mediaId and tags
        // unset.
        if (mediaStatus != MediaStatus.Status_Playing) return
        FSMMediaData().apply {
            this.playProgress = data.play_progress.toInt()
            this.identifier = data.identifier
            this.mediaType = data.media_type.value
            this.mediaStatus = data.media_status.value
        }.run {
            fsmMediaData.value = this
        }
    }

    /**
     * Decodes the bytes as [PageData] on the IO dispatcher.
     * @param string encoded [PageData]
     * @return [PageData], or null if decoding fails
     */
    internal suspend fun decodeVideoData(string: ByteString): PageData? {
        // Throwable is caught, so a cancellation raised inside withContext also comes back as
        // null.
        return try {
            withContext(Dispatchers.IO) {
                PageData.ADAPTER.decode(string)
            }
        } catch (t: Throwable) {
            Logger.e("class_video", "VideoDataDecoder - decodeAsync - fail - $t")
            null
        }
    }

    internal fun onFieldStatusChanged(data: PlayerData?, status: FsmField.FieldStatus?, pageData: PageData?) {
        // Null player data leaves fieldStatus null, and then nothing is published; a missing
        // status becomes FieldStatusUnknown.
        fieldStatus = data?.run {
            VideoPlayInfo( status ?: FsmField.FieldStatus.FieldStatusUnknown, media_status)
        }
        fieldStatus?.let { fieldStatusData.value = it }

        data?.let {
            // Set before publishing, so player messages that arrive later are gated by this
            // status.
            mediaStatus = it.media_status
            var cover_urls: List<String>
            FSMMediaData().apply {
                this.identifier = it.identifier
                this.mediaType = it.media_type.value
                this.playProgress = it.play_progress.toInt()
                this.mediaStatus = it.media_status.value
                this.mediaId = it.media_id
                // Takes cover URLs from the video media list entry with a matching identifier; a
                // missing list or no match gives an empty list.
                cover_urls = getVideoMediaList()
                    ?.media_list
                    ?.firstOrNull { m -> m.identifier == it.identifier }
                    ?.cover_urls ?: emptyList()
            }.run {
                cover_urls?.let { c ->
                    this.tags = c
                }
                // Cover URLs and combined info come from the same object, so both reflect this
                // single field update.
                coverUrlsLiveData.value = this.tags
                statusLiveData.value = VideoInfo2(this, status)
            }
        }
    }
}

package com.bytedance.ep.m_video_lesson.root

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.basebusiness.utils.reportSuccess
import com.bytedance.ep.m_video.common.VideoEntity
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video.entity.mediaEditVideo
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.ep.m_video.entity.saveVideoEntity
import com.bytedance.ep.m_video_lesson.video.overlaywindow.OverlayVideoFactory
import com.bytedance.ep.pip.OverlayManager
import com.bytedance.ep.m_video_lesson.binding.LessonVideoBinding
import com.bytedance.ep.m_video_lesson.category.domain.CategoryLessonViewModel
import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.category.model.intent.ComponentInteroperationIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.InitRequestIntent
import com.bytedance.ep.m_video_lesson.detail_fragment.VideoLessonMultiTabFragment
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.LessonDownloadDataSource
import com.bytedance.ep.m_video_lesson.growth.VideoLessonGrowthTimer
import com.bytedance.ep.m_video_lesson.logger.CourseLessonLogger
import com.bytedance.ep.m_video_lesson.logger.CourseLessonLoggerProvider
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.logger.LoggerHostProvider
import com.bytedance.ep.m_video_lesson.logger.VideoLoggerProvider
import com.bytedance.ep.m_video_lesson.material.CourseMaterialHelper
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardPopupManager
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager2
import com.bytedance.ep.m_video_lesson.study.StudyViewModel2
import com.bytedance.ep.m_video_lesson.survey.SurveyCardViewModel
import com.bytedance.ep.m_video_lesson.video.VideoLessonToolbarHandler
import com.bytedance.ep.m_video_lesson.video.VideoContextFactory
import com.bytedance.ep.m_video_lesson.video.danmaku.DanmakuLayerConfig
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.DanmakuLayer
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.settings.DanmakuSettingLayer
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardLayer
import com.bytedance.ep.m_video_lesson.purchase.TrialCallback
import com.bytedance.ep.m_video_lesson.utils.CoursePlayUtils
import com.bytedance.ep.m_video_lesson.video.layer.copyright2.CopyRightLayer
import com.bytedance.ep.m_video_lesson.video.layer.download.DownloadPanelLayer
import com.bytedance.ep.m_video_lesson.video.layer.recommend.RecommendLayer
import com.bytedance.ep.m_video_lesson.video.layer.trial2.TrialLayer
import com.bytedance.ep.m_video_lesson.video.layer.trial.TrialLayer as TrialEndLayer
import com.bytedance.ep.m_video_lesson.video.layer.traffictip.TrafficTipLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.volume.VolumeGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.brightness.BrightnessGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.fastplay.FastPlayGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.progress.GestureProgressLayer
import com.bytedance.ep.m_video_lesson.video.layer.host.PlayerHost
import com.bytedance.ep.m_video_lesson.video.layer.mark.MarkController
import com.bytedance.ep.m_video_lesson.video.layer.mark.VideoMarkController
import com.bytedance.ep.m_video_lesson.video.layer.mark.important.ImportantMarkCountdownLayer
import com.bytedance.ep.m_video_lesson.video.layer.mark.important.ImportantMarkLayer
import com.bytedance.ep.m_video_lesson.video.layer.mark.action.MarkActionLayer
import com.bytedance.ep.m_video_lesson.video.layer.screen_capture.ScreenCaptureLayer
import com.bytedance.ep.m_video_lesson.video.layer.screen_capture.ScreenCaptureMaskLayer
import com.bytedance.ep.m_video_lesson.video.layer.VideoLayerController
import com.bytedance.ep.m_video_lesson.video.layer.playtip.PlayTipLayer
import com.bytedance.ep.m_video_lesson.video.layer.quick_look.QuickLookLayer
import com.bytedance.ep.m_video_lesson.video.layer.slice.VideoLessonSliceLayer
import com.bytedance.ep.m_video_lesson.video.layer.slice.SliceViewModel
import com.bytedance.ep.m_video_lesson.video.layer.event.VideoLessonSliceLayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video.entity.addLayerIfAbsent
import com.bytedance.ep.m_video.entity.slices
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarLayer
import com.bytedance.ep.m_video_lesson.video.layer.more.MoreActionLayer
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHelper
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHost
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.DurationCounterHost
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.assist.LessonInfoUtils
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.rpc.VideoApiService
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.router.SmartRouter
import com.bytedance.ep.m_video.event.ScreenCastPauseParams
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.e.a.e
import com.ss.android.videoshop.entity.PlayConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The course page (`//detail/my_course_detail`): loads a course's detail, units and lessons through
 * [CategoryLessonViewModel], opens the anchor lesson (or the first one) and plays its video on the
 * page's media view. Route parameters: course_id, anchor_lesson_id, offset_time (seconds to start
 * at), offline_lesson (a downloaded lesson, played without the course's extras).
 */
class VideoLessonActivity : BaseActivity(), VideoLessonHost, PlayerHost, LoggerHostProvider, VideoLoggerProvider,
    CourseLessonLoggerProvider, LessonDownloadDataSource, ByteCastHost, TrialCallback {

    lateinit var binding: LessonVideoBinding

    var courseId: Long = -1L
        private set

    private var anchorLessonId: String? = null

    private var offsetTimeMs: Long = 0L

    var courseDetail: CourseDetailInfoResponse? = null

    /** A downloaded lesson opened from the download list. */
    var isOfflineMode: Boolean = false
        private set

    val category: CategoryLessonViewModel by lazy { ViewModelProvider(this)[CategoryLessonViewModel::class.java] }

    val categoryViewModel: CategoryLessonViewModel
        get() = category

    val materialHelper: CourseMaterialHelper by lazy { ViewModelProvider(this)[CourseMaterialHelper::class.java] }

    val study: StudyViewModel2 by lazy { ViewModelProvider(this)[StudyViewModel2::class.java] }

    val survey: SurveyCardViewModel by lazy { ViewModelProvider(this)[SurveyCardViewModel::class.java] }

    /** The playing lesson's slices, loaded as it starts: the player's entity keeps them and its layers hear them (SLICE_LOADED). */
    val slice: SliceViewModel by lazy { ViewModelProvider(this)[SliceViewModel::class.java] }

    /** Replaced on each course state; the one replaced stops listening. */
    var punchCardManager: PunchCardPopupManager? = null
        set(value) {
            field?.unregisterListener()
            field = value
        }

    private var controller: LessonController? = null

    private var lesson: LessonInfo? = null

    /** The playing lesson's video model, which the small window plays on leaving. */
    private var playingVideoModel: String? = null

    /** The playing lesson's video address, which the cast plays. */
    private var playingVideoUri: String? = null

    private var fullscreen = false

    /** Growth points for the time the current lesson plays (counts while the page is in front). */
    private var growthTimer: VideoLessonGrowthTimer? = null

    /** The page's loggers: its layers, panels and helpers find them through the page (fromContext). */
    override val loggerHost = LessonLogger()

    override val videoLogger = VideoLogger()

    override val courseLessonLogger = CourseLessonLogger()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LessonVideoBindingFactory(this).invoke() as LessonVideoBinding
        setContentView(binding.root)
        // the page's player: layers and panels reach it through the page's video context
        VideoContext.getVideoContext(this).a(binding.mediaView)
        // its handlers: the lifecycle's pause and resume, the play durations and history, the play listener, rotation
        VideoContextFactory.createVideoContext(this)
        // the player's layers: VideoLayerController adds the rest on the player's events (the gesture,
        // loading, progress bar and error layers on 100/104/113); those below it does not
        // add, or they must be there before their first event, or come up on SHOW_* events nothing sends
        binding.mediaView.a(VolumeGestureLayer())
        binding.mediaView.a(BrightnessGestureLayer())
        binding.mediaView.a(FastPlayGestureLayer())
        binding.mediaView.a(GestureProgressLayer())
        val toolbarHandler = VideoLessonToolbarHandler(this)
        binding.mediaView.a(ToolbarLayer(toolbarHandler))
        binding.mediaView.a(MoreActionLayer(obtainMarkLayer()))
        binding.mediaView.a(QuickLookLayer())
        binding.mediaView.a(PunchCardLayer())
        binding.mediaView.a(TrialLayer(this))
        binding.mediaView.a(TrialEndLayer(this))
        binding.mediaView.a(TrafficTipLayer())
        binding.mediaView.a(CopyRightLayer())
        binding.mediaView.a(DownloadPanelLayer())
        val danmakuConfig = DanmakuLayerConfig(this)
        binding.mediaView.a(DanmakuLayer(danmakuConfig))
        binding.mediaView.a(DanmakuSettingLayer(danmakuConfig))
        binding.mediaView.a(RecommendLayer())
        // the play tip before the first frame (112): the resume tip comes as the lesson starts
        binding.mediaView.a(PlayTipLayer())
        binding.mediaView.a(MarkActionLayer(obtainMarkLayer()))
        binding.mediaView.a(ScreenCaptureMaskLayer())
        binding.mediaView.a(ScreenCaptureLayer())
        // the layers that the controller adds on the player's events
        val layerController = VideoLayerController(VideoContext.getVideoContext(this))
        layerController.setToolbarCustomItemClick(toolbarHandler)
        layerController.setDanmakuLayerConfig(danmakuConfig)
        obtainMarkLayer()?.let { layerController.setVideoMarkOperate(it) }
        binding.mediaView.setLayerEventListener(e { event ->
            // the slice layer gets the slices stored before it was added (the controller then finds it)
            if (event?.g() == PlayerEvent.SHOW_SLICE) {
                event.addLayerIfAbsent(VideoContext.getVideoContext(this), LayerIds.getSliceLayerIndex(), { VideoLessonSliceLayer() },
                    doOnLayerFirstAdd = { it.a(VideoLessonSliceLayerEvent(binding.mediaView.playEntity.slices)) })
            }
            // the important marks' panel (a layer of the other form: added as addLayerIfAbsent does)
            if (event?.g() == PlayerEvent.SHOW_IMPORTANT_MARK && binding.mediaView.b(LayerIds.importantMarkLayer) == null) {
                binding.mediaView.a(ImportantMarkLayer(obtainMarkLayer()))
            }
            if (event?.g() == PlayerEvent.SHOW_IMPORTANT_MARK_COUNTDOWN) {
                event.addLayerIfAbsent(VideoContext.getVideoContext(this), LayerIds.getLayerIdNN(), { ImportantMarkCountdownLayer(this) })
            }
            layerController.onNotifyEvent(event)
            false
        })
        slice.getSliceLiveData().observe(this) { result ->
            if (result.lesson === lesson) {
                binding.mediaView.playEntity.getVideoEntity()?.slices = result.slices
                binding.mediaView.notifyEvent(VideoLessonSliceLayerEvent(result.slices))
            }
        }
        growthTimer = VideoLessonGrowthTimer(this)
        val extras = intent.extras
        courseId = extras?.get("course_id")?.toString()?.toLongOrNull() ?: -1L
        anchorLessonId = extras?.get("anchor_lesson_id")?.toString()?.takeIf { it.isNotEmpty() }
        offsetTimeMs = (extras?.get("offset_time")?.toString()?.toLongOrNull() ?: 0L) * 1000L
        if (extras?.getBoolean("from_overlay_window_video") == true) {
            offsetTimeMs = extras.getLong("overlay_window_video_end_position")
        }
        val offlineLesson = extras?.get("offline_lesson") as? LessonInfo
        isOfflineMode = offlineLesson != null
        lifecycleScope.launch { LoadStatusObserver(this@VideoLessonActivity).observe() }
        lifecycleScope.launch { CourseInfoObserver(this@VideoLessonActivity).observe() }
        requestInit()
        offlineLesson?.let { switchToLesson(it, true, false, false, null) }
    }

    /** Asks for the course's detail, units and first lessons again (also the error page's retry). */
    fun requestInit() {
        val intent = InitRequestIntent(courseId, anchorLessonId)
        lifecycleScope.launch(Dispatchers.IO) { category.handleIntent(intent) }
    }

    fun onLoadSuccess() {
        binding.offPageView.visibility = android.view.View.GONE
        // the course's units and lessons, below the player
        if (!isOfflineMode && supportFragmentManager.findFragmentByTag("VideoLessonMultiTabFragment") == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.contentFrame.id, VideoLessonMultiTabFragment.newInstance(-1L, courseId, false, false), "VideoLessonMultiTabFragment")
                .commitAllowingStateLoss()
        }
    }

    fun reportCourseDetail() {
        BusinessScene.VideoCourse.CourseDetailLoad.reportSuccess()
    }

    /** Fetches the user's punch card detail, which the page's punch card manager then receives. */
    fun reportPunchCard() {
        PunchCardManager2.fetchDetail()
    }

    /** Tells the lesson list which lesson is current once the course cell is known. */
    fun refreshCourseCell() {
        val current = lesson ?: return
        controller?.needScrollToCurrentLesson(current)
    }

    /**
     * Makes [lesson] the current one and plays its video. A null lesson changes nothing. [fromPage]
     * names the list page that asked for it, whose list then marks the new lesson.
     */
    fun switchToLesson(lesson: LessonInfo?, isInit: Boolean, fromUser: Boolean, autoPlayNext: Boolean, fromPage: PageType?) {
        lesson ?: return
        val previous = this.lesson
        this.lesson = lesson
        controller?.switchCurrentLesson(lesson, fromUser)
        if (previous != null && fromPage != null) {
            lifecycleScope.launch { updateLessonListUi(fromPage, this@VideoLessonActivity, previous, lesson) }
        }
        growthTimer?.setLessonId(lesson.lessonId, true)
        playLesson(lesson, if (isInit) offsetTimeMs else 0L)
    }

    private fun playLesson(lesson: LessonInfo, startMs: Long) {
        binding.mediaView.pause()
        playingVideoUri = null
        lifecycleScope.launch {
            val video = withContext(Dispatchers.IO) {
                runCatching {
                    ApiServiceFactory.createService(VideoApiService::class.java)
                        .getVideoLessonToken(lesson.lessonId, null).execute().e()?.data?.video
                }.getOrNull()
            } ?: lesson.video
            // another lesson was chosen meanwhile
            if (this@VideoLessonActivity.lesson !== lesson || video?.uri.isNullOrEmpty()) {
                return@launch
            }
            // the video's model (its play info) gives the player the duration
            binding.mediaView.setPlayEntity(PlayConfig().setPlayKey(video!!.uri).setVideoModel(ResolutionSelector.parseVideoRefModel(video.videoModel))
                .setExtras(Bundle()).also { it.saveVideoEntity(VideoEntity.fromLessonInfo(lesson).apply {
                    canPlayNext = canPlayNext(lesson)
                    courseId = this@VideoLessonActivity.courseId
                }) })
            if (startMs > 0) {
                binding.mediaView.seekTo(startMs)
            }
            playingVideoModel = video.videoModel
            playingVideoUri = video.uri
            binding.mediaView.play()
            markController.refreshMarks()
            slice.loadSlices(lesson)
        }
    }

    /** The course's next lesson can be played: the course is bought or that lesson is a trial one. */
    private fun canPlayNext(lesson: LessonInfo): Boolean = LessonInfoUtils.isBoughtAuth(lesson) ||
        LessonInfoUtils.isTrialAuth(category.getLessonState().allLessons.mapNotNull { it.lessonInfo }.dropWhile { it.lessonId != lesson.lessonId }.getOrNull(1))

    /** A trial's buy link: the page it names, else the course's goods page, where it is bought. */
    override fun jumpPurchasePage(purchaseUrl: String?) {
        if (purchaseUrl != null) {
            SmartRouter.buildRoute(this, purchaseUrl).open()
        } else {
            CoursePlayUtils.openLessonDetail(this, courseDetail?.goods)
        }
    }

    override fun exitFullScreenPlay(fromPlayer: Boolean) {
        setFullscreen(false)
    }

    /** Leaves the course page for the home page. */
    fun finishToHome(toHome: Boolean = false) {
        showOverlayWindow()
        if (toHome) {
            RouterUtils.openHomeTarget(this)
        }
        finish()
    }

    /** The playing lesson goes on in the small window, where it was; the window's return opens this course there. */
    private fun showOverlayWindow() {
        val entity = binding.mediaView.playEntity?.getVideoEntity() ?: return
        val mustParams = Bundle().apply {
            putSerializable("video_business", entity)
            putLong("video_start_position", binding.mediaView.currentPosition)
            putFloat("video_play_speed", binding.mediaView.playbackParams.speed)
            putString("video_model_url_str", playingVideoModel)
            putBundle("overlay_return_app_page", Bundle().apply { putString("course_id", courseId.toString()) })
        }
        OverlayManager.obtainOverlay(OverlayVideoFactory(Bundle().apply { putBundle("must_params", mustParams) }, null))
    }

    fun showLemonGuide() {
        SmartRouter.buildRoute(this, "//guide_lemon_layer").open()
    }

    /** Plays the lesson after the current one among the course's loaded lessons (none after it: nothing). */
    fun switchToNextLesson(autoPlayNext: Boolean) {
        val lessons = category.getLessonState().allLessons.mapNotNull { it.lessonInfo }
        val index = lessons.indexOfFirst { it.lessonId == currentLessonId }
        if (index < 0) return
        switchToLesson(lessons.getOrNull(index + 1), false, !autoPlayNext, autoPlayNext, null)
    }

    /** Whether the page played when a cast was asked for (the toolbar sets it before casting). */
    private var pendingSeek = false

    fun setPendingSeek(pendingSeek: Boolean) {
        this.pendingSeek = pendingSeek
    }

    /** The cut-while-play entrance shows for media-edit videos. */
    fun isShowingCutWhilePlaying(): Boolean = VideoContext.getVideoContext(this).q().mediaEditVideo

    private val markController: MarkController by lazy { VideoMarkController(this) { courseId } }

    /** The playing lesson's marks, which the mark layers and the more-action panel share. */
    fun obtainMarkLayer(): MarkController? = markController

    /** Quick look needs the full screen player. */
    fun canShowQuickLook(): Boolean = fullscreen

    override val hostActivity: FragmentActivity
        get() = this

    override val courseDetail2: CourseDetailInfoResponse?
        get() = courseDetail

    override val isCourseLoaded: Boolean
        get() = courseDetail != null

    override val currentLessonId: Long
        get() = lesson?.lessonId ?: -1L

    override val currentLesson: LessonInfo?
        get() = lesson

    override val isFullscreen: Boolean
        get() = fullscreen

    override val isLandscape: Boolean
        get() = resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

    override fun isCasting(): Boolean = ByteCastHelper.isCastAvailable()

    /** What the cast plays: the current lesson's video from where the page's player is. */
    override val scanInfo: ByteCastHost.ScanInfo?
        get() = lesson?.let { ByteCastHost.ScanInfo((playingVideoUri ?: it.video?.uri).orEmpty(), it.lessonId.toString(), VideoContext.getVideoContext(this).H()) }

    /** None: the cast's watch-time tracker (bytecast/config/PlaybackTracker) is out of the build. */
    override val durationCounterHost: DurationCounterHost? = null

    override fun isFullScreen(): Boolean = fullscreen

    /** What the cast asks before it plays: the page plays, or played when the cast was asked for (the toolbar's cast button may pause it first; the cast's pause clears that). */
    override fun isPlaying(): Boolean = VideoContext.getVideoContext(this).z() || pendingSeek

    /** The cast's pause, as ScreenCastManager.pauseForCast makes it: the player pauses for the cast, then hears the cast's start (the cast layer shows). */
    override fun pause() {
        pendingSeek = false
        VideoContext.getVideoContext(this).r()?.a(com.ss.android.videoshop.a.a_2(208, ScreenCastPauseParams()))
        VideoContext.getVideoContext(this).a(com.ss.android.videoshop.c.c_2(PlayerEvent.SCREEN_CAST_START))
    }

    override fun needsForegroundService(): Boolean = true

    /** The cast ended: the page's player goes on from where the cast was. */
    override fun updateProgress(isPlaying: Boolean, position: Long) {
        if (position >= 0) binding.mediaView.seekTo(position)
        // the cast's end: the pause marked exit lets the page play on again as it comes back; the cast layer hides, the sound comes back
        VideoContext.getVideoContext(this).r()?.a(com.ss.android.videoshop.a.a_2(208, ScreenCastPauseParams(true)))
        VideoContext.getVideoContext(this).a(com.ss.android.videoshop.c.c_2(PlayerEvent.SCREENCAST_EXIT))
    }

    /** The download panel's course: before it is loaded, an empty detail, which the panel fetches anew. */
    override fun getCourseDetail3(): CourseDetailInfoResponse = courseDetail ?: CourseDetailInfoResponse()

    /** None: the panel's callers hand it no cursors, without which it pages the lessons itself. */
    override fun getInitialLessons(): List<Cell>? = null

    override fun pausePlayback() {
        binding.mediaView.pause()
    }

    override fun releasePlayer() {
        binding.mediaView.pause()
        binding.mediaView.setPlayEntity(null)
    }

    override fun showLesson(lesson: LessonInfo?, pageType: PageType?) {
        switchToLesson(lesson, false, true, false, pageType)
    }

    override fun setController(controller: LessonController) {
        this.controller = controller
    }

    override suspend fun dispatchIntent(intent: ComponentInteroperationIntent) {
        category.handleIntent(intent)
    }

    override fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
        VideoContext.getVideoContext(this).setFullScreen(fullscreen)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ActivityResultHandler(requestCode, this).handle()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The play history reporter outlives the page: its punch card callback is taken off here.
        punchCardManager = null
    }
}

/*
 * Hosts the live classroom screen: it builds the room's dependency graph, hands it to child
 * fragments through the inject and builder overrides, and mounts those children into fixed
 * containers, looking each up by tag so it is added once. After attach the fragment injects
 * itself. onActivityCreated then wires LiveData observers on the view model that drive the loading
 * and error views, entry and exit event logging, the definition controller, background audio and
 * the pre-class countdown. A closing room state leads to a record dialog, a close dialog or
 * finishing the activity. The back key asks for confirmation during class and finishes at once
 * otherwise. Lifecycle callbacks start and stop the network monitor, background audio and
 * watch-point helper in matching pairs.
 */
package com.bytedance.ep.m_classroom.scene.live

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_growth.IGrowthService
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.ballot.BallotFragment
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.edu.classroom.ui.lookup.LazyComponent
import com.bytedance.ep.m_classroom.compete_mic.apply.MicApplyFragment
import com.bytedance.ep.m_classroom.core.RoomComponentHolder
import com.bytedance.ep.m_classroom.courseware.CoursewareFragment
import com.bytedance.ep.m_classroom.definition.DefinitionControllerHolder
import com.bytedance.ep.m_classroom.dialog.AlertDialogFragment
import com.bytedance.ep.m_classroom.group.GroupInfoHolder
import com.bytedance.ep.m_classroom.interactive.InteractiveFragment
import com.bytedance.ep.m_classroom.mask.live.LiveMaskFragment
import com.bytedance.ep.m_classroom.network.NetworkStateHelper
import com.bytedance.ep.m_classroom.watchlive.WatchLivePointHelper
import com.bytedance.ep.m_classroom.quiz.QuizFragment
import com.bytedance.ep.m_classroom.rate.ClassroomRateDialog
import com.bytedance.ep.m_classroom.root.ClassroomActivity
import com.bytedance.ep.m_classroom.sale.ClassroomSaleFragment
import com.bytedance.ep.m_classroom.scene.BaseClassroomFragment
import com.bytedance.ep.m_classroom.scene.live.di.ClassroomLiveComponentImpl
import com.bytedance.ep.m_classroom.scene.live.di.LiveSceneComponent
import com.bytedance.ep.m_classroom.setting.SettingFragment
import com.bytedance.ep.m_classroom.sign.SignFragment
import com.bytedance.ep.m_classroom.state.ClassStateFragment
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.ep.m_classroom.stimulate.dialog.RecordDialogFragment
import com.bytedance.ep.m_classroom.stimulate.fragment.LiveStimulateFragment
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragment
import com.bytedance.ep.m_classroom.teacher.TeacherScreenShareFragment
import com.bytedance.ep.m_classroom.utils.ActivityUtils
import com.bytedance.ep.m_classroom.utils.ClassroomPrefs
import com.bytedance.ep.m_classroom.utils.ClassroomSettings
import com.bytedance.ep.m_classroom.vote.fragment.LiveVoteFragment
import com.bytedance.ep.m_classroom.widget.ClassroomLoadingView
import com.bytedance.ep.uikit.image.FrescoHelper
import com.bytedance.ep.utils.ActivityUtils.AppForegroundListener
import com.bytedance.ep.utils.LogHelper
import com.bytedance.ies.ugc.aweme.classroom.background.audio.BackgroundAudioConfig
import com.bytedance.ies.ugc.aweme.classroom.background.audio.BackgroundAudioManager2
import com.bytedance.keva.Keva
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.edu.classroom.DualStreamProvider
import com.edu.classroom.LocalMediaController
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.RtcStreamController
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.buzzer.manager.BuzzerManager
import com.edu.classroom.core.DaggerClassroomComponent
import com.edu.classroom.debug.RtcDebugPanel
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.CloseType
import com.edu.classroom.room.module.RoomCloseState
import com.edu.classroom.rtc.api.RtcApi
import com.google.gson.Gson
import com.ss.android.socialbase.permission.PermissionUtils
import edu.drariza.common.AuditScene
import edu.drariza.common.ErrNo
import edu.drariza.common.MediaType
import edu.drariza.common.MessageType
import edu.drariza.common.UserRoomRole
import io.reactivex.Completable
import java.util.HashSet
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

/**
 * Implements the injector and builder interfaces its child fragments rely on by forwarding each
 * call to the lazily built live component, so children get their dependencies through this parent
 * rather than building their own graph.
 */
class ClassroomLiveFragment : BaseClassroomFragment(),
    com.bytedance.ep.m_classroom.ballot.BallotFragmentInjector,
    com.bytedance.ep.m_classroom.compete_mic.di.MicApplyInjector,
    com.bytedance.ep.m_classroom.mask.live.LiveMaskInjector,
    com.bytedance.ep.m_classroom.setting.SettingFragmentComponent,
    com.bytedance.ep.m_classroom.sign.di.SignInjector,
    com.bytedance.ep.m_classroom.state.ClassStateInjector,
    com.bytedance.ep.m_classroom.stimulate.injector.LiveStimulateFragmentInjector,
    com.bytedance.ep.m_classroom.stimulate.rank.like.LikeRankComponent,
    com.bytedance.ep.m_classroom.student.StudentListComponent,
    com.bytedance.ep.m_classroom.vote.di.LiveVoteFragmentInjector,
    AppForegroundListener {
    /**
     * Created on first access through vmFactory, so it must not be read before onAttach has run
     * component.inject(this) and filled vmFactory; initLiveData is the first reader.
     */
    private val viewModel: ClassroomLiveViewModel by lazy {
        ViewModelProvider(this, vmFactory).get(ClassroomLiveViewModel::class.java)
    }
    /**
     * Listeners fed by the pre-class countdown; a set, so a listener registered twice is still
     * ticked only once per interval.
     */
    private val timerListeners = HashSet<CountDownTimerListener>(2)
    /**
     * Built on first access, which is component.inject(this) in onAttach unless a child asks
     * earlier; values come from properties inherited from the base fragment, passed in exactly as
     * shown to the two builders.
     */
    private val component by LazyComponent(this, {
        // The core component is built first and published through RoomComponentHolder before the
        // live component is built on top of it, because other code such as startRtcMonitor reads
        // managers from the holder rather than from this fragment.
        val coreComponent = DaggerClassroomComponent.builder()
            .setBaseDependencies(BaseComponent.baseComponent)
            .setAppId(roomId)
            .setRoomId(roomId)
            .setUserId(token)
            .setScene(scene)
            .setClientType(clientType)
            .build()
        RoomComponentHolder.core = coreComponent
        ClassroomLiveComponentImpl.createBuilder()
            .core(coreComponent)
            .roomId(roomId)
            .userId(source)
            .token(token)
            .sessionId(classType)
            .scene(scene)
            .platformUid(lessonId)
            .build()
    }, LiveSceneComponent::class.java)
    /**
     * Assigned in initOnBackPressedCallback from onViewCreated; showRateDialogIfNecessary disables
     * it, so that method must only run once the view exists or the lateinit read throws.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    var beforeClassStateListener: BeforeClassStateListener? = null
    /**
     * Wall-clock time set in onActivityCreated and used as the base for stay_time in logExitRoom.
     */
    private var startTime = 0L
    /**
     * Latch so epclass_enter_room is sent at most once per fragment instance, although both the
     * roomResult and roomStatus observers call logEnterRoomIfNeed.
     */
    private var hasReportEnterRoom = false

    /**
     * Filled by component.inject(this) in onAttach and handed with rtcManager to
     * DefinitionControllerHolder in onCreate.
     */
    @Inject
    lateinit var apertureController: DualStreamProvider

    /**
     * Its isTeacherOnline LiveData switches super-high definition on and off in initLiveData.
     */
    @Inject
    lateinit var teacherFsmManager: LocalMediaController

    /**
     * Non-null once the countdown has started; tryInitBeforeTeachTimer uses that as its run-once
     * guard, addCountDownTimerListener refuses listeners while it is null, and onDestroyView
     * cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Read by the viewModel delegate; injected, so usable only after onAttach.
     */
    @Inject
    lateinit var vmFactory: ViewModelFactory<ClassroomLiveViewModel>

    /**
     * These builder getters and the inject overrides below all read component, so the first call
     * from any child builds the graph if onAttach has not yet done so.
     */
    override val studentListBuilder get() = component.studentListBuilder

    override fun getCarouselBuilder() = component.getCarouselBuilder()

    override fun getCompeteMicBuilder() = component.getCompeteMicBuilder()

    override fun getTeacherRtcBuilder() = component.getTeacherRtcBuilder()

    override val classroomChatBuilder get() = component.classroomChatBuilder

    // 等待老师上课中的计时器
    fun addCountDownTimerListener(listener: CountDownTimerListener?): Boolean {
        // Returns false for a null listener and also when no countdown exists yet, so a caller can
        // tell its listener was not registered; a listener offered before tryInitBeforeTeachTimer
        // starts the timer is refused rather than kept for later.
        if (listener == null) {
            return false
        }
        if (countDownTimer == null) {
            return false
        }
        // True is returned both for a newly added listener and for one already present.
        if (!timerListeners.contains(listener)) {
            timerListeners.add(listener)
        }
        return true
    }

    fun removeCountDownTimerListener(listener: CountDownTimerListener?) {
        if (listener == null) {
            return
        }
        // Removing a listener that was never added leaves the set unchanged.
        timerListeners.remove(listener)
    }

    override fun inject(fragment: LiveVoteFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CoursewareFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: BallotFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: BaseRankListFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: InteractiveFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveStimulateFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: ClassStateFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: SettingFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: QuizFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: ClassroomSaleFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveMaskFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: MicApplyFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: SignFragment) {
        component.inject(fragment)
    }

    override fun getTeacherScreenShareBuilder() = component.getTeacherScreenShareBuilder()

    override fun getAppearOnScreenBuilder() = component.getAppearOnScreenBuilder()

    /**
     * Shared with DefinitionControllerHolder from onCreate and with NetworkStateHelper from
     * onViewCreated until onDestroy.
     */
    @Inject
    lateinit var rtcManager: RtcApi
    @Inject
    lateinit var buzzerManager: BuzzerManager

    /**
     * Exposes the injected buzzer manager to children through an interface method.
     */
    override fun getResponderBuzzerManager(): BuzzerManager {
        return buzzerManager
    }

    /**
     * Created by initBackgroundPlay the first time room info arrives and released in onDestroy;
     * null until then, so the foreground callbacks do nothing before it exists.
     */
    private var backgroundAudioManager: BackgroundAudioManager2? = null

    /**
     * Created only when the growth service reports a positive watch-live point and the room is
     * Playing; while null, the start, stop and destroy calls on it are skipped.
     */
    private var watchLivePointHelper: WatchLivePointHelper? = null

    /**
     * Reached through ActivityUtils only after initBackgroundPlay registers this fragment; coming
     * back to the foreground stops the background audio.
     */
    override fun onAppForeground() {
        backgroundAudioManager?.stopBackgroundAudio()
    }

    /**
     * Going to the background refreshes the service notification of the audio manager.
     */
    override fun onAppBackground() {
        backgroundAudioManager?.updateServiceNotification()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs straight after super.onAttach so vmFactory, the managers and groupManager
        // are set before anything below reads them.
        component.inject(this)
        // GroupInfoHolder is bound for the lifetime of the attachment and unbound in onDetach before
        // the super call.
        GroupInfoHolder.observeGroupInfo(groupManager)
    }

    override fun onDetach() {
        // Unbinds group info before super.onDetach, mirroring the bind done after super.onAttach.
        GroupInfoHolder.clearGroupInfo()
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Depends on apertureController and rtcManager, which exist only because onAttach injected
        // them; initLiveData later reads DefinitionControllerHolder.controller set up here.
        DefinitionControllerHolder.init(apertureController, rtcManager)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are bound to viewLifecycleOwner, which is available here because
        // onActivityCreated runs after onViewCreated.
        initLiveData()
        startTime = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()
        // watchLivePointHelper stays null until the room reaches Playing, so on the first start
        // this does nothing.
        watchLivePointHelper?.resume()
    }

    override fun onStop() {
        super.onStop()
        // Stay time is sent on every stop, measured from the inherited resumeTime, and skipped
        // when the activity is finishing.
        logStayClass()
        watchLivePointHelper?.pause()
    }

    override fun onDestroyView() {
        // Cancelling with the view stops ticks reaching listeners whose views are gone; the field
        // is not cleared, so tryInitBeforeTeachTimer will not start another timer on this
        // instance.
        countDownTimer?.cancel()
        watchLivePointHelper?.stop()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Tears down what was set up elsewhere: the holder from onCreate, the network monitor from
        // onViewCreated, and the audio manager and foreground listener from initBackgroundPlay.
        DefinitionControllerHolder.clear()
        NetworkStateHelper.stopMonitoring(rtcManager)
        backgroundAudioManager?.release()
        com.bytedance.ep.utils.ActivityUtils.removeListener(this)
        super.onDestroy()
        // The view model observer added in initLiveData is removed after super.onDestroy.
        lifecycle.removeObserver(viewModel)
    }

    /**
     * Null when the fragment has no context; otherwise a loading view painted with the classroom
     * loading colour.
     */
    override fun createLoadingView() = run {
        context?.let { ClassroomLoadingView(it).apply {
            setBackgroundResource(R.color.classroom_loading_background)
        } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Monitoring is tied to viewLifecycleOwner and is also stopped explicitly in onDestroy.
        NetworkStateHelper.startMonitoring(rtcManager, viewLifecycleOwner)
        // Loading shows first and is hidden only when roomResult later reports success.
        loadingView?.showLoading()
        // The class state child is added before super.onViewCreated; the sign, mic apply and RTC
        // monitor children are added after it.
        initClassStatusView()
        super.onViewCreated(view, savedInstanceState)

        // The back callback is registered with viewLifecycleOwner, so it is dropped along with the
        // view.
        initOnBackPressedCallback()
        initSignView()
        initMicApplyView()
        initRtcMonitor()
    }

    private fun initBackgroundPlay() {
        // Created at most once; the foreground and background callbacks only take effect after
        // this registration with ActivityUtils.
        if (activity != null && backgroundAudioManager == null) {
            backgroundAudioManager = BackgroundAudioManager2(
                activity!!,
                BackgroundAudioConfig(
                    activity!!.javaClass,
                    notificationConfig = BackgroundAudioConfig.AudioConfigOptions(
                        smallIcon = R.drawable.classroom_background_play_notification_icon,
                        defaultLargeIcon = R.drawable.module_classroom_background_play_default_cover
                    )
                )
            )

            backgroundAudioManager!!.start()
            com.bytedance.ep.utils.ActivityUtils.addListener(this)
        }
    }

    private fun initRtcMonitor() {
        // Reads a debug flag from a single-process Keva repo; a missing key reads as false, so the
        // monitor frame is hidden unless the flag was set.
        val open = Keva.getRepo("classroom_rtc_monitor", Keva.MODE_SINGLE_PROCESS)
                .getBoolean("classroom_rtc_monitor_open", false)
        if (open) {
            // The frame becomes visible even when startRtcMonitor returns early without adding a
            // panel because a service lookup failed.
            startRtcMonitor()
            (view?.findViewById<View>(R.id.rtcMonitorFrame) as FragmentContainerView).visibility = View.VISIBLE
        } else {
            (view?.findViewById<View>(R.id.rtcMonitorFrame) as FragmentContainerView).visibility = View.GONE
        }
    }

    private fun startRtcMonitor() {
        // Each provider comes from the core component published by the component builder; a null
        // core, a missing service or a wrong type ends the method before any panel is made.
        val rtcInfoProvider = RoomComponentHolder.core?.getServices()
            ?.get(RtcStateProvider::class.java) as? RtcStateProvider ?: return
        val streamInfoProvider = RoomComponentHolder.core?.getServices()
            ?.get(RtcStreamController::class.java) as? RtcStreamController ?: return
        val roomManager = RoomComponentHolder.core?.getServices()
            ?.get(RoomService::class.java) as? RoomService ?: return
        val controller = RtcDebugPanel.create(rtcInfoProvider, streamInfoProvider, roomManager)
        // The tag check keeps a repeated or restored call from adding a second panel.
        if (childFragmentManager.findFragmentByTag(RTC_MONITOR_TAG) == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.rtcMonitorFrame, controller,
                RTC_MONITOR_TAG
            ).commitNowAllowingStateLoss()
        }
    }

    private fun bindBackgroundPlay(userName: String) {
        // initBackgroundPlay creates the manager only once, so this runs on every roomInfo update
        // without making a new manager.
        initBackgroundPlay()
        // The session shows the room id as title, the given name as subtitle and a paused state
        // with no seek support; the cover icon follows asynchronously below.
        backgroundAudioManager?.updateSessionInfo(
            title = roomId,
            subTitle = userName,
            playbackState = PlaybackStateCompat.STATE_PAUSED,
            backwardSupport = false,
            forwardSupport = false
        )
        // A host that is not ClassroomActivity, or one without a cover, gives an empty url and the
        // session keeps no icon.
        val url = (activity as? ClassroomActivity)?.getLessonCover() ?: ""
        if (url.isNotEmpty()) {
            FrescoHelper.fetchBitmap(Uri.parse(url), object : FrescoHelper.BitmapCallback {
                override fun onBitmapReady(bitmap: Bitmap) {
                    // The bitmap callback can fire later; the null-safe call skips the update when
                    // no manager exists.
                    backgroundAudioManager?.updateSessionInfo(
                        icon = bitmap
                    )
                    Log.d(
                        "BackgroundPlayControl",
                        "封面图加载成功 ： $url "
                    )
                }

                override fun onBitmapFailed(e: Throwable?) {
                    Log.d(
                        "BackgroundPlayControl",
                        "封面图加载失败 ： $url ${e?.message}"
                    )
                    // On failure the bundled default cover is used instead, unless the fragment
                    // has already lost its context.
                    val context = context ?: return
                    backgroundAudioManager?.updateSessionInfo(
                        icon = ContextCompat.getDrawable(
                            context,
                            R.drawable.module_classroom_background_play_default_cover
                        )?.toBitmap()
                    )
                }
            })
        }
    }

    /**
     * Each init view method here follows one pattern: find the child by tag and add it only when
     * absent, so a restored fragment is not duplicated; commitNowAllowingStateLoss is synchronous,
     * so the child exists when the method returns.
     */
    private fun initSignView() {
        if (childFragmentManager.findFragmentByTag(SIGN_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.m_classroom_sign_dialog_container, SignFragment(),
                SIGN_FRAGMENT_TAG
            ).commitNowAllowingStateLoss()
        }
    }

    private fun initClassStatusView() {
        if (childFragmentManager.findFragmentByTag(CLASS_STATE_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.m_classroom_status_root, ClassStateFragment(),
                CLASS_STATE_FRAGMENT_TAG
            ).commitNowAllowingStateLoss()
        }
    }

    private fun initCqcAudit() {
        // Reacts only when the audit targets the current user as a student, in the linked-mic
        // scene, for video; any other audit event is ignored.
        viewModel.auditInfo.observe(viewLifecycleOwner) { auditInfo ->
            if (auditInfo.audit_role == UserRoomRole.UserRoomRoleStudent && auditInfo.audit_uid == ClassroomConfig2.instance.accountInfo.userId() && auditInfo.audit_scene == AuditScene.AuditSceneLinkMic &&
                auditInfo.media_type == MediaType.MediaTypeVideo
            ) {
                // Warn and interrupt each show their own dialog under a fixed tag; every other
                // message type does nothing.
                when (auditInfo.message_type) {
                    MessageType.MessageTypeAuditWarn -> {
                        LogHelper.i(TAG, "$auditInfo")
                        AlertDialogFragment.createCqcWarnDialog()
                            .show(childFragmentManager, "CqcAuditWarn")
                    }
                    MessageType.MessageTypeAuditInterrupt -> {
                        LogHelper.i(TAG, "$auditInfo")
                        AlertDialogFragment.createCqcInterruptDialog()
                            .show(childFragmentManager, "CqcAuditInterrupt")
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun tryInitBeforeTeachTimer() {
        // Runs at most once per instance; later roomInfo updates return here.
        if (countDownTimer != null) {
            return
        }
        // scheduled_begin_ts is scaled by 1000 and compared with NTP time: a start of 1000 seen at
        // 990000 ms gives 10000 ms left; a missing or non-positive timestamp gives 0.
        val time =
            (viewModel.roomInfo.value?.scheduled_begin_ts ?: 0L).let {
                if (it > 0) {
                    it * 1000 - NtpClock.currentTimeMillis()
                } else {
                    0L
                }
            }
        // No timer is made when the start time has passed or is unknown, so countDownTimer stays
        // null and addCountDownTimerListener keeps refusing listeners.
        if (time > 0) {
            // Ticks every 100 ms, forwarding the remaining milliseconds to every registered
            // listener, then calls onTimerFinish on each at zero.
            countDownTimer = object : CountDownTimer(time, 100) {
                override fun onTick(millisUntilFinished: Long) {
                    timerListeners.forEach {
                        it.onTimerTick(millisUntilFinished)
                    }
                }

                override fun onFinish() {
                    timerListeners.forEach {
                        it.onTimerFinish()
                    }
                }
            }.start()
        }
    }

    /**
     * Override of a base hook; the tag check keeps a single vote child.
     */
    override fun initVoteView() {
        if (childFragmentManager.findFragmentByTag("vote_fragment") == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.m_classroom_vote_container, LiveVoteFragment(),
                "vote_fragment"
            ).commitNowAllowingStateLoss()
        }
    }

    /**
     * minimumMaskArea runs on every call, even when the mask child already exists and is not added
     * again.
     */
    override fun initMaskView() {
        minimumMaskArea()
        if (childFragmentManager.findFragmentByTag("mask_fragment") == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.m_classroom_full_mask_container, LiveMaskFragment(),
                "mask_fragment"
            ).commitNowAllowingStateLoss()
        }
    }

    override fun initStimulateView() {
        if (childFragmentManager.findFragmentByTag("stimulate_fragment") == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.m_classroom_stimulate_container, LiveStimulateFragment(),
                "stimulate_fragment"
            ).commitNowAllowingStateLoss()
        }
    }

    override fun initTeacherScreenShareView() {
        // Added only when the screen share setting is on; otherwise the container stays empty.
        if (ClassroomSettings.isScreenShareEnabled && childFragmentManager.findFragmentByTag("teacher_screen_share_fragment") == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.m_classroom_teacher_screen_share_container, TeacherScreenShareFragment(), "teacher_screen_share_fragment"
            )
                .commitNowAllowingStateLoss()
        }
    }

    private fun initMicApplyView() {
        if (childFragmentManager.findFragmentByTag(
                MIC_APPLY_FRAGMENT_TAG
            ) == null
        ) {
            // Same tag-guarded, synchronous add as the other child views.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.m_classroom_apply_mic_container,
                    MicApplyFragment(),
                    MIC_APPLY_FRAGMENT_TAG
                )
                .commitNowAllowingStateLoss()
        }
    }

    private fun loadRatingControlData() {
        Completable.timer(10L, TimeUnit.SECONDS).subscribe {
            if (!ActivityUtils.isFinishing(activity)) {
                viewModel.requestRatingControl(courseId, lessonId)
            }
        }
    }

    private fun initLiveData() {
        // Registering the view model as a lifecycle observer lets it follow this fragment's
        // lifecycle; the matching removal is in onDestroy.
        lifecycle.addObserver(viewModel)
        // The room listener, when the base fragment has one, is handed over before any observation
        // starts.
        roomEventListener?.let {
            viewModel.addRoomListener(it)
        }
        viewModel.roomResult
            .observe(viewLifecycleOwner) { result ->
                if (result.isSuccess) {
                    loadingView?.hideLoading()
                    logEnterRoomIfNeed("success")
                    logCameraPermission()
                    logMicroPermission()
                } else {
                    val error = result.exceptionOrNull()
                    // A room-already-closed API error shows the after-class view and disables the
                    // float window; any other failure, including non-API errors, shows the retry
                    // view.
                    if (error is ApiServerException &&
                        error.errNo == ErrNo.Room_Already_Close.value
                    ) {
                        showAfterTeachingErrorView()
                        FloatConfig.isEnabled = false
                    } else {
                        showErrorView()
                    }
                    logEnterRoomIfNeed("fail")
                }
            }

        viewModel.roomStatus.observe(viewLifecycleOwner) {
            // Close is handed to handleClassroomClose; Playing may create the watch-point helper
            // once and observes group info to show a tip.
            if (it is RoomCloseState.Close) {
                handleClassroomClose(it)
            } else if (it is RoomCloseState.Playing) {
                val growthService = ServiceManager.getService(IGrowthService::class.java)
                // A missing growth service counts as 0, so no helper is created.
                if ((growthService?.getWatchLiveGrowthPoint() ?: 0) > 0) {
                    watchLivePointHelper = watchLivePointHelper
                        ?: WatchLivePointHelper(roomId, context)
                }
                // Each group info change shows the group tip for this room.
                GroupInfoHolder.groupInfo.observe(viewLifecycleOwner) {
                    GroupInfoHolder.showGroupTip(context, roomId)
                }
            }
            // Called for every status, but logEnterRoomIfNeed drops it while the status is Init or
            // once the event was sent.
            logEnterRoomIfNeed("success")
        }

        viewModel.roomInfo.observe(viewLifecycleOwner) {
            // teacherId is set first because the definition controller below targets it.
            teacherId = it.teacher_id
            tryInitBeforeTeachTimer()
            DefinitionControllerHolder.controller?.setTargetUid(teacherId)
            DefinitionControllerHolder.controller?.init()
            // The room name with a fixed suffix becomes the session subtitle.
            bindBackgroundPlay(it.room_name + "(直播中)")
        }

        // Teacher presence turns super-high definition on and its absence turns it off.
        teacherFsmManager.isTeacherOnline.observe(viewLifecycleOwner) {
            if (it) {
                DefinitionControllerHolder.controller?.openSuperHighDefinition()
            } else {
                DefinitionControllerHolder.controller?.closeSuperHighDefinition()
            }
        }

        // 网络提示
        DefinitionControllerHolder.controller?.tipState?.observe(viewLifecycleOwner) {
            // Values are matched literally: 16 reports an unsupported network and shows a built
            // tip; 1, 256 and 4096 hide the tip; any other value leaves the tips view as it is.
            when (it) {
                1 -> {
                    getBottomTipsView()?.hideTips()
                }
                16 -> {
                    // Returning from the observer skips both the report and the tip when the
                    // context is gone.
                    val context = context ?: return@observe
                    NetworkStateHelper.reportNetworkNotSupport()
                    DefinitionControllerHolder.controller?.buildTipText(context)?.let { tip ->
                        getBottomTipsView()?.showTips(tip.toString())
                    }
                }
                256, 4096 -> {
                    getBottomTipsView()?.hideTips()
                }
            }
        }
        initCqcAudit()
    }

    private fun handleClassroomClose(closeState: RoomCloseState.Close) {
        // Normal shows the record dialog and finishes afterwards; ForceClose logs and either
        // finishes at once or shows the tip in a close dialog; KickOut only logs; other types do
        // nothing.
        when (closeState.closeType) {
            CloseType.Normal -> {
                // With offClass false the dismiss path finishes the activity and logs exit
                // position close.
                tryShowClassRecordDialog { showRateDialogIfNecessary(offClass = false) }
            }
            CloseType.ForceClose -> {
                logExitRoom("kick_off_1")
                if (closeState.closeInfo?.tips.isNullOrEmpty()) {
                    val activity = activity ?: return
                    activity.finish()
                    return
                }
                // The !! holds because the null and empty tip case returned above.
                showClassroomCloseDialog(closeState.closeInfo?.tips!!)
            }
            CloseType.KickOut -> {
                logExitRoom("kick_off")
            }
            else -> {
            }
        }
    }

    private fun logEnterRoomIfNeed(result: String) {
        val roomStatus = viewModel.roomStatus.value
        // Entry is not reported while the room is still Init, so a success result that arrives
        // early waits for a later status emission to be logged.
        if (roomStatus is RoomCloseState.Init) {
            return
        }
        if (hasReportEnterRoom) {
            return
        }
        // enter_from_position comes from smartArguments with an empty default.
        LogEvent.EventBuilder.obtain("epclass_enter_room")
            .setEnterFrom(source)
            .addString("enter_from_position", smartArguments.getString("enter_from_position", ""))
            .addString("result", result)
            .addString("status", getClassStatus())
            .addAll(getCommonParams())
            .send()
        hasReportEnterRoom = true
    }

    private fun logExitRoom(position: String) {
        LogEvent.EventBuilder.obtain("epclass_exit_class")
            .addString("position", position)
            .addString("status", getClassStatus())
            .addLong("stay_time", System.currentTimeMillis() - startTime)
            .addAll(getCommonParams())
            .send()
    }

    private fun logStayClass() {
        // Skipped when the activity is finishing.
        if (ActivityUtils.isFinishing(activity)) {
            return
        }
        LogEvent.EventBuilder.obtain("epclass_stay_class")
            .addLong("stay_time", System.currentTimeMillis() - resumeTime)
            .addAll(getCommonParams())
            .send()
    }

    fun logCameraPermission() {
        // requireContext throws when detached; this runs from the successful roomResult observer
        // while the view exists; the grant is sent as 1 or 0.
        val cameraPermit = PermissionUtils.isGranted(
            requireContext(),
            Manifest.permission.CAMERA
        )
        LogEvent.EventBuilder.obtain("epclass_camera_authorization")
            .addString("if_authorize", if (cameraPermit) "1" else "0")
            .addAll(getCommonParams())
            .send()
    }

    fun logMicroPermission() {
        val microPermit = PermissionUtils.isGranted(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        )
        LogEvent.EventBuilder.obtain("epclass_micro_authorization")
            .addString("if_authorize", if (microPermit) "1" else "0")
            .addAll(getCommonParams())
            .send()
    }

    private fun showErrorView() {
        // Tapping the text finishes the activity; tapping the image shows loading, retries
        // enterRoom and logs load_fail when the network is up or network_outage when it is down.
        loadingView?.showError(
            errorTips = getString(R.string.classroom_enter_error),
            drawable = activity?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.course_ic_network_off
                )
            },
            textCallback = Handler.Callback {
                getActivity()?.finish()
                true
            },
            imageCallback = Handler.Callback {
                loadingView?.showLoading()
                viewModel.enterRoom()
                logReload(if (NetworkUtils.isNetworkAvailable(getActivity())) "load_fail" else "network_outage")
                true
            },
            colorRes = R.color.classroom_error_background
        )
    }

    private fun logReload(type: String) {
        LogEvent.EventBuilder.obtain("epclass_reload")
            .addString("type", type)
            .addAll(getCommonParams())
            .send()
    }

    private fun showAfterTeachingErrorView() {
        // No retry here: the image callback is null, and both the text and the action button
        // finish the activity.
        loadingView?.showError(
            errorTips = getString(R.string.classroom_close_dialog_title),
            drawable = activity?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.module_classroom_icon_blank_forbidden
                )
            },
            imageCallback = null,
            textCallback = Handler.Callback {
                getActivity()?.finish()
                true
            },
            actionText = getString(R.string.ok),
            listener = View.OnClickListener {
                getActivity()?.finish()
            },
            colorRes = R.color.classroom_error_background
        )
    }

    private fun getClassStatus(): String {
        // Any status other than Playing or Ended, including null and Init, is reported as pre.
        return when (viewModel.roomStatus.value) {
            is RoomCloseState.Playing -> {"ing"}
            is RoomCloseState.Ended -> {"over"}
            else -> {"pre"}
        }
    }

    private fun showRateDialogIfNecessary(offClass: Boolean = true) {
        // Finishes without showing any dialog; the callback is disabled first so a back press
        // during finishing is no longer intercepted, and the exit is logged as off_class or close.
        onBackPressedCallback.isEnabled = false
        requireActivity().finish()
        logExitRoom(if (offClass) "off_class" else "close")
    }

    /**
     * 展示评分弹窗
     */
    private fun showRateDialog() {
        val rateDialog = ClassroomRateDialog()
        rateDialog.setOnDialogClickListener(object : ClassroomRateDialog.RateClickListener {
            override fun onCancel() {
                requireActivity().finish()
                logExitRoom("close")
            }

            override fun onConfirm() {
                jump2RatingPublish()
                rateDialog.cut()
            }

            fun onDismissWithNoExitLog() {
                requireActivity().finish()
            }
        })
        rateDialog.showByDialogManager(childFragmentManager)
        ClassroomRateDialog.markRateDialogShown(lessonId)
    }

    private fun initOnBackPressedCallback() {
        // Enabled from the start; while Playing the back key asks for confirmation, in any other
        // status it leaves at once and logs off_class.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                LogHelper.i(TAG, "handleOnBackPressed")
                if (viewModel.roomStatus.value is RoomCloseState.Playing) {
                    showQuitDialog()
                } else {
                    showRateDialogIfNecessary()
                }
            }

        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    private fun showQuitDialog() {
        val context = context ?: return
        // An existing quit dialog is shown again instead of adding a second one.
        val fragment = childFragmentManager.findFragmentByTag(QUIT_FRAGMENT_TAG)
        if (fragment == null) {
            childFragmentManager.beginTransaction()
                .add(
                    AlertDialogFragment.createQuitDialog(context) {
                        // Confirming dismisses the dialog and then leaves through
                        // showRateDialogIfNecessary, logging off_class.
                        it.dismissAllowingStateLoss()
                        showRateDialogIfNecessary()
                    },
                    QUIT_FRAGMENT_TAG
                )
                .commitNowAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction().show(fragment)
                .commitNowAllowingStateLoss()
        }
    }

    private fun showClassroomCloseDialog(content: String) {
        val context = context ?: return
        // An existing close dialog is shown again; confirming finishes the activity the dialog is
        // attached to.
        val fragment = childFragmentManager.findFragmentByTag(CLOSE_FRAGMENT_TAG)
        if (fragment == null) {
            childFragmentManager.beginTransaction()
                    .add(
                            AlertDialogFragment.createCloseDialog(context, content) { dialog ->
                                dialog.activity?.finish()
                            }, CLOSE_FRAGMENT_TAG
                    )
                    .commitNowAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction()
                    .show(fragment)
                    .commitNowAllowingStateLoss()
        }
    }

    private fun showNetworkFeedbackDialogIfNecessary(offClass: Boolean = true) {
        val showCount = ClassroomPrefs.getNetworkFeedbackCount(
                roomId,
                ClassroomConfig2.instance.accountInfo.userId()
        )
        if (showCount < 3) {
            val context = context ?: return
            val uid = ClassroomConfig2.instance.accountInfo.userId()
            AlertDialogFragment.createFeedbackDialog(
                    context,
                    onYes = {
                        ClassroomPrefs.markNetworkFeedbackShown(roomId, uid)
                        logNetworkFeedbackDialogClick(true)
                        it.dismissAllowingStateLoss()
                    },
                    onNo = {
                        ClassroomPrefs.markNetworkFeedbackShown(roomId, uid)
                        logNetworkFeedbackDialogClick(false)
                        it.dismissAllowingStateLoss()
                    },
                    onShow = {
                        ClassroomPrefs.addNetworkFeedbackCount(roomId, uid)
                        logNetworkFeedbackDialogShow()
                    },
                    onDismiss = {
                        val activity = getActivity()
                        if (activity != null) {
                            activity.finish()
                        }
                    }
            ).showByDialogManager(childFragmentManager)
        } else {
            onBackPressedCallback.isEnabled = false
            requireActivity().finish()
            logExitRoom(if (offClass) "off_class" else "close")
        }
    }

    private fun tryShowClassRecordDialog(onDismiss: () -> Unit) {
        // A positive sign_up_cnt starts a rank fetch; zero or missing room info runs onDismiss at
        // once, so each path ends in onDismiss once.
        val signUpCount = viewModel.roomInfo.value?.sign_up_cnt ?: 0
        val logined = signUpCount > 0
        if (logined) {
            StimulateManager.fetchAwardRank(signUpCount) { userRank ->
                val activity = activity
                // A negative rank, or a fragment or activity that can no longer show a dialog,
                // skips the dialog but still runs onDismiss so the exit continues.
                if (userRank < 0 || isDetached || isRemoving || activity == null || activity.isFinishing) {
                    onDismiss()
                    return@fetchAwardRank
                }
                val dialog = RecordDialogFragment()
                dialog.arguments = Bundle().apply {
                    putInt("great_count", StimulateManager.likeTotalLive.value ?: 0)
                    putInt("amazing_count", StimulateManager.trophyTotalLive.value ?: 0)
                    // Rank is clamped into 0 to 100, so 150 becomes 100 and 42 stays 42.
                    putInt("rank", min(max(0, userRank), 100))
                }
                // The caller's onDismiss runs when the record dialog closes, which for a normal
                // close finishes the activity.
                dialog.setDismissListener(onDismiss)
                dialog.showByDialogManager(childFragmentManager)
            }
        }
        if (!logined) {
            onDismiss()
        }
    }

    fun jump2RatingPublish() {
        // Does nothing when no rating control response has been loaded.
        val response = viewModel.ratingControlResponse ?: return

        // The route has only an authority and query parameters; subject_str carries the subject
        // list as JSON, and the activity finishes right after opening it.
        val uri = Uri.Builder()
            .authority("rating_publish")
            .appendQueryParameter("course_id", courseId)
            .appendQueryParameter("course_title", response.courseTitle)
            .appendQueryParameter("user_id", response.teacherId.toString())
            .appendQueryParameter("course_version_id", response.courseVersion.toString())
            .appendQueryParameter("subject_str", Gson().toJson(response.subjectList))
            .appendQueryParameter("enter_from", "comment_popup")
            .toString()
        SmartRouter.buildRoute(activity, uri).open()
        activity?.finish()
    }

    private fun logNetworkFeedbackDialogShow() {
        LogEvent.EventBuilder.obtain("epclass_stuck_popup")
            .addAll(getCommonParams())
            .send()
    }

    private fun logNetworkFeedbackDialogClick(accept: Boolean) {
        LogEvent.EventBuilder.obtain("epclass_stuck_popup_click")
            .addInt("position", if (accept) 1 else 0)
            .addAll(getCommonParams())
            .send()
    }

    private fun canShowRateDialog(offClass: Boolean): Boolean {
        val response = viewModel.ratingControlResponse ?: return false

        val canShow = response.courseRatingNum == 0L && response.courseTakeTime > 600L &&
                !ClassroomRateDialog.isRateDialogShown(lessonId)
        return if (offClass) {
            canShow && (System.currentTimeMillis() - startTime) > 600000L
        } else {
            canShow
        }
    }

    interface BeforeClassStateListener {
        fun showBeforeClassTips()
        fun hideBeforeClassTips()
        fun updateBeforeClassTime(time: Long)
    }

    /**
     * Receives the remaining milliseconds on each 100 ms tick and one final call when the
     * countdown ends.
     */
    interface CountDownTimerListener {
        fun onTimerTick(timeCount: Long)
        fun onTimerFinish()
    }

    companion object {
        val TAG: String = ClassroomLiveFragment::class.java.simpleName
        /**
         * Tags used with childFragmentManager to find existing children, so each child or dialog
         * is added only once.
         */
        const val CLASS_STATE_FRAGMENT_TAG = "class_state_fragment"
        const val SIGN_FRAGMENT_TAG = "sign_fragment"
        const val MIC_APPLY_FRAGMENT_TAG = "mic_apply_fragment"
        const val RTC_MONITOR_TAG = "rtc_monitor"
        const val QUIT_FRAGMENT_TAG = "quit_fragment"
        const val CLOSE_FRAGMENT_TAG = "close_fragment"
        const val REPORT_FRAGMENT_TAG = "report_fragment"
    }
}

package com.bytedance.ep.m_classroom.scene

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Transformations

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.appear.AppearOnScreenFragment
import com.bytedance.ep.m_classroom.appear.di.AppearCallback
import com.bytedance.ep.m_classroom.ballot.BallotFragment
import com.bytedance.ep.m_classroom.carousel.di.CarouselBuilderProvider
import com.bytedance.ep.m_classroom.chat.ClassroomChatComponentProvider
import com.bytedance.ep.m_classroom.compete_mic.di.CompeteMicComponentProvider
import com.bytedance.ep.m_classroom.compete_mic.link.MicLinkFragment
import com.bytedance.ep.m_classroom.core.RoomComponentHolder
import com.bytedance.ep.m_classroom.courseware.CoursewareComponent
import com.bytedance.ep.m_classroom.courseware.CoursewareFragment
import com.bytedance.ep.m_classroom.interactive.InteractiveFragment
import com.bytedance.ep.m_classroom.interactive.InteractiveFragmentInjector
import com.bytedance.ep.m_classroom.k12.K12TipsFragment
import com.bytedance.ep.m_classroom.logging.ClassroomLogger
import com.bytedance.ep.m_classroom.mask.live.LiveMaskFragment
import com.bytedance.ep.m_classroom.mask.playback.PlaybackMaskFragment
import com.bytedance.ep.m_classroom.network.NetworkStateHelper
import com.bytedance.ep.m_classroom.quiz.QuizFragment
import com.bytedance.ep.m_classroom.quiz.QuizFragmentInjector
import com.bytedance.ep.m_classroom.responder.BuzzerResponder
import com.bytedance.ep.m_classroom.sale.ClassroomSaleFragment
import com.bytedance.ep.m_classroom.sale.SaleFragmentInjector
import com.bytedance.ep.m_classroom.scene.area.ClassroomArea
import com.bytedance.ep.m_classroom.scene.area.ClassroomAreaController
import com.bytedance.ep.m_classroom.scene.area.findAreaView
import com.bytedance.ep.m_classroom.scene.area.applyConstraintTransform
import com.bytedance.ep.m_classroom.scene.area.constraint.AnchorConstraintTransform
import com.bytedance.ep.m_classroom.scene.area.constraint.MaskLayout
import com.bytedance.ep.m_classroom.scene.area.constraint.MicLinkLayout
import com.bytedance.ep.m_classroom.scene.area.constraint.SwitchAreaLayout
import com.bytedance.ep.m_classroom.scene.area.constraint.WindowFadeLayout
import com.bytedance.ep.m_classroom.scene.shell.ClassroomFragment
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.ep.m_classroom.teacher.TeacherRtcFragment
import com.bytedance.ep.m_classroom.teacher.injection.TeacherRtcBuilderProvider
import com.bytedance.ep.m_classroom.teacher.injection.TeacherScreenShareBuilderProvider
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.m_classroom.widget.ClassroomRootLayout
import com.bytedance.ep.m_classroom.widget.OutlinedConstraintLayout
import com.bytedance.ep.m_classroom.widget.StateConstraintLayout
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.video.BottomTipsContainer
import com.bytedance.ep.uikit.widget.video.CopyRightCoverView
import com.bytedance.ep.utils.DeviceUtils2
import com.bytedance.ep.utils.LogHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.buzzer.manager.BuzzerManager
import com.edu.classroom.core.Scene
import com.edu.classroom.courseware.api.CoursewareApi2
import com.edu.classroom.tools.group.GroupManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

import edu.drariza.common.UserVideoMode

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Acts as the controller for the constraint helpers used below, passing itself to MaskLayout,
 * SwitchAreaLayout, WindowFadeLayout, MicLinkLayout and AnchorConstraintTransform. Subclasses
 * supply the mask, loading, vote, stimulate and screen-share views and the buzzer manager.
 */
abstract class BaseClassroomFragment : ClassroomFragment(ClassroomResources.Layout2.fragmentBaseClassroom),
    AppearCallback,
    CarouselBuilderProvider,
    ClassroomChatComponentProvider,
    CompeteMicComponentProvider,
    CoursewareComponent,
    InteractiveFragmentInjector,
    QuizFragmentInjector,
    SaleFragmentInjector,
    ClassroomAreaController,
    TeacherRtcBuilderProvider,
    TeacherScreenShareBuilderProvider {

    /**
     * Created once by createLoadingView and then kept across view recreations, being moved into
     * each new root. The network observer also reads its visibility to decide whether to show a
     * toast.
     */
    var loadingView: StateConstraintLayout? = null

    /**
     * Last mode handled by the videoMode observer. It starts as board, so a first human mode
     * causes a swap. It backs isKeynoteAndTeacherRTCSwitched, which sets the area that WindowArea
     * resolves to.
     */
    private var curVideoMode = UserVideoMode.UserVideoModeBoard
    /**
     * Holds the pending delayed swap. It is disposed before a new swap is scheduled and in
     * onDestroyView, so at most one swap is waiting at any time.
     */
    private var switchScreenDisposable: Disposable? = null


    /**
     * Each init method looks up these tags to find a child fragment that already exists, for
     * example one restored by the fragment manager, instead of adding a second one.
     */
    companion object {
        val TAG = BaseClassroomFragment::class.java.simpleName
        const val APPEAR_FRAGMENT_TAG = "appear_fragment"
        const val BALLOT_FRAGMENT_TAG = "ballot_fragment"
        const val COMPETE_FRAGMENT_TAG = "compete_mic_fragment"
        const val COURSEWARE_FRAGMENT_TAG = "courseware_fragment"
        const val INTERACTIVE_FRAGMENT_TAG = "interactive_fragment"
        const val MASK_FRAGMENT_TAG = "mask_fragment"
        const val QUIZ_FRAGMENT_TAG = "quiz_fragment"
        const val SALE_FRAGMENT_TAG = "sale_fragment"
        const val STIMULATE_FRAGMENT_TAG = "stimulate_fragment"
        const val VOTE_FRAGMENT_TAG = "vote_fragment"
        const val TEACHER_FRAGMENT_TAG = "teacher_fragment"
        const val TEACHER_SCREEN_SHARE_FRAGMENT_TAG = "teacher_screen_share_fragment"
        const val K12_FRAGMENT_TAG = "k12_fragment"
    }

    @Inject
    lateinit var coursewareManager: CoursewareApi2

    @Inject
    lateinit var groupManager: GroupManager

    /**
     * Set again on every initView run. Nothing in this class reads it afterwards.
     */
    private var responderManager: BuzzerResponder? = null

    abstract fun getResponderBuzzerManager(): BuzzerManager
    abstract fun initMaskView()
    abstract fun createLoadingView(): StateConstraintLayout?

    abstract fun initTeacherScreenShareView()
    abstract fun initVoteView()
    abstract fun initStimulateView()

    /**
     * Wall-clock milliseconds of the latest onResume.
     */
    var resumeTime: Long = 0

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    private fun initEmptyChatView() {
        getView()?.findViewById<TextView>(ClassroomResources.Id.emptyChatTips)?.visibility = View.VISIBLE
    }

    private fun initInteractiveView() {
        // commitNowAllowingStateLoss runs the transaction at once, so the child exists before the
        // next init step runs. It also does not throw if the state has already been saved. The
        // same pattern repeats in each init method below.
        if (childFragmentManager.findFragmentByTag(INTERACTIVE_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().apply {
                replace(ClassroomResources.Id.interactiveContainer, InteractiveFragment(), INTERACTIVE_FRAGMENT_TAG)
                commitNowAllowingStateLoss()
            }
        }
    }

    private fun initKeynote() {
        if (childFragmentManager.findFragmentByTag(COURSEWARE_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().apply {
                replace(ClassroomResources.Id.keynoteContainer, CoursewareFragment(), COURSEWARE_FRAGMENT_TAG)
                commitNowAllowingStateLoss()
            }
        }
    }

    private fun initListener() {
        // The mask fragment type depends on the scene. If the tagged fragment is missing or has
        // the other type, the safe cast gives null and the event is dropped.
        if (isPlayback()) {
            classroomRootView?.apply {
                setOnTouchListener { v, event ->
                    (childFragmentManager.findFragmentByTag(MASK_FRAGMENT_TAG) as? PlaybackMaskFragment)
                        ?.handleRootViewTouchEvent(event)
                    // Returning true consumes every touch on the root, whether or not a mask
                    // fragment handled it.
                    true
                }
            }
        } else {
            classroomRootView?.apply {
                setOnTouchListener { v, event ->
                    (childFragmentManager.findFragmentByTag(MASK_FRAGMENT_TAG) as? LiveMaskFragment)
                        ?.handleRootViewTouchEvent(event)
                    true
                }
            }
        }
    }

    private fun initLiveData() {
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        switchScreen()
        NetworkStateHelper.networkTypeLiveData.observe(viewLifecycleOwner) { networkType: BaseNetworkUtils.NetworkType? ->
            if (networkType == BaseNetworkUtils.NetworkType.NONE) {
                // While the loading overlay is showing, losing the network gives no toast.
                if (loadingView?.visibility != View.VISIBLE) {
                    ToastUtils.showToastResource(activity, ClassroomResources.StringRes.networkUnavailable)
                }
            }
        }
    }

    private fun initQuizView() {
        if (childFragmentManager.findFragmentByTag(QUIZ_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().apply {
                replace(ClassroomResources.Id.quizContainer, QuizFragment(), QUIZ_FRAGMENT_TAG)
                commitNowAllowingStateLoss()
            }
        }
    }

    private fun initSaleView() {
        if (childFragmentManager.findFragmentByTag(SALE_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().apply {
                replace(ClassroomResources.Id.saleContainer, ClassroomSaleFragment(), SALE_FRAGMENT_TAG)
                commitNowAllowingStateLoss()
            }
        }
    }

    private fun initTeacherRtcView() {
        if (childFragmentManager.findFragmentByTag(TEACHER_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().apply {
                replace(ClassroomResources.Id.teacherContainer, TeacherRtcFragment(), TEACHER_FRAGMENT_TAG)
                commitNowAllowingStateLoss()
            }
        }
    }

    private fun initK12TipsView() {
        if (childFragmentManager.findFragmentByTag(K12_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().apply {
                // The playback flag is handed to the tips fragment through its factory, so the
                // fragment gets it when it is created.
                replace(ClassroomResources.Id.k12TipsContainer, K12TipsFragment.newInstance(isPlayback()), K12_FRAGMENT_TAG)
                commitNowAllowingStateLoss()
            }
        }
    }

    open fun isUnauthorizedUser(): Boolean {
        return false
    }

    private fun isPlayback(): Boolean {
        return (scene == Scene.Playback)
    }

    private fun switchScreen() {
        // distinctUntilChanged drops a re-emitted equal mode, so the same mode never captures or
        // swaps twice in a row.
        Transformations.distinctUntilChanged(coursewareManager.videoMode).observe(viewLifecycleOwner, { mode ->
            LogHelper.AppLogger.debug(TAG, "videoMode.observe:$mode")
            try {
                // Captures the keynote container into the keynoteSnapshot image before the layout
                // moves. A missing view (through !!) or a failed capture is reported to
                // EnsureManager and does not stop the mode handling.
                getView()?.findViewById<ImageView>(ClassroomResources.Id.keynoteSnapshot)!!.setImageBitmap(ViewUtils.captureView(
                    getView()?.findViewById(
                        ClassroomResources.Id.keynoteContainer
                    )!!))
            } catch (e: Throwable) {
                EnsureManager.ensureNotReachHere(e)
            }
            // Example: previous Human, new Board or RoomBoard gives a swap with true. Previous
            // Board, new RoomBoard gives no swap. Any new Human gives a swap with false. Every
            // other case only updates curVideoMode.
            if ((mode == UserVideoMode.UserVideoModeBoard || mode == UserVideoMode.UserVideoModeRoomBoard) && curVideoMode == UserVideoMode.UserVideoModeHuman) {
                changeMainAndTeacherArea(true)
            } else if (mode == UserVideoMode.UserVideoModeHuman) {
                changeMainAndTeacherArea(false)
            }

            curVideoMode = mode
            val args = Bundle()
            args.putInt("videoMode", mode.value)

            // Each handled mode is logged with its numeric value under the key "videoMode".
            ClassroomLogger.logMessage("classroom_videoMode_changed", args)
        })
    }

    fun getBottomTipsView(): BottomTipsContainer? {
        return view?.findViewById(ClassroomResources.Id.bottomTipsView)
    }

    override val classroomRootView: ClassroomRootLayout?
        get() = view?.findViewById(ClassroomResources.Id.classroomRoot)

    override val isKeynoteAndTeacherRTCSwitched: Boolean
        get() = when (curVideoMode) {
            UserVideoMode.UserVideoModeHuman -> true
            else -> false
        }

    fun isLargeClass(): Boolean {
        return classType == ClassType.Large.type
    }

    fun isMiniClass(): Boolean {
        return classType == ClassType.Small.type
    }

    /**
     * Open for subclasses. It applies a mask layout aligned to the main area, and does nothing
     * while there is no root view.
     */
    open fun minimumMaskArea() {
        val root = classroomRootView ?: return

        MaskLayout(
            controller = this, alignToMain = true
        ).asLayout().transform()?.applyTo(root)
    }


    override fun onDestroyView() {
        // Clears every pending callback and message on ViewUtils' main handler, not only ones this
        // fragment posted.
        ViewUtils.getMainHandler().removeCallbacksAndMessages(null)
        getBottomTipsView()?.hideTips()
        // Cancels a delayed swap so it cannot run against a destroyed view.
        switchScreenDisposable?.dispose()
        super.onDestroyView()
        LogHelper.AppLogger.debug(TAG, "onDestroyView:$this")
    }

    override fun onDetach() {
        // Undoes onAttach: the config fields go back to empty strings, the room core holder is
        // cleared, and FLAG_SECURE is removed from the window.
        StimulateManager.clear()
        ClassroomConfig2.instance.appId = ""
        ClassroomConfig2.instance.appVersion = ""
        ClassroomConfig2.instance.channel = ""
        RoomComponentHolder.core = null
        enableForbidRecord(false)
        super.onDetach()
    }


    private fun initAppearView() {
        // Each feature has its own gate: the appear fragment is skipped for large classes, the
        // ballot in playback, and compete mic for mini classes.
        if (isLargeClass()) {
            return
        }
        if (childFragmentManager.findFragmentByTag(APPEAR_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().apply {
                replace(ClassroomResources.Id.appearContainer, AppearOnScreenFragment(), APPEAR_FRAGMENT_TAG)
                commitNowAllowingStateLoss()
            }
        }
    }

    private fun initBallotView() {
        if (isPlayback()) {
            return
        }
        if (childFragmentManager.findFragmentByTag(BALLOT_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().apply {
                replace(ClassroomResources.Id.ballotContainer, BallotFragment(), BALLOT_FRAGMENT_TAG)
                commitNowAllowingStateLoss()
            }
        }
    }

    private fun initCompeteMicView() {
        if (isMiniClass()) {
            return
        }
        if (childFragmentManager.findFragmentByTag(COMPETE_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().apply {
                replace(ClassroomResources.Id.competeMicContainer, MicLinkFragment(), COMPETE_FRAGMENT_TAG)
                commitNowAllowingStateLoss()
            }
        }
    }

    private fun initLoadingView() {
        if (loadingView == null) {
            loadingView = createLoadingView()
            loadingView?.apply {
                // A generated id is given when the view has none, so the root ConstraintLayout and
                // constraint sets can refer to it.
                if (id == View.NO_ID) {
                    id = View.generateViewId()
                }
            }
        }

        loadingView?.apply {
            // Detaches it from any earlier parent, since adding a view that already has a parent
            // throws.
            ViewUtils.removeFromParent(this)
            // Clickable, so touches on the overlay do not fall through to the views below while
            // loading.
            isClickable = true
            classroomRootView?.addView(this,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
            )
        }

        loadingView?.showLoading()

    }

    private fun initView() {
        view?.findViewById<View>(ClassroomResources.Id.notchSpace)?.visibility =
            if (DeviceUtils2.hasNotch(context)) View.VISIBLE else View.GONE

        initLoadingView()
        initKeynote()
        initTeacherRtcView()
        initTeacherScreenShareView()
        initMaskView()
        initBallotView()
        initVoteView()
        initSaleView()
        initQuizView()
        initStimulateView()
        if (isK12) {
            initK12TipsView()
        }

        // The responder runs passively in playback. Its answer results go to logResponderResult.
        responderManager = BuzzerResponder(
            context = context, buzzerManager = getResponderBuzzerManager(),
            fragment = this, roomId = roomId, isPassive = isPlayback(),
            listener = object : BuzzerResponder.ResponderOperationListener {
                override fun onAnswerResult(result: Boolean) {
                    logResponderResult(result)
                }
            }
        ).apply {
            start()
        }

        if (isUnauthorizedUser()) {
            initEmptyChatView()
            return
        }

        initInteractiveView()
        initAppearView()
        initCompeteMicView()
        initCopyRight()
    }

    private fun initCopyRight() {
        LogHelper.AppLogger.debug(
            "ClassRoomCopyRight",
            "enableWatermark $enableWatermark enableCopyRightStatement $enableCopyRightStatement  enableForbiddenShot $enableForbiddenShot  org_name $orgName"
        )
        // Builds the watermark from the current user's phone number and user id. With no user, the
        // text is empty or just the id.
        if (enableWatermark) {
            val accountInfo =
                ServiceManager.getService(IAccountService::class.java)
            val user = accountInfo?.getCurUser()
            var loginId = user?.phoneNum ?: ""
            // Masks the middle of the login id when it is longer than 6 characters. Characters 3–6
            // become four stars, so "13812345678" becomes "138****5678". Ids of 6 characters or
            // fewer stay as they are.
            loginId =
                if (loginId.isNotEmpty() && loginId.length > 6) loginId.replaceRange(
                    3,
                    7,
                    "****"
                ) else loginId
            val accountId = user?.userId
            // Example: phone "13812345678" and user id 42 give the two-line watermark
            // "138****5678\n42".
            loginId = if (accountId != null) "$loginId\n$accountId" else loginId
            getView()?.findViewById<CopyRightCoverView>(ClassroomResources.Id.copyRightCover)?.setWatermarkText(loginId)
            getView()?.findViewById<CopyRightCoverView>(ClassroomResources.Id.copyRightCover)?.visibility = View.VISIBLE
        }
        if (enableCopyRightStatement) {
            // The organisation name is passed to addDanMu on the same cover view.
            getView()?.findViewById<CopyRightCoverView>(ClassroomResources.Id.copyRightCover)?.addDanMu(orgName)
        }

        if (enableForbiddenShot) {
            // Sets FLAG_SECURE on the activity window. onDetach clears it again.
            enableForbidRecord(true)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so viewLifecycleOwner and the child fragments exist when the
        // observers start.
        initLiveData()
    }

    private fun enableForbidRecord(enable: Boolean) {
        if (enable) {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams
                    .FLAG_SECURE
            );
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Returns false when the root or its top-layer container is missing, so callers know whether
     * the layer was added.
     */
    override fun addTopLayer(layer: View): Boolean {
        return classroomRootView?.findViewById<FrameLayout>(ClassroomResources.Id.topLayerContainer)?.let {
            it.addView(layer)
            true
        } ?: false
    }

    override fun isAreaVisible(area: ClassroomArea): Boolean {
        return getAreaView(area)?.visibility == View.VISIBLE
    }

    private fun changeMainAndTeacherArea(isShowingTeacher: Boolean) {
        val root = classroomRootView ?: return
        switchScreenDisposable?.dispose()
        // Example: if ViewUtils' last time was 1500 ms ago, the swap waits 990 ms; if it was 5000
        // ms ago, the swap runs with no delay.
        val time = System.currentTimeMillis() - ViewUtils.getLastTime()

        switchScreenDisposable =
            Single.just(0)
                .delay(
                    // Delay the switch if less than 4 s have passed since ViewUtils.lastTime
                    if (time < 4 * 1000) {
                        990L
                    } else {
                        0L
                    }, TimeUnit.MILLISECONDS
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // The delayed work can run after the activity has gone, so it stops there.
                    if (ViewUtils.isActivityGone(activity)) {
                        return@doOnSuccess
                    }
                    // When the partner area is not visible, the container being moved is set to
                    // INVISIBLE before the switch. INVISIBLE rather than GONE keeps its size in
                    // the constraint layout.
                    if (isShowingTeacher) {
                        if (!isAreaVisible(ClassroomArea.KeynoteArea)) {
                            view?.findViewById<FragmentContainerView>(ClassroomResources.Id.teacherContainer)?.visibility =
                                View.INVISIBLE
                        }
                    } else {
                        if (!isAreaVisible(ClassroomArea.TeacherArea)) {
                            view?.findViewById<OutlinedConstraintLayout>(ClassroomResources.Id.keynoteFrame)?.visibility =
                                View.INVISIBLE
                        }
                    }
                    // If animateSwitch or transform returns null, nothing is applied to the root.
                    SwitchAreaLayout(isShowingTeacher, this)
                        .animateSwitch()
                        ?.transform()
                        ?.applyTo(root)
                }
                .subscribe()
    }

    /**
     * Sends one analytics event per buzzer answer, with the class type, course and lesson ids, and
     * "success" or "fail".
     */
    private fun logResponderResult(isSuccess: Boolean) {
        LogEvent.EventBuilder.obtain("epclass_rush_answer_action")
            .addString("class_type", classType)
            .addString("course_id", courseId)
            .addString("lesson_id", lessonId)
            .addString("result", if (isSuccess) "success" else "fail")
            .flush()
    }

    override fun getAreaView(area: ClassroomArea): View? {
        return when (area) {
            // WindowArea is an alias. It recurses once into the keynote area when the screens are
            // switched, and into the teacher area otherwise. The target is never WindowArea, so
            // the recursion ends.
            ClassroomArea.WindowArea -> getAreaView(
                if (isKeynoteAndTeacherRTCSwitched
                ) {
                    ClassroomArea.KeynoteArea
                } else {
                    ClassroomArea.TeacherArea
                }
            )
            else -> area.findAreaView(classroomRootView)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Writes room values into the global config: appId gets the roomId, appVersion gets the
        // token, and channel gets the scene name. onDetach resets all three, so the two calls must
        // stay paired.
        ClassroomConfig2.instance.appId = roomId
        ClassroomConfig2.instance.appVersion = token
        ClassroomConfig2.instance.channel = scene.toString()
        StimulateManager.setCurrentId(roomId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        LogHelper.AppLogger.debug(TAG, "onViewCreated:$this")
    }

    /**
     * Checks whether the small teacher window, plus 12 dp, is wider than half the width left
     * beside the main area. Example: root 2000 px and main area 1600 px give 200. With a window of
     * 180 px and 12 dp equal to 36 px, the limit is 216, so the result is true.
     */
    private fun willKeynoteAndTeacherOverlap(): Boolean {
        val root = classroomRootView ?: return false
        val leftCenter = (root.width - root.findViewById<View>(ClassroomResources.Id.mainArea).width) / 2f
        val teacherWidth = root.findViewById<FragmentContainerView>(ClassroomResources.Id.smallWindowContainer).width
        return leftCenter < teacherWidth + ResourceUtils.dpToPx(12, root.context)
    }

    /**
     * WindowArea fades the window and combines it with a mic-link layout that is on only when the
     * window is shown, the interact area is hidden and overlap is expected. InteractArea anchors
     * that area and turns mic-link on when it hides while the window stays visible and overlap is
     * expected; outside playback it also passes a MaskLayout to applyConstraintTransform. Any
     * other area simply becomes VISIBLE or GONE.
     */
    override fun setAreaVisible(area: ClassroomArea, isVisible: Boolean) {
        val root = classroomRootView ?: return
        when (area) {
            ClassroomArea.WindowArea -> {
                WindowFadeLayout(isVisible, this)
                    .animateWindowFade()
                    ?.transform()
                    ?.let { applyConstraintTransform(it,
                        MicLinkLayout(
                            this,
                            isVisible && !isAreaVisible(ClassroomArea.InteractArea) && willKeynoteAndTeacherOverlap()
                        )
                    ) }
                    ?.applyTo(root)
            }
            ClassroomArea.InteractArea -> {
                AnchorConstraintTransform(this, isVisible).animateInteractArea()
                    ?.transform()
                    ?.let { applyConstraintTransform(it,
                        MicLinkLayout(
                            this,
                            !isVisible && isAreaVisible(ClassroomArea.WindowArea) && willKeynoteAndTeacherOverlap()
                        )
                    ) }
                    ?.also { constraintSet ->
                        constraintSet.takeIf { !isPlayback() }
                            ?.let { applyConstraintTransform(it,
                                MaskLayout(
                                    this, isVisible
                                )
                            ) }
                    }
                    ?.applyTo(root)
            }
            else -> {
                area.findAreaView(classroomRootView)?.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }

    fun `_$_clearFindViewByIdCache`() {
    }
}

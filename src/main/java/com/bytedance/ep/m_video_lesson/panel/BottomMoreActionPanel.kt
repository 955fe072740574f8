/*
 * Builds the bottom "more actions" sheet shown over a lesson video, a LessonMoreActionDialog whose
 * rows cover playback speed, resolution, overlay window, loop, fill-screen, eye protection, video
 * marks, feedback, rating and timed pause. Callers create it through newInstance, which packs
 * course detail, lesson id, screen state and logger extras into the arguments. onCreate unpacks
 * those into fields and then buildItems adds the rows; screen mode, experiments, purchase state
 * and saved settings decide which rows appear and how they are tinted. A row click opens a further
 * panel, flips a player or app setting and logs it, or routes to another page, and most rows close
 * the sheet afterwards. While the sheet lives, a coroutine pushes timed-pause countdown text into
 * its row, and dismissAll closes this sheet together with the related resolution, speed and
 * full-screen download panels.
 */
package com.bytedance.ep.m_video_lesson.panel

import android.graphics.PorterDuff
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.basebusiness.utils.formatLevel
import com.bytedance.ep.i_video_lesson.IVideoLessonService
import com.bytedance.ep.log.VideoPlayLogUtils
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video.entity.isBoughtLesson
import com.bytedance.ep.m_video.entity.playAuthType
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.LessonDownloadDataSource
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.LessonDownloadPanelFragment
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.logger.CourseLessonLogger
import com.bytedance.ep.m_video_lesson.punch_card.LessonMoreActionDialog
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.m_video_lesson.utils.CoursePlayUtils
import com.bytedance.ep.m_video_lesson.utils.OverlayPermissionHelper
import com.bytedance.ep.m_video_lesson.utils.checkOverlayPermission
import com.bytedance.ep.m_video_lesson.utils.helper.isPurchasedActive
import com.bytedance.ep.m_video_lesson.utils.helper.getScreenStatusDesc
import com.bytedance.ep.m_video_lesson.utils.helper.getVideoContext
import com.bytedance.ep.m_video_lesson.video.TimedPauseController
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.gesture.VideoGestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.gesture.GestureUtils
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.videomark.isMarkContentSupported
import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modellesson.PlayAuthType
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.base.toJson
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.context.VideoContext
import java.util.HashMap
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The rows depend on the arguments bundle written by newInstance. Build instances through
 * newInstance so that onCreate finds those values.
 */
class BottomMoreActionPanel : LessonMoreActionDialog() {

    /**
     * Logger extras passed on to sub-panels and report calls. Entries such as "course_info" and
     * "lesson_type" are read with a String cast, so a value of any other type comes through as
     * null.
     */
    private var loggerExtra: HashMap<String, Any?>? = null
    /**
     * fullScreen and portrait are used together. Several rows appear only when both are true, and
     * the speed row appears only when they are not both true.
     */
    private var fullScreen = false
    private var portrait = false
    /**
     * Comes from the serialized course detail rather than its own argument, so it stays null when
     * the detail or any link in the course → courseInfo chain is missing.
     */
    private var courseId: Long? = null
    private var lessonId: Long? = null
    /**
     * Set from the arguments, defaulting to false. Unless it is true, addCutWhilePlayItem adds
     * nothing.
     */
    private var showCWEntrance: Boolean = false

    companion object {
        private const val EXTRA_COURSE_DETAIL = "extra_course_detail"
        private const val EXTRA_LESSON_ID = "extra_lesson_id"
        private const val EXTRA_FULL_SCREEN = "extra_full_screen"
        private const val EXTRA_LOGGER = "extra_logger"
        private const val EXTRA_PORTRAIT = "extra_portrait"
        private const val EXTRA_SHOW_CW_ENTRANCE = "extra_show_cw_entrance"

        /**
         * This tag is used by show when adding the sheet and by dismissAll when looking it up; the
         * two must stay the same for dismissAll to find the sheet.
         */
        const val MORE_ACTION_PANEL = "more_action_panel"

        /**
         * courseDetail and logger are stored with putSerializable. Every value placed in the
         * logger map must therefore be Serializable, or writing the bundle fails once the fragment
         * state is saved.
         */
        fun newInstance(logger: HashMap<String, Any?>?, courseDetail: CourseDetailInfoResponse?, lessonId: Long, fullScreen: Boolean, isPortrait: Boolean, showCWEntrance: Boolean): BottomMoreActionPanel {
            return BottomMoreActionPanel().apply {
                arguments = Bundle().also {
                    it.putSerializable(EXTRA_COURSE_DETAIL, courseDetail)
                    it.putLong(EXTRA_LESSON_ID, lessonId)
                    it.putBoolean(EXTRA_FULL_SCREEN, fullScreen)
                    it.putSerializable(EXTRA_LOGGER, logger)
                    it.putBoolean(EXTRA_PORTRAIT, isPortrait)
                    it.putBoolean(EXTRA_SHOW_CW_ENTRANCE, showCWEntrance)
                }
            }
        }

        /**
         * Closes each of four panels by fragment tag, but only if it is currently visible. A
         * fragment under one of these tags that is not a DialogFragment is skipped by the safe
         * cast. Dismissal allows state loss, so this may run after the activity has saved its
         * state.
         */
        fun dismissAll(activity: FragmentActivity) {
            activity.supportFragmentManager.findFragmentByTag(MORE_ACTION_PANEL)
                    ?.takeIf { it.isVisible }
                    ?.let { (it as? DialogFragment)?.dismissAllowingStateLoss() }

            activity.supportFragmentManager.findFragmentByTag("resolution")
                    ?.takeIf { it.isVisible }
                    ?.let { (it as? DialogFragment)?.dismissAllowingStateLoss() }

            activity.supportFragmentManager.findFragmentByTag("speed_panel")
                    ?.takeIf { it.isVisible }
                    ?.let { (it as? DialogFragment)?.dismissAllowingStateLoss() }

            // The download panel is closed only when it is a LessonDownloadPanelFragment in
            // full-screen mode. A non-full-screen download panel stays open.
            activity.supportFragmentManager.findFragmentByTag("lesson_download_panel")
                    ?.takeIf { it is LessonDownloadPanelFragment && it.isFullscreen() && it.isVisible }
                    ?.let { (it as? DialogFragment)?.dismissAllowingStateLoss() }
        }
    }

    /**
     * Sends MORE_ACTION_PANEL_HIDE when the hide animation starts, before the dialog is gone.
     * Nothing is sent if VideoContext.a(activity) returns null.
     */
    override fun onHideAnimationStart() {
        super.onHideAnimationStart()
        VideoContext.a(activity)?.a(c_2(PlayerEvent.MORE_ACTION_PANEL_HIDE))
    }

    /**
     * Must be called instead of a plain show so that the full-screen window flag is applied and
     * the sheet gets the MORE_ACTION_PANEL tag that dismissAll looks for.
     */
    fun show(activity: FragmentActivity) {
        // 全屏时沿用沉浸式的系统栏标志
        arguments?.getBoolean(EXTRA_FULL_SCREEN)?.takeIf { it }?.run {
            // Assigned before showAllowingStateLoss, so it is already set when the dialog is
            // shown; when the screen is not full-screen, windowFlag keeps its default.
            windowFlag = 5894
        }
        // The state-loss variant avoids an exception if this runs after the activity has saved its
        // state.
        showAllowingStateLoss(activity.supportFragmentManager, MORE_ACTION_PANEL)
    }

    /**
     * Fields must be filled from the arguments before buildItems runs, because every add method
     * reads fullScreen, portrait, courseId, loggerExtra or showCWEntrance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            courseId = getCourseDetail()?.course?.courseInfo?.courseId
            lessonId = it.getLong(EXTRA_LESSON_ID)
            fullScreen = it.getBoolean(EXTRA_FULL_SCREEN)
            // An unchecked cast. Any serializable HashMap is accepted whatever its value types,
            // and a missing or non-HashMap entry gives null.
            loggerExtra = it.getSerializable(EXTRA_LOGGER) as? HashMap<String, Any?>
            portrait = it.getBoolean(EXTRA_PORTRAIT)
            showCWEntrance = it.getBoolean(EXTRA_SHOW_CW_ENTRANCE, false)
        }
        // 添加至列表
        buildItems()

        // 设置倒计时自动刷新
        lifecycleScope.launch {
            // If countDownFlow() returns null, collection is skipped and the title reset below
            // runs straight away. Because collection runs in lifecycleScope, it stops when the
            // fragment is destroyed.
            TimedPauseController.countDownFlow()?.collect {
                // ItemType.TIMED_PAUSE.ordinal is the id given only to the timed-pause item, and
                // notifyItemChanged finds that row by its id; each tick passes the new text as the
                // payload.
                notifyItemChanged(ItemType.TIMED_PAUSE.ordinal, it)
            }
            // Runs only after the flow completes normally. If the scope is cancelled during
            // collect, the cancellation exception skips this reset.
            notifyItemChanged(ItemType.TIMED_PAUSE.ordinal, "定时关闭")
        }
    }

    /**
     * Rows are added in the order of these calls. Each add method checks its own conditions and
     * may return without adding anything.
     */
    private fun buildItems() {
        addSpeedChoose()
        addResolution()
        addPipItem()
        addCutWhilePlayItem()
        addFillScreenMode()
        addEyeProtectMode()
        addVideoMarkItem()
        addFeedBackItem()
        addEvaluateItem()
        addTimedPauseItem()
        addLoopItem()
    }

    /**
     * Gated by the player-more-action experiment, with true passed to isPlayerMoreActionEnabled.
     * Any timer option other than CLOSE counts as active: the row then shows the remaining-time
     * text and the b13 tint, and otherwise the timed_close string and the b48 tint.
     */
    private fun addTimedPauseItem() {
        if (!DataPlatformExperiments.isPlayerMoreActionEnabled(true)) return
        val enable = TimedPauseController.timeOffOption != TimedPauseController.TimeOffOption.CLOSE
        val color = ResourceUtils.getFragmentColor(this, if (enable) R.color.m_video_lesson_b13 else R.color.m_video_lesson_b48)
        val title = if (enable) {
            TimedPauseController.getRemainingText()
        } else getString(R.string.timed_close)

        val drawable = ResourceUtils.getFragmentDrawable(this, R.drawable.m_video_lesson_ic_online_time_off)
        drawable?.apply {
            setTintMode(PorterDuff.Mode.SRC_IN)
            setTint(color)
        }
        // viewType ties this row to the countdown updates sent from onCreate. The click opens
        // TimedPausePanel before closing this sheet, and the log takes screen status from the
        // activity's video context when one exists.
        addItem(
            title = title,
            iconDrawable = drawable,
            clickAction = {
                activity?.let { activity -> TimedPausePanel.showTimedPausePanel(activity, loggerExtra) }
                VideoPlayLogUtils.logScheduleCloseIconClick(courseId = courseId?.toString(), courseInfo = loggerExtra?.get("course_info") as? String, lessonId = lessonId?.toString(), lessonType = loggerExtra?.get("lesson_type") as? String, screenStatus = activity?.let { getVideoContext(it) }?.let { getScreenStatusDesc(it) })
                dismissAllowingStateLoss()
            },
            textColor = color,
            viewType = ItemType.TIMED_PAUSE.ordinal
        )
    }

    /**
     * Gated by the same experiment as the timed pause row. The loop state and videoContext are
     * captured once, when the row is built. Because a click also closes the sheet, that captured
     * state matches what the row showed.
     */
    private fun addLoopItem() {
        if (!DataPlatformExperiments.isPlayerMoreActionEnabled(true)) return
        // VideoContext.a is called only when the fragment has an activity, so videoContext is null
        // when it is detached. A null context makes loopEnabled false.
        val videoContext = if (activity != null) VideoContext.a(activity) else null
        val loopEnabled = videoContext?.w() == true
        val color = ResourceUtils.getFragmentColor(this, if (loopEnabled) R.color.m_video_lesson_b13 else R.color.m_video_lesson_b48)
        val drawable = ResourceUtils.getFragmentDrawable(this, R.drawable.ic_loop_normal)
        drawable?.apply {
            setTintMode(PorterDuff.Mode.SRC_IN)
            setTint(color)
        }

        // The click passes !loopEnabled to videoContext.d. The log then calls w() again after d
        // has run instead of reusing loopEnabled, and reports "off" when there is no context.
        addItem(
            title = "循环播放",
            iconDrawable = drawable,
            clickAction = {
                if (activity != null && videoContext != null) videoContext.d(!loopEnabled)
                VideoPlayLogUtils.logRepeatPlayClick(actionType = if (videoContext != null && videoContext.w()) "on" else "off", params = loggerExtra?.toJson() ?: JSONObject())
                dismissAllowingStateLoss()
            },
            textColor = color
        )
    }

    private fun addOfflineDownLoad() {
        if (!fullScreen || !portrait) return

        val videoDownloadService = ServiceManager.getService(IVideoLessonService::class.java)
        val downloadEnable = videoDownloadService?.isVideoDownloadEntranceEnable()
        if (downloadEnable != true) return
        addItem(
            title = getString(R.string.cache),
            iconDrawable = ResourceUtils.getFragmentDrawable(this, R.drawable.m_video_lesson_video_more_action_sheet_item_icon_download),
            clickAction = {
                activity?.let { activity ->
                    if (activity !is VideoLessonHost) return@addItem
                    if (activity !is LessonDownloadDataSource) return@addItem
                    val courseDetail = activity.courseDetail2 ?: return@addItem
                    val courseId = courseDetail.course?.courseInfo?.courseId ?: return@addItem
                    LessonDownloadPanelFragment
                        .newInstance(
                            courseId = courseId,
                            pageType = LessonDownloadPanelFragment.PageType.COURSE_PLAY_PAGE,
                            innerEnterFrom = "setting",
                            outerEnterFrom = "video_play_page"
                        )
                        .setDataSource(activity)
                        .show(activity, fullScreen)
                }
                dismissAllowingStateLoss()
                val finalCourseId = courseId
                val finalLessonId = lessonId
                if (finalCourseId != null && finalLessonId != null) {
                    DownloadTracker.instance.reportDownloadEnterClick(finalCourseId, finalLessonId)
                }
            }
        )
    }

    /**
     * The speed row is added unless fullScreen and portrait are both true. For example, fullScreen
     * = true with portrait = false still adds it.
     */
    private fun addSpeedChoose() {
        if (!fullScreen || !portrait) {
            // Null playback params count as speed 1.0f, which shows the default title and the b48
            // tint.
            val playBackParams = VideoContext.a(activity).playbackParams
            val speed = playBackParams?.speed ?: 1.0f
            val option = speed == 1.0f
            // For a non-default speed, the title comes from speed × 100 as an Int. For example,
            // 1.5f gives 150, which is passed to formatLevel. An exact 1.0f uses the play_speed
            // string instead.
            val title = if (!option) "${speed.times(100).toInt().formatLevel()}" else getString(R.string.play_speed)
            val color = ResourceUtils.getFragmentColor(this, if (!option) R.color.m_video_lesson_b13 else R.color.m_video_lesson_b48)
            val drawable = ResourceUtils.getFragmentDrawable(this, R.drawable.m_video_lesson_ic_online_speed_enable)
            drawable?.apply {
                setTintMode(PorterDuff.Mode.SRC_IN)
                setTint(color)
            }
            addItem(
                    title = title,
                    iconDrawable = drawable,
                    clickAction = {
                        activity?.let { activity ->
                            SpeedPanel.showSpeedPanel(activity, loggerExtra)
                            // Reports the speed captured when the row was built, not the speed
                            // picked later in SpeedPanel.
                            VideoLogger.reportVideoSpeedClick(loggerExtra,
                                    false, false, speed)
                        }
                        dismissAllowingStateLoss()
                    },
                    textColor = color,
                    isSelected = !option
            )
        }
    }

    /**
     * Always added. The click opens ResolutionPanel and then reports the current resolution before
     * closing this sheet.
     */
    private fun addResolution() {
        val drawable = ResourceUtils.getFragmentDrawable(this, R.drawable.m_video_lesson_more_ic_definition)
        addItem(
            title = getString(R.string.play_resolution),
            iconDrawable = drawable,
            clickAction = {
                activity?.let { fragmentActivity ->
                    ResolutionPanel.showResolutionPanel(fragmentActivity, loggerExtra)
                    // The value from mediaView.r() is converted by
                    // ResolutionSelector.getResolutionNumber. A null context or mediaView passes
                    // null to that converter.
                    val context = VideoContext.a(activity)
                    val resolution = context?.mediaView?.r()
                    VideoLogger.reportVideoResolutionClick(
                            loggerExtra,
                            false,
                            ResolutionSelector.getResolutionNumber(resolution)
                    )
                }
                dismissAllowingStateLoss()
            }
        )
    }

    /**
     * Shown only in full-screen portrait. ignoreOther is read once here; the click stores its
     * inverse under "key_video_mark_ignore_other" in the "local_settings" repository.
     */
    private fun addVideoMarkItem() {
        if (fullScreen && portrait) {
            val ignoreOther = CoursePlayUtils.isVideoMarkIgnoreOther()
            val drawable = if (ignoreOther) R.drawable.m_video_lesson_ic_mark_control_selected else R.drawable.m_video_lesson_ic_mark_control_normal
            val title = if (ignoreOther) getString(R.string.m_video_lesson_video_control_enable) else getString(R.string.video_mark_ignore_other)
            // The click order matters. It first shows a tip when turning the option on (true →
            // false shows nothing), then saves the flag, then refreshes marks on a
            // VideoLessonActivity host so the layer reads the new value.
            addItem(
                title = title,
                iconDrawable = ResourceUtils.getFragmentDrawable(this, drawable),
                clickAction = {
                    if (!ignoreOther) {
                        // The tip text depends on isMarkContentSupported.
                        ToastUtils.showToastResourceDefault(activity, if (isMarkContentSupported()) R.string.m_video_lesson_mark_tip_only_rec else R.string.m_video_lesson_mark_tip_only_rec_old)
                    }
                    SettingsFacade.getInstance().setValue("key_video_mark_ignore_other", !ignoreOther, "local_settings")
                    (activity as? VideoLessonActivity)?.obtainMarkLayer()?.refreshMarks()
                    dismissAllowingStateLoss()
                    VideoLogger.reportMarkAskControlClick(loggerExtra, !ignoreOther)
                },
                isSelected = !ignoreOther
            )
        }
    }

    /**
     * Needs all three: the current cell counts as a bought lesson, the screen is full-screen, and
     * it is portrait. isBoughtLesson is read on a possibly null cell.
     */
    private fun addPipItem() {
        val context = VideoContext.a(activity)
        val cell = context?.q()
        val isBoughtLesson = cell.isBoughtLesson
        // The click asks for overlay permission. The sheet is dismissed only in onAllow, so if
        // permission is not granted the sheet stays open.
        if (isBoughtLesson && fullScreen && portrait) {
            addItem(
                    title = getString(R.string.overlay_window),
                    iconDrawable = ResourceUtils.getFragmentDrawable(this, R.drawable.m_video_lesson_ic_pip),
                    clickAction = {
                        activity?.let { activity ->
                            OverlayPermissionHelper.requestOverlayPermission(
                                    activity = activity,
                                    onAllow = {
                                dismiss()
                            }
                            )
                        }
                    }
            )
        }
    }

    /**
     * Added only if showCWEntrance is true and the cell's playAuthType equals
     * PlayAuthType.Buyed.value; either check failing returns before the entrance is logged.
     */
    private fun addCutWhilePlayItem() {
        if (!showCWEntrance) return
        val context = VideoContext.a(activity)
        val cell = context.q()
        val playAuth = cell.playAuthType
        if (playAuth != PlayAuthType.Buyed.value) return
        // Reads the dot flag from the "keva_repo_panel_item" repository, defaulting to true. A
        // true value attaches the dot drawable to the row.
        val show = getValue(
            "keva_show_cut_while_play_dot",
            true,
            "keva_repo_panel_item"
        )
        // The entrance-shown event is sent when the row is built, not when it is clicked. It uses
        // courseId, or 0L when that is null, and nothing is sent if no CourseLessonLogger is found
        // for the activity.
        CourseLessonLogger.fromContext(requireActivity())?.also {
            CourseLessonLogger.sendEntranceShowOnce(
                courseId ?: 0L,
                it.introShown,
                it.currentExtra
            )
        }
        addItem(
            getString(R.string.watch_and_edit),
            ResourceUtils.getFragmentDrawable(
                this,
                R.drawable.m_video_lesson_ic_entrance_cut_while_play
            ),
            {
                // Dismisses only through onAllow of checkOverlayPermission, so the sheet stays up
                // when permission is not granted.
                activity?.let { fragmentActivity ->
                    checkOverlayPermission(fragmentActivity, onAllow = {
                        dismissAllowingStateLoss()
                    })
                }
            },
            dotDrawable = if (show) ResourceUtils.getFragmentDrawable(
                this,
                R.drawable.m_video_lesson_background_play_dot
            ) else null
        )
    }

    /**
     * Requires gestures to be enabled and a full-screen portrait view.
     */
    private fun addFillScreenMode() {
        if (!GestureUtils.isGestureEnabled()) return
        if (fullScreen && portrait) {
            // screenLayer is captured here and reused by the click. The VideoGestureLayer taken
            // from it supplies isFullScreenLocked, and a missing layer counts as not selected.
            val screenLayer = VideoContext.a(activity).r()
            val gestureLayer = screenLayer?.a(VideoGestureLayer::class.java)
            val fullSelected = gestureLayer?.isFullScreenLocked == true
            val color = ResourceUtils.getFragmentColor(this, if (fullSelected) R.color.m_video_lesson_b13 else R.color.m_video_lesson_b48)
            val drawable = ResourceUtils.getFragmentDrawable(this, R.drawable.m_video_lesson_ic_online_fullscreen_enable)
            drawable?.apply {
                setTintMode(PorterDuff.Mode.SRC_IN)
                setTint(color)
            }
            // The click sends FILL_SCREEN_MODE_CHANGE carrying the inverse of the state shown. For
            // example, an unselected row sends true. The report is skipped if the fragment has no
            // activity.
            addItem(
                    title = getString(R.string.video_fill_screen_mode),
                    iconDrawable = drawable,
                    clickAction = {
                        screenLayer?.a(c_2(PlayerEvent.FILL_SCREEN_MODE_CHANGE, !fullSelected))
                        activity?.let { VideoLogger.reportFullScreenClick(loggerExtra, !fullSelected) }
                        dismissAllowingStateLoss()
                    },
                    textColor = color,
                    isSelected = fullSelected
            )
        }
    }

    /**
     * eyeEnable drives only isSelected. The click reads the activation state again and passes its
     * inverse to checkEyeProtectionMode, together with true.
     */
    private fun addEyeProtectMode() {
        val eyeEnable = EyeProtectionManager.isEyeProtectionActivated()
        val color = if (EyeProtectionManager.isEyeProtectionActivated()) ResourceUtils.getFragmentColor(this, R.color.m_video_lesson_b13) else ResourceUtils.getFragmentColor(this, R.color.m_video_lesson_b48)
        val drawable = ResourceUtils.getFragmentDrawable(this, R.drawable.m_video_lesson_ic_online_protect_eyes)
        drawable?.apply {
            setTintMode(PorterDuff.Mode.SRC_IN)
            setTint(color)
        }
        addItem(
                title = getString(R.string.eyes_protect),
                iconDrawable = drawable,
                clickAction = {
                    EyeProtectionManager.checkEyeProtectionMode(!EyeProtectionManager.isEyeProtectionActivated(), true)
                    dismissAllowingStateLoss()
                },
                textColor = color,
                isSelected = eyeEnable
        )
    }

    /**
     * Routes to the "feedback" schema with from_type = lesson_detail_page and closes the sheet.
     */
    private fun addFeedBackItem() {
        addItem(
                title = getString(R.string.feedback),
                iconDrawable = ResourceUtils.getFragmentDrawable(this, R.drawable.m_video_lesson_ic_online_feedback),
                clickAction = {
                    val params = mapOf("from_type" to "lesson_detail_page")
                    RouterUtils.openSchema(requireContext(), "feedback", params)
                    dismissAllowingStateLoss()
                }
        )
    }

    /**
     * The click checks, in order: a saved rating success flag, then the course's rating status,
     * and only then opens the rating page.
     */
    private fun addEvaluateItem() {
        val title = getString(R.string.evaluate)
        addItem(
                title = title,
                iconDrawable = ResourceUtils.getFragmentDrawable(this, R.drawable.m_video_lesson_ic_online_evaluate),
                clickAction = {
                    val courseDetail = getCourseDetail()
                    val courseInfo = courseDetail?.course?.courseInfo

                    val rated = SettingsFacade.getInstance().getSettingOrDefault("rating_success${courseInfo?.courseId}", false)
                    if (rated) {
                        // The flag key embeds the course id through a string template. For
                        // example, courseId 42 gives "rating_success42", and a null courseInfo
                        // gives "rating_successnull".
                        ToastUtils.showToastResourceDefault(context, R.string.m_video_lesson_video_more_has_market)
                        return@addItem
                    }
                    if (!CoursePlayUtils.isStatusOne(courseDetail?.ratingStatus)) {
                        // Reached when CoursePlayUtils.isStatusOne rejects ratingStatus. The
                        // server-provided ratingReason is shown only if it is non-empty; otherwise
                        // the click does nothing visible.
                        val toast = courseDetail?.ratingReason
                        if (!toast.isNullOrEmpty()) {
                            ToastUtils.showToast(context, toast)
                        }
                        // Returns from the click lambda only, before any page is opened.
                        return@addItem
                    }

                    val params = mapOf(
                        "enter_from" to "course_play_detail_page",
                        "is_bought" to if (isPurchasedActive(courseDetail)) "1" else "0",
                        "cell_type" to CellType.VideoCourse.value.toString()
                    )
                    val teacherInfo = courseInfo?.mainTeacher

                    val param = mapOf(
                        "course_id" to courseInfo?.courseIdStr,
                        "goods_id" to courseDetail?.goods?.goodsIdStr,
                        "course_title" to courseInfo?.title,
                        "subjects" to GsonHolder.gson.toJson(courseInfo?.subjects),
                        "teacher_id" to teacherInfo?.uid?.toString(),
                        "is_bought" to if (isPurchasedActive(courseDetail)) "1" else "0",
                        "log_extra" to params
                    )
                    context?.run {
                        // param nests the params map under "log_extra" and JSON-encodes subjects
                        // with Gson. is_bought is "1" or "0" from isPurchasedActive in both maps.
                        RouterUtils.openSchema(this, "rating_publish", param)
                    }
                }
        )
    }

    /**
     * Deserializes from the arguments on each call. It returns null when there are no arguments or
     * when the stored value is not a CourseDetailInfoResponse.
     */
    private fun getCourseDetail(): CourseDetailInfoResponse? {
        return arguments?.getSerializable(EXTRA_COURSE_DETAIL) as? CourseDetailInfoResponse
    }

    /**
     * TIMED_PAUSE is the only constant, so its ordinal is 0. Adding constants before it would
     * change the id used by the countdown updates.
     */
    enum class ItemType {
        TIMED_PAUSE
    }
}

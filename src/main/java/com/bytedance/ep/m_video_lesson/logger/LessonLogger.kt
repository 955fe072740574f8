/*
 * LessonLogger keeps one shared map of analytics parameters for the video lesson page and sends
 * events through LogEvent.EventBuilder. updateLessonExtra rebuilds that map from the course detail
 * and the current lesson, and putParam changes single keys. Most log methods copy the map into an
 * event and then add their own fields. A private PlaybackTimer takes the load timing:
 * startPlayback, then onPlaybackPaused and onPlaybackResumed, then logVideoLoadStatus, which
 * reports once for each startPlayback. The companion gets the logger from a Context that
 * implements LoggerHostProvider.
 */
package com.bytedance.ep.m_video_lesson.logger

import android.content.Context
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.log.LessonCategoryLogUtils
import com.bytedance.ep.log.LessonLogUtils
import com.bytedance.ep.m_video_lesson.utils.helper.isPurchasedActive
import com.bytedance.ep.m_video_lesson.utils.helper.isLessonDownloaded
import com.bytedance.ep.m_video_lesson.video.TimedPauseController
import com.bytedance.ep.m_video_lesson.video.layer.feedback.VideoFeedbackItem
import com.bytedance.ep.rpc_idl.assist.LessonInfoUtils
import com.bytedance.ep.rpc_idl.assist.SkuInfoUtils
import com.bytedance.ep.rpc_idl.assist.getDefaultSku
import com.bytedance.ep.rpc_idl.assist.getMaxLessonNum
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.ButtonStatus
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.uikit.base.toJson
import com.bytedance.ep.utils.LogHelper
import com.bytedance.ep.utils.NumberUtils
import com.bytedance.ep.utils.booleanToString
import com.bytedance.ep.utils.copyMap
import kotlin.math.ceil

class LessonLogger {

    /**
     * Each addAll(params) reads this map when its event is built, so a value set by putParam or
     * updateLessonExtra goes into every later event until clearParams runs. At first the map holds
     * only event_page.
     */
    val params = HashMap<String, Any?>()
    /**
     * startPlayback replaces this with a new timer, so pause and resume records from an earlier
     * playback never carry over.
     */
    private var pauseTimer = PlaybackTimer()

    /**
     * Stores wall-clock timestamps in milliseconds. The duration is end minus start, less the gaps
     * between paired pause and resume moments.
     */
    private class PlaybackTimer {

        private var startTime: Long = 0

        private var endTime: Long = 0

        // Paired by index with resumeMoments: the i-th resume closes the i-th pause.
        private var pauseMoments = arrayListOf<Long>()

        private var resumeMoments = arrayListOf<Long>()

        // Only logVideoLoadStatus sets this to true, after it reports. From then on stop and
        // recordResume do nothing, and LessonLogger stops calling recordPause, so the timer stays
        // frozen until it is replaced.
        var isPaused = false

        fun start() {
            startTime = System.currentTimeMillis()
        }

        // logVideoLoadStatus calls this before it sets isPaused, so endTime is taken at the moment
        // of that first report.
        fun stop() {
            if (!isPaused) {
                endTime = System.currentTimeMillis()
            }
        }

        // There is no guard here. Two pauses in a row leave pauseMoments two ahead, and the counts
        // cannot match again after that.
        fun recordPause() {
            pauseMoments.add(System.currentTimeMillis())
        }

        fun recordResume() {
            // A resume is recorded only while a pause is still open (more pauses than resumes). A
            // resume with no pause before it, or a second resume, is ignored.
            if (!isPaused && pauseMoments.size - resumeMoments.size > 0) {
                resumeMoments.add(System.currentTimeMillis())
            }
        }

        // Elapsed time between start and stop, without the paused intervals
        fun getPlayDuration(): Long {
            var pauseDuration: Long = 0
            // Pause gaps are subtracted only when every pause has its resume. If playback is still
            // paused at stop, nothing is subtracted. Example: start 1000, pause 3000, resume 4500,
            // stop 6000 gives 6000 - 1000 - 1500 = 3500.
            if (pauseMoments.size == resumeMoments.size) {
                val pauseCount = pauseMoments.size
                if (pauseCount > 0) {
                    for (i in 0 until pauseCount) {
                        pauseDuration += resumeMoments[i] - pauseMoments[i]
                    }
                }
            }
            return endTime - startTime - pauseDuration
        }
    }

    init {
        // clearParams removes this value, and updateLessonExtra writes the same value back through
        // its extra map.
        params["event_page"] = "course_play_detail_page"
    }

    fun putParam(key: String, value: Any?) {
        // The key is added or overwritten, and a null value is stored as a null entry rather than
        // removing the key.
        params[key] = value
        LogHelper.AppLogger.debug(
            TAG,
            "更新业务埋点 key $key value $value 当前业务埋点 $params"
        )
    }

    /**
     * Rebuilds the params map in this order: clear, then the caller's extraParams, then the
     * computed extra. Computed keys therefore replace the same keys from extraParams. Values set
     * earlier with putParam are lost unless they are passed in again.
     */
    fun updateLessonExtra(
        courseId: Long?,
        defaultLesson: LessonInfo?,
        lesson: LessonInfo?,
        isPlayingOnline: Boolean,
        courseDetail: CourseDetailInfoResponse?,
        enterFromPosition: String?,
        extraParams: Map<String, Any?>?
    ) {
        clearParams()
        extraParams?.let { params.putAll(it) }
        // The default SKU's price, in cents, is 0 when the course, goods or SKU is missing. It is
        // formatted with NumberUtils.formatCents below, while couponPrice is stored as
        // SkuInfoUtils.getDisplayPrice returns it.
        val price = courseDetail?.goods?.let { it.getDefaultSku() }?.price ?: 0
        val couponPrice =
            courseDetail?.goods?.let { it.getDefaultSku() }?.let { SkuInfoUtils.getDisplayPrice(it) }
                ?: 0
        // The value types are mixed: is_bought is the string "1" or "0", while is_available and
        // with_knowledge_cut are the Int 1 or 0. The ids are strings, or null when missing.
        // teacher_name is read from goods.courseInfo, but teacher_id is read from
        // course.courseInfo.
        val extra = hashMapOf<String, Any?>(
            "course_id" to courseId?.toString(),
            "lesson_id" to lesson?.lessonIdStr,
            "goods_id" to courseDetail?.goodsId?.toString(),
            "is_bought" to if (isPurchasedActive(courseDetail)) {
                "1"
            } else {
                "0"
            },
            "cell_type" to CellType.VideoCourse.value.toString(),
            "course_type" to "video",
            "course_info" to "video",
            "video_type" to if (isPlayingOnline) {
                "online"
            } else {
                "download"
            },
            "event_page" to "course_play_detail_page",
            "teacher_name" to (courseDetail?.goods?.courseInfo?.mainTeacher?.name ?: ""),
            "video_id" to (lesson?.video?.uri ?: ""),
            "teacher_id" to courseDetail?.course?.courseInfo?.mainTeacher?.uid?.toString(),
            "price" to NumberUtils.formatCents(price),
            "coupon_price" to couponPrice,
            "is_available" to if (isCourseAvailable(courseDetail)) 1 else 0,
            "with_knowledge_cut" to if (lesson?.hasVideoSlice == true) 1 else 0,
            "course_name" to (courseDetail?.course?.courseInfo?.title ?: ""),
            "lesson_type" to "video"
        )
        // A null lesson gives 0 here, the same as a lesson that is not downloaded.
        extra["lesson_is_download"] = if (lesson?.let {
                isLessonDownloaded(it)
            } == true) 1 else 0
        // This is stored even when null, so it replaces any enter_from_position that came in
        // through extraParams.
        extra["enter_from_position"] = enterFromPosition
        params.putAll(extra)
        LogHelper.AppLogger.debug(
            TAG,
            "更新业务埋点 extra $extra  当前业务埋点 $params"
        )
    }

    /**
     * Returns true unless the default SKU's buttonStatus equals Campaign. A missing course, goods,
     * SKU or purchaseInfo leaves buttonStatus null, which counts as available.
     */
    private fun isCourseAvailable(courseDetail: CourseDetailInfoResponse?): Boolean {
        val buttonStatus =
            courseDetail?.goods?.let { it.getDefaultSku() }?.purchaseInfo?.buttonStatus
        return buttonStatus != ButtonStatus.Campaign.value
    }

    fun logCastScreenClick(isFullScreen: Boolean, isSuccess: Boolean) {
        // The cast-screen events send the shared params plus "1" or "0" flags. They call flush
        // without the log() step that many other events here use.
        LogEvent.EventBuilder
            .obtain("video_course_cast_screen_click")
            .addAll(params)
            .addString("result", if (isSuccess) "success" else "fail")
            .addString("full_screen", if (isFullScreen) "1" else "0")
            .flush()
    }

    fun logScreenCastState(isFullScreen: Boolean, isPlaying: Boolean) {
        LogEvent.EventBuilder
            .obtain("video_course_cast_screen_state")
            .addAll(params)
            .addString("status", if (isPlaying) "playing" else "stopped")
            .addString("full_screen", if (isFullScreen) "1" else "0")
            .flush()
    }

    fun logCastScreenHelpShow(isFullScreen: Boolean) {
        LogEvent.EventBuilder
            .obtain("video_course_cast_screen_help_show")
            .addAll(params)
            .addString("full_screen", if (isFullScreen) "1" else "0")
            .flush()
    }

    /**
     * extra may be null and is passed to addAll unchanged, after screen_status and course_id.
     */
    fun logAttendanceWidgetShow(status: String, courseId: String, extra: Map<String, Any?>?) {
        LogEvent.EventBuilder
            .obtain("attendance_widget_show")
            .addAll(params)
            .addString("screen_status", status)
            .addString("course_id", courseId)
            .addAll(extra)
            .log()
            .flush()
    }

    fun logAttendanceWidgetClick(status: String, progress: Int) {
        LogEvent.EventBuilder
            .obtain("attendance_widget_click")
            .addAll(params)
            .addString("screen_status", status)
            .addInt("current_progress", progress)
            .log()
            .flush()
    }

    fun logAttendanceWidgetPopup(progress: Int, actionType: String) {
        LogEvent.EventBuilder
            .obtain("attendance_widget_popup")
            .addAll(params)
            .addString("action_type", actionType)
            .addInt("current_progress", progress)
            .log()
            .flush()
    }

    fun logAttendanceRecallPopup(progress: Int, actionType: String, status: String) {
        LogEvent.EventBuilder
            .obtain("attendance_recall_popup")
            .addAll(params)
            .addString("action_type", actionType)
            .addInt("current_progress", progress)
            .addString("screen_status", status)
            .log()
            .flush()
    }

    fun logCatalogClick(
        position: String?,
        eventPage: String?,
        before: LessonInfo?,
        after: LessonInfo?
    ) {
        // The caller's eventPage and position are added after params.
        val builder = LogEvent.EventBuilder
            .obtain("catalog_list_click")
            .addAll(params)
            .addString("event_page", eventPage)
            .addString("position", position)
        // Each before and after block runs only for a non-null lesson, so a missing lesson leaves
        // its keys out of the event. logLessonListClick writes empty strings and 0 instead.
        before?.let {
            builder.addString("before_lesson_id", it.lessonIdStr ?: "")
            builder.addInt("before_lesson_rank", it.lessonNumber)
            // The play progress is multiplied by 100 and rounded up. For example, 0.423 becomes
            // 42.3 and then 43, and any nonzero progress under 1% reports 1.
            builder.addString(
                "before_play_percent",
                ceil(LessonInfoUtils.getPlayProgress(it) * 100).toInt().toString()
            )
            builder.addInt("before_lesson_is_download", if (isLessonDownloaded(it)) 1 else 0)
        }
        after?.let {
            builder.addString("after_lesson_id", it.lessonIdStr ?: "")
            builder.addInt("after_lesson_rank", it.lessonNumber)
            builder.addString(
                "after_play_percent",
                ceil(LessonInfoUtils.getPlayProgress(it) * 100).toInt().toString()
            )
            builder.addInt("after_lesson_is_download", if (isLessonDownloaded(it)) 1 else 0)
        }
        builder.log().flush()
    }

    fun logLessonListClick(before: LessonInfo?, after: LessonInfo?) {
        // Each side falls back to "" for the id, 0 for the rank, "0" for the percent and 0 for the
        // download flag when its lesson is null.
        val builder = LogEvent.EventBuilder
            .obtain("lesson_list_click")
            .addAll(params)
            .addString("before_lesson_id", before?.lessonIdStr ?: "")
            .addInt("before_lesson_rank", before?.lessonNumber ?: 0)
            .addString("after_lesson_id", after?.lessonIdStr ?: "")
            .addInt("after_lesson_rank", after?.lessonNumber ?: 0)
            .addString("before_play_percent", ceil((before?.let { LessonInfoUtils.getPlayProgress(it) }?: 0.0) * 100).toInt().toString())
            .addInt("before_lesson_is_download", if (before?.let { isLessonDownloaded(it) } == true) 1 else 0)
            .addString("after_play_percent", ceil((after?.let { LessonInfoUtils.getPlayProgress(it) }?: 0.0) * 100).toInt().toString())
            .addInt("after_lesson_is_download", if (after?.let { isLessonDownloaded(it) } == true) 1 else 0)
            .log()
            .flush()
    }

    fun logLessonCardShow(lesson: LessonInfo?) {
        val courseId = lesson?.courseIdStr ?: ""
        val isDownload = lesson?.let { isLessonDownloaded(it) } ?: false
        val playProgress = (lesson?.let { LessonInfoUtils.getPlayProgress(it) } ?: 0.0) * 100
        // This holds the rounded-up play percent, not a lesson number. It is passed as the fourth
        // argument to LessonLogUtils.logLessonCardShow.
        val lessonNumber = ceil(playProgress).toInt().toString()
        val lessonId = lesson?.lessonIdStr ?: ""

        LessonLogUtils.logLessonCardShow(
            courseId,
            lessonId,
            if (isDownload) 1L else 0L,
            lessonNumber
        )
    }

    fun logKnowledgeCutListEnter(extra: Map<String, Any?>) {
        // The caller's extra map is added after the shared params.
        LogEvent.EventBuilder
            .obtain("knowledge_cut_list_enter")
            .addAll(params)
            .addAll(extra)
            .log()
            .flush()
    }

    fun logTeacherProfileClick(isContainTry: Boolean) {
        LogEvent.EventBuilder
            .obtain("teacher_profile_click")
            .addAll(params)
            .addString("is_contain_try", if (isContainTry) "1" else "0")
            .flush()
    }

    fun logBottomTabClick(position: String, isRedPoint: Boolean, contentAmount: Long? = null) {
        // is_red_point goes in before params, and content_amount is added only when the caller
        // passes one.
        val builder = LogEvent.EventBuilder
            .obtain("bottom_tab_click")
            .addString("is_red_point", isRedPoint.booleanToString())
            .addAll(params)
            .addString("position", position)
        contentAmount?.let {
            builder.addLong("content_amount", it)
        }
        builder.flush()
    }

    fun logSubmitAdvice(isWord: Boolean, questions: List<VideoFeedbackItem>) {
        // Joins the item names with "、" between them and none after the last one. Names A, B and C
        // give "A、B、C", and an empty list gives "". The result is sent as question_id.
        val questionsText = questions
            .mapIndexed { index, feedbackQuestion ->
                "${feedbackQuestion.name}" + if (index == questions.size - 1) "" else "、"
            }
            .fold(StringBuilder()) { str, item -> str.append(item) }
            .toString()
        val word = if (isWord) "1" else "0"
        LogEvent.EventBuilder
            .obtain("submit_advice_click")
            .addAll(params)
            .addString("is_word", word)
            .addString("question_id", questionsText)
            .flush()
    }

    fun logCellEvent(isShow: Boolean, extra: Map<String, Any?>) {
        // From the shared map only enter_from is taken, as a string, or null when it is absent.
        LogEvent.EventBuilder
            .obtain(if (isShow) "cell_show" else "cell_click")
            .addString("enter_from", params["enter_from"]?.toString())
            .addAll(extra)
            .log()
            .flush()
    }

    /**
     * Reports once for each startPlayback. The first call stops the timer and sets isPaused, and
     * later calls return here until startPlayback creates a new timer.
     */
    fun logVideoLoadStatus(status: String) {
        val paused = pauseTimer.isPaused
        if (paused) {
            return
        }
        pauseTimer.stop()
        pauseTimer.isPaused = true
        val extra = hashMapOf<String, Any?>()
        // These keys fall back to "" when missing, but is_bought is left out entirely when it is
        // absent.
        extra["event_page"] = params["event_page"] ?: ""
        extra["enter_from"] = params["enter_from"] ?: ""
        extra["course_id"] = params["course_id"] ?: ""
        extra["lesson_id"] = params["lesson_id"] ?: ""
        val isBought = params["is_bought"]
        if (isBought != null) {
            extra["is_bought"] = isBought
        }
        // qos_time is the timer's duration in milliseconds, with completed pause gaps taken out.
        LogEvent.EventBuilder
            .obtain("qos_video_load_status")
            .addAll(extra)
            .addString("course_type", "video")
            .addString("status", status)
            .addString("qos_time", pauseTimer.getPlayDuration().toString())
            .log()
            .flush()
    }

    fun logKnowledgeCutEntranceShow() {
        LogEvent.EventBuilder
            .obtain("knowledge_cut_entrance_show")
            .addAll(params)
            .log()
            .flush()
    }

    /** A tap on the full screen toolbar ([position]: portrait_full or landscape_full). */
    fun onHalfFullClick(progress: Int, type: String, position: String) {
        LogEvent.EventBuilder
            .obtain("half_full_click")
            .addAll(params)
            .addString("progress", progress.toString())
            .addString("type", type)
            .addString("position", position)
            .log()
            .flush()
    }

    /** A tap on the full screen toolbar's punch card ball ([position]: landscape_full). */
    fun sendLandscapeClick(position: String, progress: Int) = onHalfFullClick(progress, "punch_card", position)

    fun logKnowledgeCutEntranceClick() {
        LogEvent.EventBuilder
            .obtain("knowledge_cut_entrance_click")
            .addAll(params)
            .log()
            .flush()
    }

    fun logCommonQuestionClick() {
        LogEvent.EventBuilder
            .obtain("common_question_click")
            .addAll(params)
            .flush()
    }

    fun logAdviceClick() {
        LogEvent.EventBuilder
            .obtain("advice_click")
            .addAll(params)
            .flush()
    }

    fun logCaptureCount(count: Int) {
        LogEvent.EventBuilder
            .obtain("screen_capture_preview_show")
            .addAll(params)
            .addInt("capture_count", count)
            .flush()
    }

    fun markBtnClick() {
        LogEvent.EventBuilder
            .obtain("screen_capture_click")
            .addAll(params)
            .flush()
    }

    fun logQuickWatchClick() {
        LogEvent.EventBuilder
            .obtain("quick_watch_click")
            .addAll(params)
            .log()
            .flush()
    }

    fun logCoursePlayCardClose(extra: Map<String, Any?>) {
        LogEvent.EventBuilder
            .obtain("course_play_card_close")
            .addAll(extra)
            .log()
            .flush()
    }

    fun logRecommendCard(isShow: Boolean, extra: Map<String, Any?>) {
        LogEvent.EventBuilder
            .obtain(if (isShow) "course_play_card_show" else "course_play_card_click")
            .addAll(extra)
            .log()
            .flush()
    }

    fun logEnterOutlineList() {
        LogEvent.EventBuilder
            .obtain("enter_outline_list")
            .addAll(params)
            .log()
            .flush()
    }

    fun logCatalogClickParams() {
        LessonCategoryLogUtils.logCatalogClick(params = org.json.JSONObject(params))
    }

    fun logScreenshotClick() {
        LogEvent.EventBuilder
            .obtain("screenshot_click")
            .addAll(params)
            .addString("event_page", "course_play")
            .log()
            .flush()
    }

    fun logVideoCourseExitClick() {
        LogEvent.EventBuilder
            .obtain("video_course_exit_click")
            .addAll(params)
            .log()
            .flush()
    }

    fun logLessonLoadMore(direction: String?) {
        LogEvent.EventBuilder
            .obtain("lesson_loadmore")
            .addString("load_direction", direction)
            .addAll(params)
            .log()
            .flush()
    }

    fun logFloatLayerShow(isPlayPage: Boolean) {
        // The caller's event_page value is added after params.
        LogEvent.EventBuilder
            .obtain("video_course_float_layer_show")
            .addAll(params)
            .addString(
                "event_page",
                if (isPlayPage) {
                    "course_play"
                } else {
                    "course_play_detail_page"
                }
            )
            .log()
            .flush()
    }

    /**
     * A non-null extra is used in place of params, not in addition to them.
     */
    fun logPageShow(courseDetail: CourseDetailInfoResponse?, extra: Map<String, Any?>?) {
        val firstTrialLesson = courseDetail?.course?.courseInfo?.firstTrialLesson
        // has_homework is "1" when the paper totalCount is above 0, and has_material is "1" when
        // materialSchema is non-empty. total_lesson_cnt comes from getMaxLessonNum, while
        // update_lesson_cnt comes from lessonNum.
        LogEvent.EventBuilder
            .obtain("page_show")
            .addAll(extra ?: params)
            .addString("is_bought", if (isPurchasedActive(courseDetail)) "1" else "0")
            .addString("event_page", "course_play_detail_page")
            .addString("is_contain_try", if (null != firstTrialLesson) "1" else "0")
            .addString("has_homework", if ((courseDetail?.course?.courseInfo?.studentPaperInfo?.totalCount?.toLong() ?: 0) > 0) "1" else "0")
            .addInt("total_lesson_cnt", courseDetail?.course?.courseInfo?.let { it.getMaxLessonNum() } ?: 0)
            .addString("has_material",(if ((courseDetail?.course?.courseInfo?.materialSchema?.length ?: 0) > 0) "1" else "0"))
            .addLong("update_lesson_cnt", courseDetail?.course?.courseInfo?.lessonNum?.toLong() ?: 0)
            .addString("course_id", courseDetail?.course?.courseInfo?.courseId?.toString())
            .addString("goods_id", courseDetail?.goodsId?.toString())
            .addString("teacher_id", courseDetail?.course?.courseInfo?.mainTeacher?.uid?.toString())
            .addString("course_info", "video")
            .log()
            .flush()
    }

    fun logScreenshotShow(pictureNum: Int) {
        LogEvent.EventBuilder
            .obtain("complete_notes_screenshot_show")
            .addAll(params)
            .addInt("picture_num", pictureNum)
            .log()
            .flush()
    }

    fun onCacheManageClick(cachedNum: Int) {
        LogEvent.EventBuilder
            .obtain("cache_manage_click")
            .addAll(params)
            .addInt("cached_num", cachedNum)
            .log()
            .flush()
    }

    fun logQuickWatch15sClick(isForward: Boolean) {
        LogEvent.EventBuilder
            .obtain("quick_watch_15s_click")
            .addAll(params)
            .addString("mode", if (isForward) "forward" else "backward")
            .log()
            .flush()
    }

    /** The trial tip showed the course's discount (its amount in yuan, two decimals). */
    fun logDiscountAmount(amount: String) {
        LogEvent.EventBuilder
            .obtain("discount_amount_show")
            .addAll(params)
            .addString("discount_amount", amount)
            .log()
            .flush()
    }

    fun logBuyNowClick(watchStatus: String?, isFirstTrial: Boolean?) {
        // is_available is always 1 for this event. source is params["source"] when that is a
        // String. Otherwise it is "course_play" for a first trial and the detail page name when
        // isFirstTrial is false or null.
        LogEvent.EventBuilder
            .obtain("buy_now_click")
            .addAll(params)
            .addInt("is_available", 1)
            .addString("watch_status", watchStatus)
            .addString("source", getSource() ?: (if (isFirstTrial == true) "course_play" else "course_play_detail_page"))
            .log()
            .flush()
    }

    fun logPauseClick(isDoubleClick: Boolean, isPlayPage: Boolean, fromTimer: Boolean = false) {
        // fromTimer takes priority over isDoubleClick. In that case the status comes from the
        // timed-pause option currently set in TimedPauseController.
        val actionType = if (fromTimer) {
            TimedPauseController.timeOffOption.logStatus
        } else if (isDoubleClick) {
            "double_click"
        } else {
            "button_click"
        }

        LogEvent.EventBuilder
            .obtain("video_course_pause_click")
            .addAll(params)
            .addString("action_type", actionType)
            .addString("event_page", if (isPlayPage) "course_play" else "course_play_detail_page")
            .log()
            .flush()
    }

    fun logLessonSlide(direction: String, isEnd: Boolean) {
        LogEvent.EventBuilder
            .obtain("lesson_slide")
            .addString("slide_direction", direction)
            .addAll(params)
            .addInt("lesson_slide_end", if (isEnd) 1 else 0)
            .log()
            .flush()
    }

    fun logScreenStatusClick(progress: Int?) {
        // The safe casts turn a missing value or a non-String value into null. The progress is
        // widened to Long before it is passed on.
        val courseId = params["course_id"] as? String
        val lessonId = params["lesson_id"] as? String
        val screenStatus = params["screen_status"] as? String
        LessonLogUtils.logCourseAllDownloadClick(courseId, lessonId, screenStatus, progress?.toLong())
    }

    fun logProjectionBanPopupShow() {
        LogEvent.EventBuilder
            .obtain("projection_ban_popup_show")
            .addAll(params)
            .flush()
    }

    fun logKnowledgeCutListShow(count: Int) {
        LogEvent.EventBuilder
            .obtain("knowledge_cut_list_show")
            .addAll(params)
            .addInt("knowledge_cut_cnt", count)
            .log()
            .flush()
    }

    fun showListType(type: String, hasRedDot: Boolean, size: Long?) {
        // list_size is sent as a string, or null when no size is given.
        LogEvent.EventBuilder
            .obtain("course_list_type_show")
            .addAll(params)
            .addString("list_type", type)
            .addInt("has_red_dot", if (hasRedDot) 1 else 0)
            .addString("list_size", size?.toString())
            .log()
            .flush()
    }

    fun logReduceLabelShow(reduceFee: String) {
        LogEvent.EventBuilder
            .obtain("reduce_label_show")
            .addString("reduce_fee", reduceFee)
            .addAll(params)
            .log()
            .flush()
    }

    fun logUnitCourseListClick(isExpand: Boolean) {

        val action =
            if (isExpand) {
                "expand"
            } else {
                "close"
            }

        LogEvent.EventBuilder
            .obtain("unit_course_list_click")
            .addString("course_info", "video")
            .addString("action_type", action)
            .addAll(params)
            .log()
            .flush()
    }

    fun copyParams() = params.copyMap()

    /**
     * This also removes the event_page value set in init.
     */
    fun clearParams() = params.clear()

    /**
     * Must run before the pause, resume and load-status calls so that the start time belongs to
     * this playback. It also enables logVideoLoadStatus again.
     */
    fun startPlayback() {
        pauseTimer = PlaybackTimer()
        pauseTimer.start()
    }

    fun onPlaybackPaused() {
        // Pauses and resumes are ignored once the load status for this playback has been logged.
        if (!pauseTimer.isPaused) {
            pauseTimer.recordPause()
        }
    }

    fun onPlaybackResumed() {
        if (!pauseTimer.isPaused) {
            pauseTimer.recordResume()
        }
    }

    /** The lesson played to its end. */
    fun logPlayEnd() {
        LogEvent.EventBuilder
            .obtain("video_play_end")
            .addAll(params)
            .flush()
    }

    /** A drag of the progress into a knowledge slice (its params: the slices' count, from and to, title, start). */
    fun logDrag(extra: Map<String, Any>) {
        // The caller's extra is added after the shared params.
        LogEvent.EventBuilder
            .obtain("knowledge_cut_drag")
            .addAll(params)
            .addAll(extra)
            .flush()
    }

    /** The full-screen more-action panel's feedback item tapped. */
    fun logFeedbackClick() {
        LogEvent.EventBuilder
            .obtain("feedback_click")
            .addAll(params)
            .flush()
    }

    /** The full-screen more-action panel's floating window item tapped. */
    fun logOverlayWindowClick() {
        LogEvent.EventBuilder
            .obtain("overlay_window_click")
            .addAll(params)
            .flush()
    }

    /**
     * Null when source is absent or is not a String. getPageSource returns the same value.
     */
    fun getSource() = params["source"] as? String

    fun getPageSource() = getSource()

    companion object {

        private const val TAG = "LessonAppLogUtil"

        // Returns the loggerHost of a context that implements LoggerHostProvider. Any other
        // context, or null, gives null. fromContext calls this function.
        fun getLessonLogger(context: Context?) = (context as? LoggerHostProvider)?.loggerHost

        fun fromContext(context: Context?) = getLessonLogger(context)
    }
}

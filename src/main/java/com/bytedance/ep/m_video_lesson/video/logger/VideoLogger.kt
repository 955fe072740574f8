/*
 * Keeps a per-player map of shared analytics fields and sends named tracking events that combine
 * that map with fields specific to each event. An instance is filled by initVideoLoggerExtras when
 * a lesson is set up and then changed one key at a time with updateVideoLoggerExtra. Callers hand
 * videoLoggerExtra, or another map, to the stateless report methods in the companion. Each report
 * method obtains a LogEvent builder for one event name, adds its fixed fields and the passed map,
 * then calls log() followed by flush(). The play and pause methods read the map's is_bought entry
 * to choose a trial event name or to skip the event entirely. fromContext finds an instance
 * through a Context that implements VideoLoggerProvider.
 */
package com.bytedance.ep.m_video_lesson.video.logger

import android.content.Context
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video_lesson.logger.VideoLoggerProvider
import com.bytedance.ep.m_video_lesson.utils.helper.isPurchasedActive
import com.bytedance.ep.m_video_lesson.video.TimedPauseController
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.utils.booleanToInt
import com.bytedance.ep.utils.LogHelper
import com.ss.ttvideoengine.Resolution
import java.io.Serializable

/**
 * Marked Serializable, and its only instance state is the map below, so that map is what travels
 * with a serialized instance.
 */
class VideoLogger : Serializable {

    /**
     * Shared fields that callers pass into the companion's report methods. The map is public and
     * mutable, so any holder can change it. Before initVideoLoggerExtras runs, it holds only the
     * event_page entry set in init.
     */
    val videoLoggerExtra: HashMap<String, Any?> = hashMapOf()

    init {
        // Seeds event_page so an instance that has not been initialised for a lesson still carries
        // a page value. reset() removes this entry, but initVideoLoggerExtras puts the same value
        // back.
        videoLoggerExtra["event_page"] = "course_play_detail_page"
    }

    /**
     * Removes every key, including the seeded event_page. It is called only at the start of
     * initVideoLoggerExtras, so no field from a previous lesson survives a re-init.
     */
    private fun reset() {
        videoLoggerExtra.clear()
    }

    /**
     * Returns the strings "1" and "0" rather than a Boolean because isNotBought compares the
     * stored value with the String "1". A quick-watch call returns "1" without reading the
     * response. Otherwise isPurchasedActive decides, and it may be handed a null response.
     */
    private fun isBought(courseDetailInfoResponse: CourseDetailInfoResponse?, isQuickWatch: Boolean): String {
        if (isQuickWatch) return "1"
        return if (isPurchasedActive(courseDetailInfoResponse)) "1" else "0"
    }

    /**
     * Inserts or overwrites a single key. A null value is stored as a null entry and does not
     * remove the key, so isNotBought would then treat the entry as not bought if the key is
     * is_bought.
     */
    fun updateVideoLoggerExtra(key: String, value: Any?) {
        // Logs the whole map after each change, which shows the state that the next report call
        // will merge.
        videoLoggerExtra[key] = value
        LogHelper.debug(TAG, "更新业务埋点 key $key value $value 当前业务埋点 $videoLoggerExtra")
    }

    /**
     * Rebuilds the shared map for a lesson in a fixed order: clear, copy extra, overlay the
     * computed fields, then set enter_method. Each later step overwrites keys written by an
     * earlier one. For example, if extra holds course_id "x" and the response has courseIdStr
     * "42", the map ends with course_id "42". With a null response, the courseId argument is used
     * instead.
     */
    fun initVideoLoggerExtras(
        courseDetailInfoResponse: CourseDetailInfoResponse? = null,
        courseId: String?,
        lessonInfo: LessonInfo?,
        isTestVideo: Boolean,
        entranceForm: String?,
        enterFromPosition: String? = null,
        extra: Map<String, Any?>? = null
    ) {
        // Clearing first means keys from an earlier call that are absent from this call's inputs
        // do not linger.
        reset()
        // Copies caller extras first, so any key they share with the computed fields below is
        // replaced by the computed value.
        extra?.let { videoLoggerExtra.putAll(it) }
        // This local map shadows the field of the same name. Inside this method the bare name
        // means the local map, and the field is reached only through this. In the entries below,
        // is_bought receives !isTestVideo as its quick-watch flag. So isTestVideo = false gives
        // "1" with no purchase check, and isTestVideo = true takes the value from
        // isPurchasedActive. video_type is "online" when isTestVideo is true. with_knowledge_cut
        // is 1 only when hasVideoSlice is exactly true, and a null lesson gives 0.
        val videoLoggerExtra = hashMapOf(
            "course_id" to (courseDetailInfoResponse?.course?.courseInfo?.courseIdStr ?: courseId),
            "lesson_id" to lessonInfo?.lessonIdStr,
            "video_group_id" to lessonInfo?.videoGroupId,
            "video_group_id_str" to lessonInfo?.videoGroupIdStr,
            "goods_id" to courseDetailInfoResponse?.goodsId?.toString(),
            "is_bought" to isBought(
                courseDetailInfoResponse,
                !isTestVideo
            ),
            "cell_type" to CellType.VideoCourse.value.toString(),
            "course_type" to "video",
            "course_info" to "video",
            "event_page" to "course_play_detail_page",
            "video_type" to if (isTestVideo) "online" else "download",
            "teacher_id" to courseDetailInfoResponse?.course?.courseInfo?.mainTeacher?.uid?.toString(),
            "with_knowledge_cut" to if (lessonInfo?.hasVideoSlice == true) 1 else 0,
            "lesson_type" to "video",
        )
        // Stored even when enterFromPosition is null, so a value supplied through extra for this
        // key ends up replaced by null.
        videoLoggerExtra["enter_from_position"] = enterFromPosition
        // Merging into the field after extra is what gives the computed keys priority over caller
        // extras.
        this.videoLoggerExtra.putAll(videoLoggerExtra)
        // Written last, so the entrance form, or "default" when it is null, wins over any
        // enter_method supplied in extra.
        this.videoLoggerExtra["enter_method"] = entranceForm ?: "default"
        // The message prints the local computed map and then the merged field, so the two can be
        // compared to see what extra contributed.
        LogHelper.debug(TAG, "更新播放器埋点 extra $videoLoggerExtra  当前播放器埋点 ${this.videoLoggerExtra}")
    }

    /**
     * Each constant carries the value sent as the "position" field by reportOverlayControlClick.
     * Changing a string changes the reported value, not the constant name; for example, BACKWARD
     * is reported as "back".
     */
    enum class OverlayControl(val position: String) {
        PAUSE("pause"),
        PLAY("play"),
        FORWARD("forward"),
        BACKWARD("back"),
        CLOSE("close_play"),
        RETURN("close_pip");
    }

    /**
     * A named companion holding no mutable state. Each report method builds, logs and flushes one
     * event per call and reads only its arguments plus TimedPauseController in the play-duration
     * method. Callers therefore pass the shared map explicitly on every call.
     */
    companion object EventReporter {

        /**
         * Private to the companion, but also used by the instance methods' debug logs, since a
         * class can read its companion's private members.
         */
        private const val TAG = "VideoPlayerEventLogger"

        /**
         * The string values are the event names that get recorded. Renaming a constant is
         * harmless, but changing its value changes which event is reported.
         */
        private const val EVENT_DANMAKU_SWITCH = "bullet_screen_button_click"
        private const val EVENT_DANMAKU_WRITE_CLICK = "bullet_screen_entrance_click"
        private const val EVENT_DANMAKU_SEND_CLICK = "bullet_screen_send_click"
        private const val EVENT_DANMAKU_SEND_RESULT_STATUS = "bullet_screen_send_status"
        private const val EVENT_DANMAKU_ITEM_CLICK = "single_bullet_screen_action"
        private const val EVENT_DANMAKU_TIPS_SHOW = "bullet_screen_toast_show"
        private const val EVENT_DANMAKU_ITEM_REPORT = "bullet_screen_report_status"
        private const val EVENT_ASK_TEACHER_CLICK = "ask_teacher_click"
        private const val EVENT_VIDEO_LEFT_UP_DOWN = "video_left_up_down"
        private const val EVENT_VIDEO_RIGHT_UP_DOWN = "video_right_up_down"
        private const val EVENT_VIDEO_PLAY = "video_play"
        private const val EVENT_VIDEO_COURSE_PLAY_DURATION = "video_course_play_duration"
        private const val EVENT_VIDEO_BACKSTAGE_PLAY_CONTROL = "video_backstage_play_control"
        private const val EVENT_OVERLAY_VIDEO_CONTROL_CLICK = "pip_video_play_function_click"
        private const val EVENT_VIDEO_COURSE_SPEED_RATE_CLICK = "video_course_speed_rate_click"
        private const val EVENT_VIDEO_COURSE_SPEED_CLICK = "video_course_speed_click"
        private const val EVENT_VIDEO_COURSE_RESOLUTION_CLICK = "video_course_resolution_click"
        private const val EVENT_VIDEO_COURSE_RESOLUTION_CHOOSE_CLICK = "video_course_resolution_choose_click"
        private const val EVENT_MARK_POINT_BUBBLE_CLICK = "mark_point_bubble_click"
        private const val EVENT_MARK_ASK_CONTROL_CLICK = "mark_ask_control_click"
        private const val EVENT_VIDEO_COURSE_FULL_SCREEN = "video_course_full_screen"
        private const val EVENT_FILL_SCREEN_CLICK = "full_screen_click"
        private const val EVENT_FILL_SCREEN_VIDEO_PINCH_ZOOM = "video_pinch_zoom"
        private const val EVENT_VIDEO_COURSE_PAUSE_DURATION = "video_course_pause_duration"
        private const val EVENT_VIDEO_LONG_PRESS = "video_long_press"
        private const val EVENT_VIDEO_COURSE_AUTO_PLAY = "video_course_auto_play"
        private const val EVENT_VIDEO_COURSE_PLAY = "video_course_play"
        private const val EVENT_MARK_IMPORTANT_POINT_CLICK = "mark_important_point_click"
        private const val EVENT_MARK_POINT_CLICK = "mark_point_click"
        private const val EVENT_MARK_ASK_TEACHER_SENT_CLICK = "ask_teacher_sent_click"
        private const val EVENT_GREAT_FRAGMENT_FLOW_SHOW = "great_fragment_flow_show"

        private const val EVENT_EDIT_IMPORTANT_TITLE_CLICK = "edit_important_title_click"
        private const val EVENT_MARK_ASK_TEACHER_FLOAT_CLICK = "ask_teacher_float_click"
        private const val EVENT_MARK_ASK_DELETE_POP_CLICK = "ask_delete_popup_click"
        private const val EVENT_IMPORTANT_THOUGHT_FLOAT_SHOW = "important_thought_float_show"
        private const val EVENT_MARK_ASK_FLOAT_SHOW = "ask_teacher_float_show"
        private const val EVENT_DELETE_IMPORTANT_POPUP_CLICK = "delete_important_popup_click"
        private const val EVENT_LESSON_MARK_IMPORTANT_SHOW = "lesson_mark_important_show"
        private const val EVENT_IMPORTANT_THOUGHT_FLOAT_CLICK = "important_thought_float_click"
        private const val EVENT_LESSON_MARK_IMPORTANT_CLICK = "lesson_mark_important_click"
        private const val EVENT_MARK_POINT_BUBBLE_SHOW = "mark_point_bubble_show"
        private const val EVENT_MARK_IMPORTANT_PAGE_SHOW = "mark_important_page_show"
        private const val EVENT_MARK_IMPORTANT_PAGE_CLICK = "mark_important_page_click"

        /**
         * Trial counterparts chosen instead of the course play and duration events whenever
         * isNotBought is true for the passed map.
         */
        private const val EVENT_VIDEO_TRIAL_LESSON_PLAY = "product_detail_try_play"
        private const val EVENT_VIDEO_TRIAL_LESSON_PLAY_DURATION = "product_detail_try_play_duration"
        private const val EVENT_VIDEO_PLAY_DRAG = "video_play_drag"

        /**
         * Field keys shared by several events. Some methods use the same key as a literal string
         * instead, such as "action_type" in reportVideoPlayDrag.
         */
        private const val ACTION_TYPE = "action_type"
        private const val SCREEN_STATUS = "screen_status"
        private const val STATUS = "status"
        private const val DANMAKU_ID = "bullet_id"
        private const val DANMAKU_SOURCE = "bullet_screen_source"
        private const val TOAST_TYPE = "toast_type"
        private const val REPORT_REASON = "report_reason"
        private const val ERROR_CODE = "error_code"
        /**
         * Public, unlike the private keys above, so code outside the companion can use the same
         * key names.
         */
        const val RESOLUTION = "resolution"

        /**
         * Public status values that code outside the companion can read.
         */
        const val STATUS_PAUSE = "pause"
        const val STATUS_PLAY = "play"

        /**
         * 用户点击弹幕开关
         */
        fun reportBulletScreenSwitch(isOpen: Boolean, controlInfoMap: Map<String, Any?>?) {
            // The switch state becomes "on" or "off". Like every report method here, it ends with
            // log() and then flush() on the same builder.
            LogEvent.EventBuilder
                .obtain(EVENT_DANMAKU_SWITCH)
                .addString(ACTION_TYPE, if (isOpen) "on" else "off")
                .addAll(controlInfoMap)
                .log()
                .flush()
        }

        /**
         * 屏蔽他人标记开关点击
         */
        fun logMarkIgnoreSwitch(controlInfoMap: Map<String, Any?>?, isOpen: Boolean) {
            // Uses a literal event name rather than a constant and records the toggle's target as
            // "on" or "off".
            LogEvent.EventBuilder
                .obtain("mark_ignore_other_switch")
                .addString(ACTION_TYPE, if (isOpen) "on" else "off")
                .addAll(controlInfoMap)
                .log()
                .flush()
        }

        /**
         * 用户点击编写弹幕入口
         */
        fun reportBulletScreenEntranceClick(screenState: String, controlInfoMap: Map<String, Any?>?) {
            // The caller supplies the screen state string unchanged; nothing here checks its
            // value.
            LogEvent.EventBuilder
                .obtain(EVENT_DANMAKU_WRITE_CLICK)
                .addString(SCREEN_STATUS, screenState)
                .addAll(controlInfoMap)
                .log()
                .flush()
        }

        /**
         * 用户点击发弹幕按钮
         */
        fun reportBulletScreenSend(danmakuSource: String, screenState: String, controlInfoMap: Map<String, Any?>?) {
            // Adds the screen state and the danmaku source ahead of the shared map.
            LogEvent.EventBuilder
                .obtain(EVENT_DANMAKU_SEND_CLICK)
                .addString(SCREEN_STATUS, screenState)
                .addString(DANMAKU_SOURCE, danmakuSource)
                .addAll(controlInfoMap)
                .log()
                .flush()
        }

        /**
         * 发送结果
         */
        fun reportBulletScreenSendStatus(
            danmakuSource: String,
            screenState: String,
            isSuccess: Boolean,
            errorCode: String? = "",
            controlInfoMap: Map<String, Any?>?
        ) {
            // errorCode defaults to an empty string, but a caller may pass null, which is handed
            // to addString as is. The status field is "success" or "fail", taken from isSuccess.
            LogEvent.EventBuilder
                .obtain(EVENT_DANMAKU_SEND_RESULT_STATUS)
                .addAll(controlInfoMap)
                .addString(SCREEN_STATUS, screenState)
                .addString(STATUS, if (isSuccess) "success" else "fail")
                .addString(ERROR_CODE, errorCode)
                .addString(DANMAKU_SOURCE, danmakuSource)
                .log()
                .flush()
        }

        /**
         * 单条弹幕点击
         */
        fun reportSingleBulletScreenAction(bulletId: Long, actionType: String, screenState: String, controlInfoMap: Map<String, Any?>?) {
            // The bullet id is sent as a Long and the action type as passed, after the shared map
            // has been added.
            LogEvent.EventBuilder
                .obtain(EVENT_DANMAKU_ITEM_CLICK)
                .addAll(controlInfoMap)
                .addString(SCREEN_STATUS, screenState)
                .addLong(DANMAKU_ID, bulletId)
                .addString(ACTION_TYPE, actionType)
                .log()
                .flush()
        }

        /**
         * 弹幕 Toast 弹出
         */
        fun reportBulletScreenToastShow(toastType: String, screenState: String, controlInfoMap: Map<String, Any?>?) {
            // The toast type is recorded exactly as the caller passes it.
            LogEvent.EventBuilder
                .obtain(EVENT_DANMAKU_TIPS_SHOW)
                .addAll(controlInfoMap)
                .addString(SCREEN_STATUS, screenState)
                .addString(TOAST_TYPE, toastType)
                .log()
                .flush()
        }

        /**
         * 视频左侧上/下滑动
         */
        fun reportVideoLeftUpDown(controlInfoMap: Map<String, Any?>?) {
            // Carries only the shared map; the event name alone distinguishes left-side from
            // right-side swipes.
            LogEvent.EventBuilder
                .obtain(EVENT_VIDEO_LEFT_UP_DOWN)
                .addAll(controlInfoMap)
                .log()
                .flush()
        }

        /**
         * 视频右侧上/下滑动
         */
        fun reportVideoRightUpDown(controlInfoMap: Map<String, Any?>?) {
            // Mirrors the left-side method, with a different event name.
            LogEvent.EventBuilder
                .obtain(EVENT_VIDEO_RIGHT_UP_DOWN)
                .addAll(controlInfoMap)
                .log()
                .flush()
        }

        /**
         * 课程播放
         */
        fun reportVideoPlay(controlInfoMap: HashMap<String, Any?>?) {
            // Sends only the shared map under the plain video_play event, with no trial or course
            // split, unlike reportVideoPlayStart.
            LogEvent.EventBuilder
                .obtain(EVENT_VIDEO_PLAY)
                .addAll(controlInfoMap)
                .log()
                .flush()
        }

        /**
         * 课程播放时常
         * @param duration 变速前时常
         * @param rate 速率
         */
        fun reportVideoCoursePlayDuration(
            controlInfoMap: HashMap<String, Any?>?,
            duration: Long,
            rate: Float,
            isBackstage: Boolean,
            previousMode: String,
            isPip: Boolean = false,
            isQuiteLearning: Boolean = false,
            // event_page是否为course_play, detail page为false
            isDetail: Boolean = false,
            isRepeat: Boolean = false,
        ) {
            // The status is picked by precedence: picture-in-picture with learning mode gives
            // "learning_doing", picture-in-picture alone gives "pip", otherwise backstage gives
            // "backstage", and anything else gives "forestage". isBackstage is ignored whenever
            // isPip is true.
            val status = if (isPip) if (isQuiteLearning) "learning_doing" else "pip" else if (isBackstage) "backstage" else "forestage"
            // clock_duration is the wall-clock time, duration / rate. For example, 60000 at rate
            // 2.0 gives 30000.0. Because this is Float division, a rate of 0 gives Infinity, or
            // NaN when duration is also 0. The rate is formatted with "%.2f", so 1.5 becomes
            // "1.50", although String.format uses the default locale and may write a comma.
            // event_page is "course_play" when isDetail is true.
            LogEvent.EventBuilder
                .obtain(if (isNotBought(controlInfoMap)) EVENT_VIDEO_TRIAL_LESSON_PLAY_DURATION else EVENT_VIDEO_COURSE_PLAY_DURATION)
                .addLong("duration", duration)
                .addFloat("clock_duration", duration / rate)
                .addString("rate", String.format("%.2f", rate))
                .addString("status", status)
                .addString("duration_version", "v2")
                .addAll(controlInfoMap)
                .addString("mode", previousMode)
                .addInt("is_upload", 0)
                .addString(
                    "event_page",
                    if (isDetail) "course_play" else "course_play_detail_page"
                )
                .addString("schedule_close_status", TimedPauseController.timeOffOption.logStatus)
                .addInt("is_repeat_play", if (isRepeat) 1 else 0)
                .log()
                .flush()
        }

        /**
         * 小窗播放控制按钮点击
         */
        fun reportOverlayControlClick(click: OverlayControl, rate: Float, resolution: Resolution, videoLoggerExtra: Map<String, Any?>?) {
            // The rate uses the same two-decimal format as the play-duration event. The resolution
            // goes through ResolutionSelector.getResolutionNumber before it is added.
            LogEvent.EventBuilder
                .obtain(EVENT_OVERLAY_VIDEO_CONTROL_CLICK)
                .addString("position", click.position)
                .addString("rate", String.format("%.2f", rate))
                .addString(RESOLUTION, ResolutionSelector.getResolutionNumber(resolution))
                .addAll(videoLoggerExtra)
                .log()
                .flush()
        }

        /**
         * 点击后台播放开关
         */
        fun reportVideoBackstagePlayControl(controlInfoMap: HashMap<String, Any?>?, targetStatus: String) {
            // targetStatus is the state the switch moves to and is recorded as "to_status".
            LogEvent.EventBuilder
                .obtain(EVENT_VIDEO_BACKSTAGE_PLAY_CONTROL)
                .addString("to_status", targetStatus)
                .addAll(controlInfoMap)
                .log()
                .flush()
        }

        /**
         * 选择视频倍速播放
         */
        fun reportVideoSpeedClick(controlInfoMap: Map<String, Any?>?, isSpeedRateClick: Boolean, isFullScreen: Boolean, rate: Float) {
            // One method serves two events. isSpeedRateClick picks the rate-chosen event, and the
            // other event records opening the speed menu. full_screen is sent as the string "1" or
            // "0".
            LogEvent.EventBuilder
                .obtain(if (isSpeedRateClick) EVENT_VIDEO_COURSE_SPEED_RATE_CLICK else EVENT_VIDEO_COURSE_SPEED_CLICK)
                .addAll(controlInfoMap)
                .addString("full_screen", if (isFullScreen) "1" else "0")
                .apply {
                    // The rate is added only for the rate-chosen event, using Float.toString, so
                    // 1.5 becomes "1.5" rather than the "1.50" used by the duration event.
                    if (isSpeedRateClick) {
                        addString("rate", rate.toString())
                    }
                }
                .log()
                .flush()
        }

        /**
         * 选择视频清晰度
         */
        fun reportVideoResolutionClick(videoLoggerExtra: Map<String, Any?>?, isChooseResolution: Boolean, curResolution: String) {
            // Chooses between the resolution menu event and the resolution-picked event. The
            // current resolution label is sent in both cases.
            LogEvent.EventBuilder
                .obtain(if (isChooseResolution) EVENT_VIDEO_COURSE_RESOLUTION_CHOOSE_CLICK else EVENT_VIDEO_COURSE_RESOLUTION_CLICK)
                .addString("label", curResolution)
                .addAll(videoLoggerExtra)
                .log()
                .flush()
        }

        /**
         * 点击我记的气泡
         */
        fun reportMarkPointBubbleClick(controlInfoMap: Map<String, Any?>?, markPointType: Int, isIncludeThought: Boolean?) {
            // markPointType 1 means "important", and every other value, including 0 or unknown
            // types, is reported as "ask_teacher".
            LogEvent.EventBuilder
                .obtain(EVENT_MARK_POINT_BUBBLE_CLICK)
                .addAll(controlInfoMap)
                .addString("event_page", "course_play")
                .addString("bubble_type", if (markPointType == 1) "important" else "ask_teacher")
                .apply {
                    // is_contain_title is added only for important bubbles. A null
                    // isIncludeThought counts as 0.
                    if (markPointType == 1) {
                        addInt("is_contain_title", if (isIncludeThought == true) 1 else 0)
                    }
                }
                .log()
                .flush()
        }

        /**
         * 问老师标记开关点击
         */
        fun reportMarkAskControlClick(controlInfoMap: Map<String, Any?>?, status: Boolean) {
            // A true status is reported as "open" and false as "close".
            LogEvent.EventBuilder
                .obtain(EVENT_MARK_ASK_CONTROL_CLICK)
                .addAll(controlInfoMap)
                .addString("to_status", if (status) "open" else "close")
                .log()
                .flush()
        }

        /**
         * 问老师浮层展示
         */
        fun reportAskTeacherFloatShow(controlInfoMap: Map<String, Any?>?, trigger: String, hasContainQuestion: Boolean) {
            // The trigger position and the question flag, as 1 or 0, are added before the shared
            // map.
            LogEvent.EventBuilder
                .obtain(EVENT_MARK_ASK_FLOAT_SHOW)
                .addString("float_trigger_position", trigger)
                .addInt("is_contain_question", if (hasContainQuestion) 1 else 0)
                .addAll(controlInfoMap)
                .log()
                .flush()
        }

        /**
         * 我记的气泡展示
         */
        fun reportMarkPointBubbleShow(controlInfoMap: Map<String, Any?>?, markPointType: Int, hasContainTitle: Boolean) {
            // Uses the same type mapping as the bubble click: 1 gives "important", and any other
            // value gives "ask_teacher".
            LogEvent.EventBuilder
                .obtain(EVENT_MARK_POINT_BUBBLE_SHOW)
                .addAll(controlInfoMap)
                .addString("bubble_type", if (markPointType == 1) "important" else "ask_teacher")
                .addString("event_page", "course_play")
                .apply {
                    // As in the click event, the title flag is sent only for important bubbles.
                    // Here it is converted with booleanToInt.
                    if (markPointType == 1) {
                        addInt("is_contain_title", hasContainTitle.booleanToInt())
                    }
                }
                .log()
                .flush()
        }

        /**
         * 我记指示点点击
         */
        fun reportMarkPointClick(controlInfoMap: Map<String, Any?>?, markPointType: Int) {
            // Sends the type mapping and a fixed course_play page, with no title flag.
            LogEvent.EventBuilder
                .obtain(EVENT_MARK_POINT_CLICK)
                .addAll(controlInfoMap)
                .addString("bubble_type", if (markPointType == 1) "important" else "ask_teacher")
                .addString("event_page", "course_play")
                .log()
                .flush()
        }

        /**
         * ask问老师入口点击
         */
        fun reportAskTeacherFloatClick(controlInfoMap: Map<String, Any?>?, position: String, askMessageId: Long? = null) {
            // position is required, while the message id is optional.
            LogEvent.EventBuilder
                .obtain(EVENT_MARK_ASK_TEACHER_FLOAT_CLICK)
                .addAll(controlInfoMap)
                .addString("position", position)
                .apply {
                    // The id is sent as a decimal string. When it is null, the field is left out
                    // rather than sent empty.
                    if (askMessageId != null) addString("ask_message_id", askMessageId.toString())
                }
                .log()
                .flush()
        }

        /**
         * 播放器删除弹窗提问确认
         */
        fun reportDeleteImportantPopupClick(controlInfoMap: Map<String, Any?>?, markPointType: Int, position: String, askMessageId: Long?) {
            (if (markPointType == 1) LogEvent.EventBuilder.obtain(EVENT_DELETE_IMPORTANT_POPUP_CLICK)
            else LogEvent.EventBuilder.obtain(EVENT_MARK_ASK_DELETE_POP_CLICK))
                .addAll(controlInfoMap)
                .addString("position", position)
                .addString("event_page", "course_play")
                .apply {
                    // markPointType 1 selects the important-delete event, and any other value
                    // selects the ask-delete event. The parentheses around the if make the rest of
                    // the chain apply to whichever builder was chosen. The message id is added
                    // only when non-null.
                    if (askMessageId != null) addString("ask_message_id", askMessageId.toString())
                }
                .log()
                .flush()
        }

        /**
         * 重要事项页删除弹窗点击
         */
        fun reportMarkImportantPageDelete(controlInfoMap: Map<String, Any?>?, position: String, lessonId: String?) {
            // Shares its event name with the player's important-delete popup. The two are told
            // apart by event_page, which is "mark_important_page" here and "course_play" there.
            // lessonId may be null.
            LogEvent.EventBuilder
                .obtain(EVENT_DELETE_IMPORTANT_POPUP_CLICK)
                .addAll(controlInfoMap)
                .addString("position", position)
                .addString("lesson_id", lessonId)
                .addString("event_page", "mark_important_page")
                .log()
                .flush()
        }

        /**
         * 重要想法浮层点击
         */
        fun reportImportantThoughtFloatClick(controlInfoMap: Map<String, Any?>?, position: String) {
            // Records which part of the important-thought overlay was clicked, as position.
            LogEvent.EventBuilder
                .obtain(EVENT_IMPORTANT_THOUGHT_FLOAT_CLICK)
                .addAll(controlInfoMap)
                .addString("position", position)
                .log()
                .flush()
        }

        /**
         * 课中重要事项点击
         */
        fun reportLessonMarkImportantClick(controlInfoMap: Map<String, Any?>?, markImportantNum: Int, position: String) {
            // Sends the caller's count of important marks along with the position clicked.
            LogEvent.EventBuilder
                .obtain(EVENT_LESSON_MARK_IMPORTANT_CLICK)
                .addAll(controlInfoMap)
                .addInt("mark_important_num", markImportantNum)
                .addString("position", position)
                .log()
                .flush()
        }

        /**
         * 重要事项页点击
         */
        fun reportMarkImportantPageClick(controlInfoMap: Map<String, Any?>?, subPage: String, position: String, courseId: String? = null) {
            // subpage and position are always sent. course_id is added only when one is given.
            LogEvent.EventBuilder
                .obtain(EVENT_MARK_IMPORTANT_PAGE_CLICK)
                .addAll(controlInfoMap)
                .addString("subpage", subPage)
                .addString("position", position)
                .apply {
                    // Skipping null keeps course_id from being overwritten with an empty value on
                    // pages that have no single course.
                    if (courseId != null) addString("course_id", courseId)
                }
                .log()
                .flush()
        }

        /**
         * 弹幕举报
         */
        fun reportBulletScreenReportStatus(bulletId: Long, reportReason: String, screenState: String, controlInfoMap: Map<String, Any?>?) {
            // The status is always "success". No failure variant of this report event exists here.
            LogEvent.EventBuilder
                .obtain(EVENT_DANMAKU_ITEM_REPORT)
                .addAll(controlInfoMap)
                .addString(SCREEN_STATUS, screenState)
                .addLong(DANMAKU_ID, bulletId)
                .addString(REPORT_REASON, reportReason)
                .addString(STATUS, "success")
                .log()
                .flush()
        }
        /**
         * 问老师点击
         */
        fun reportAskTeacherClick(controlInfoMap: Map<String, Any?>?) {
            // The page is fixed to course_play regardless of the shared map's event_page.
            LogEvent.EventBuilder
                .obtain(EVENT_ASK_TEACHER_CLICK)
                .addAll(controlInfoMap)
                .addString("event_page", "course_play")
                .log()
                .flush()
        }
        /**
         * 精彩片段流展示
         */
        fun reportGreatFragmentFlowShow(controlInfoMap: Map<String, Any?>?, isCoursePlay: Boolean) {
            // isCoursePlay chooses between the two page names used throughout this file.
            LogEvent.EventBuilder
                .obtain(EVENT_GREAT_FRAGMENT_FLOW_SHOW)
                .addAll(controlInfoMap)
                .addString("event_page", if (isCoursePlay) "course_play" else "course_play_detail_page")
                .log()
                .flush()
        }

        /**
         * 编辑重要标题点击
         */
        fun reportEditImportantTitleClick(controlInfoMap: Map<String, Any?>?, isPublic: Boolean) {
            // The visibility flag is sent as the string "1" or "0".
            LogEvent.EventBuilder
                .obtain(EVENT_EDIT_IMPORTANT_TITLE_CLICK)
                .addAll(controlInfoMap)
                .addString("event_page", "course_play")
                .addString("is_public", if (isPublic) "1" else "0")
                .log()
                .flush()
        }

        /**
         * 问老师发送点击
         */
        fun reportAskTeacherSentClick(controlInfoMap: Map<String, Any?>?) {
            // Sends only the event name and the shared map.
            LogEvent.EventBuilder
                .obtain(EVENT_MARK_ASK_TEACHER_SENT_CLICK)
                .addAll(controlInfoMap)
                .log()
                .flush()
        }

        /**
         * 视频长按事件
         */
        fun reportVideoLongPress(controlInfoMap: Map<String, Any?>?) {
            // Sends only the event name and the shared map.
            LogEvent.EventBuilder
                .obtain(EVENT_VIDEO_LONG_PRESS)
                .addAll(controlInfoMap)
                .log()
                .flush()
        }

        /**
         * 视频自动播放
         */
        fun reportVideoCourseAutoPlay(lessonInfo: LessonInfo?, controlInfoMap: HashMap<String, Any?>?, resolution: Resolution?, isQuickWatch: Boolean) {
            // after_lesson_id is the next lesson's id, or an empty string when lessonInfo or its
            // id is null. The resolution may be null and is passed to getResolutionNumber as is.
            LogEvent.EventBuilder
                .obtain(EVENT_VIDEO_COURSE_AUTO_PLAY)
                .addAll(controlInfoMap)
                .addString(RESOLUTION, ResolutionSelector.getResolutionNumber(resolution))
                .addString("after_lesson_id", lessonInfo?.lessonIdStr ?: "")
                .apply {
                    // The mode field is added only in quick watch. Otherwise the event carries
                    // whatever mode, if any, is in the shared map.
                    if (isQuickWatch) addString("mode", "quick_watch")
                }
                .log()
                .flush()
        }

        /**
         * 标记重要点点击
         */
        fun reportMarkImportantPointClick(controlInfoMap: Map<String, Any?>?) {
            // The page is fixed to course_play.
            LogEvent.EventBuilder
                .obtain(EVENT_MARK_IMPORTANT_POINT_CLICK)
                .addAll(controlInfoMap)
                .addString("event_page", "course_play")
                .log()
                .flush()
        }

        /**
         * 用户点击全屏按钮
         */
        fun reportFullScreenClick(controlInfoMap: HashMap<String, Any?>?, isFillScreen: Boolean) {
            // isFillScreen true is reported as "on" and false as "off".
            LogEvent.EventBuilder
                .obtain(EVENT_FILL_SCREEN_CLICK)
                .addAll(controlInfoMap)
                .addString(ACTION_TYPE, if (isFillScreen) "on" else "off")
                .log()
                .flush()
        }

        /**
         * 视频播放内容比例调整
         */
        fun reportVideoPinchZoom(controlInfoMap: HashMap<String, Any?>?, adjustedVideoSize: Float) {
            // The zoom result is sent as a Float, exactly as the caller measured it.
            LogEvent.EventBuilder
                .obtain(EVENT_FILL_SCREEN_VIDEO_PINCH_ZOOM)
                .addAll(controlInfoMap)
                .addFloat("adjusted_video_size", adjustedVideoSize)
                .log()
                .flush()
        }

        /**
         * 视频全屏事件
         */
        fun reportVideoCourseFullScreen(videoLoggerExtra: HashMap<String, Any?>?) {
            // Sends only the shared map under the full-screen event name.
            LogEvent.EventBuilder
                .obtain(EVENT_VIDEO_COURSE_FULL_SCREEN)
                .addAll(videoLoggerExtra)
                .log()
                .flush()
        }

        /**
         * 视频播放暂停时长
         */
        fun reportVideoCoursePauseDuration(videoLoggerExtra: HashMap<String, Any?>?, pauseDuration: Long, isActiveCase: Boolean, isBackstage: Boolean, previousMode: String, isPip: Boolean, isQuiteLearning: Boolean, isDetail: Boolean) {
            // Leaves without sending anything when the map does not mark the lesson as bought, so
            // trial or uninitialised sessions report no pause durations.
            if (isNotBought(videoLoggerExtra)) return
            // Same precedence as the play-duration status: picture-in-picture with learning mode,
            // then picture-in-picture, then backstage, then forestage.
            val status = if (isPip) if (isQuiteLearning) "learning_doing" else "pip" else if (isBackstage) "backstage" else "forestage"
            // pause_type is "active" when isActiveCase is true and "passive" otherwise. The mode
            // and event_page are added after the shared map, with isDetail true giving
            // "course_play".
            LogEvent.EventBuilder
                .obtain(EVENT_VIDEO_COURSE_PAUSE_DURATION)
                .addLong("duration", pauseDuration)
                .addString("status", status)
                .addString("duration_version", "v2")
                .addString("pause_type", if (isActiveCase) "active" else "passive")
                .addAll(videoLoggerExtra)
                .addString("mode", previousMode)
                .addString("event_page", if (isDetail) "course_play" else "course_play_detail_page")
                .log()
                .flush()
        }

        /**
         * True unless the map's is_bought value equals the String "1". A null map, a missing key,
         * a null value, "0" or an Int 1 all count as not bought, since Int 1 is not equal to "1".
         * initVideoLoggerExtras stores is_bought as a String, so maps built there compare
         * correctly.
         */
        private fun isNotBought(videoLoggerExtra: HashMap<String, Any?>?): Boolean {
            return videoLoggerExtra?.get("is_bought") != "1"
        }

        /**
         * Sends the trial play event or the course play event depending on is_bought, using the
         * position and page rules below. is_upload is always sent as 0.
         */
        fun reportVideoPlayStart(isRepeatPlay: Boolean, isCoursePlayPage: Boolean, extra: HashMap<String, Any?>?, targetResolution: Resolution?) {
            // isRepeatPlay true gives "replay"; otherwise the position is "play".
            val position = if (isRepeatPlay) "replay" else "play"

            // For example, a map with is_bought "0" or no such key sends product_detail_try_play,
            // and "1" sends video_course_play.
            val eventName = if (isNotBought(extra)) EVENT_VIDEO_TRIAL_LESSON_PLAY else EVENT_VIDEO_COURSE_PLAY
            LogEvent.EventBuilder
                .obtain(eventName)
                .addAll(extra)
                .addString("position", position)
                .addString("event_page", if (isCoursePlayPage) "course_play" else "course_play_detail_page")
                .addInt("is_upload", 0)
                .addString(RESOLUTION, ResolutionSelector.getResolutionNumber(targetResolution))
                .log()
                .flush()
        }

        /**
         * Sends the subpage, and is_contain_important only when the caller provides it.
         */
        fun reportMarkImportantPageShow(videoLoggerExtra: Map<String, Any?>?, subPage: String, isContainImportant: Int?) {
            LogEvent.EventBuilder
                .obtain(EVENT_MARK_IMPORTANT_PAGE_SHOW)
                .addAll(videoLoggerExtra)
                .addString("subpage", subPage)
                .apply {
                    // A null flag leaves the field out rather than sending a default.
                    if (isContainImportant != null) addInt("is_contain_important", isContainImportant)
                }
                .log()
                .flush()
        }

        /**
         * Sends the count as an Int, with the page fixed to course_play.
         */
        fun reportLessonMarkImportantShow(videoLoggerExtra: Map<String, Any?>?, markImportantNum: Int) {
            LogEvent.EventBuilder
                .obtain(EVENT_LESSON_MARK_IMPORTANT_SHOW)
                .addAll(videoLoggerExtra)
                .addInt("mark_important_num", markImportantNum)
                .addString("event_page", "course_play")
                .log()
                .flush()
        }

        /**
         * The thought flag is sent as the string "1" or "0" and is added before the shared map.
         */
        fun reportImportantThoughtFloatShow(videoLoggerExtra: Map<String, Any?>?, isHasContainThought: Boolean) {
            LogEvent.EventBuilder
                .obtain(EVENT_IMPORTANT_THOUGHT_FLOAT_SHOW)
                .addString("is_contain_thought", if (isHasContainThought) "1" else "0")
                .addAll(videoLoggerExtra)
                .addString("event_page", "course_play")
                .log()
                .flush()
        }

        /**
         * All three progress values are sent as decimal strings, not numbers. seekDirection is
         * stored under the same "action_type" key as ACTION_TYPE, written here as a literal.
         */
        fun reportVideoPlayDrag(beforeDragDuration: Long, afterDragDuration: Long, duration: Long, seekDirection: String, dragType: String, controlInfoMap: Map<String, Any?>?) {
            LogEvent.EventBuilder.obtain(EVENT_VIDEO_PLAY_DRAG)
                .addAll(controlInfoMap)
                .addString("before_progress_time", beforeDragDuration.toString())
                .addString("after_progress_time", afterDragDuration.toString())
                .addString("video_duration", duration.toString())
                .addString("action_type", seekDirection)
                .addString("drag_type", dragType)
                .log()
                .flush()
        }

        /**
         * 从 Context 中获取 logger
         */
        fun fromContext(context: Context?): VideoLogger? {
            // The safe cast returns null both for a null context and for one that does not
            // implement VideoLoggerProvider, so callers must handle a missing logger.
            return (context as? VideoLoggerProvider)?.videoLogger
        }
    }
}

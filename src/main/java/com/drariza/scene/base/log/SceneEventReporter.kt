/*
 * Filters classroom analytics events against a fixed whitelist and forwards each accepted one
 * through the inherited EventReporter.onEvent, once or twice. Every accepted event gets the
 * injected common bundle plus is_sdkclass and class_type. Events whose name contains classroom_EP
 * are sent once, under their own name. All others are sent under their own name and again under an
 * sdkclass_ name, with user, app, room and OS fields added. eventNameMap and the eyes-protect
 * branch pick that second name, and osType is computed lazily on first use.
 */
package com.drariza.scene.base.log

import android.os.Bundle
import com.bytedance.ep.utils.DeviceUtils2
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.event.EventReporter
import java.util.Locale
import javax.inject.Inject

/**
 * Takes by injection the bundle of shared fields that onEvent copies into every event passing the
 * whitelist.
 */
class SceneEventReporter @Inject constructor(private val commonBundle: Bundle) : EventReporter() {


    //数数
    private val allowedEvents: List<String> = listOf(
            "enter_classroom", // 进入教室
            "leave_classroom",
            "class_sign_show", // 看到签到按钮
            "class_sign_in", // 点击签到按钮
            "micro_show", // 看到举手
            "ask_micro", // 点击举手
            "get_micro",
            "unfold_micro_control",
            "s_cancal_mic", // 我自己下麦
            "show_vote",
            "submit_vote", // 投票问答提交答案
            "show_quiz",
            "submit_quiz", // 点击交卷
            "open_leaderboard",
            "get_honor", // 点击领奖
            "english_to_read",
            "english_read", // 朗读结束
            "enter_feedback_page", // 点击意见反馈按钮
            "submit_feedback", // 点击提交按钮
            "eyes_protect_inside", // 课中护眼按钮点击
            "student_understand_statistic_show",
            "student_understand_statistic_open",
            "student_understand_statistic_hide",
            "student_understand_statistic_click",
            "student_break_statistic_show",
            "student_break_statistic_open",
            "student_break_statistic_hide",
            "student_break_statistic_click",
            "only_see_teacher",
            "ppt_screenshot", // 点击截屏
            "ppt_mark", // 点击画笔
            "quiz_report_show", // 测验报告页面
            "quiz_click", // 测验报告页面点击
            "report_back_click", // 测验报告页面点击返回
            "unfold_question_detail",
            "random_microphone_show",
            "game_load_fail_show", // 游戏相关
            "game_available",
            "game_blacklist_show",
            "game_open",
            "exit_room_cancel",
            "submit_quiz_window_show", // 交卷弹窗
            "submit_quiz_window_click",
            "quick_language_click", // 快捷输入
            "quick_language_use",
            "speech_to_text_button ",
            "speech_to_text_result",
            "get_micro_auth",
            "speech_to_text_send",
            "speech_to_text_cancel",
            "text_input_button",
            "text_input_send_button",
            "status_bar_click",
            "new_message_show",
            "new_message_click",
            "chat_area_slide",
            "call_one_show",
            "enter_mine_setting",
            "student_cqc_break_show",
            "quiz_click",
            "report_back_click",
            "unfold_question_detail",
            "random_microphone_show",
            "submit_ballot",
            "show_ballot",
            "pk_msg_icon_click",
            "pk_process_window_close",
            "pk_mvp_window_show",
            "pk_mvp_like_click",
            "pk_msg_icon_show",
            "pk_list_click",
            "pk_list_show",
            "pk_msg_choose",
            "choose_game_character",
            "enter_game_show",
            "game_question_show",
            "game_personal_result_show",
            "game_banke_result_show",
            "refresh_quiz",
            "control_operate_duration",
            "control_operate_fit",
            "quiz_audio_play",
            "quiz_audio_pause",
            "quiz_audio_finish",
            "quiz_audio_show",
            "parent_meeting_buy_show",
            "parent_meeting_buy_click",
            "parent_meeting_switch_click",
            "parent_meeting_buy_fold",
            "parent_meeting_buy_unfold",
            "parent_meeting_buy_success",
            "micro_multi_show", // 多人麦
            "ask_micro_multi",
            //红包
            "red_envelope_show",
            "open_red_envelope_click",
            "close_red_envelope_click",
            "send_red_envelope_click",
            "stop_red_envelope_click",
            "open_quick_red_envelope_click",
            "speech_to_text_button",
            "quick_language_click",
            "quick_language_use",
            "get_micro_auth",
            "quick_language_status",
            "mission_focus_show",
            "speech_to_text_result",
            "speech_to_text_send",
            "speech_to_text_cancel",
            "text_input_button",
            "text_input_send_button",
            "only_see_teacher",
            "status_bar_click",
            "new_message_show",
            "new_message_click",
            "chat_area_slide",
            "call_one_show",
            "gesture_model_fail_download", // 手势
            "gesture_show",
            "gesture_suc_active",

            "sdkclass_enter_class",
            "sdkclass_exit_class",
            "sdkclass_class_sign_show",
            "sdkclass_class_sign_in",
            "sdkclass_ask_micro_show",
            "sdkclass_ask_micro",
            "sdkclass_get_micro",
            "sdkclass_unfold_micro_control",
            "sdkclass_s_cancal_mic",
            "sdkclass_show_vote",
            "sdkclass_submit_vote",
            "sdkclass_quiz_start",
            "sdkclass_quiz_end",

            "sdkclass_open_leaderboard",
            "sdkclass_get_honor",
            "sdkclass_english_read_start",
            "sdkclass_english_read_end",
            "sdkclass_enter_feedback_page",
            "sdkclass_submit_feedback",
            "sdkclass_eyes_protect_start",
            "sdkclass_eyes_protect_end",
            "sdkclass_questionnaire_statistic_show",
            "sdkclass_questionnaire_statistic_open",
            "sdkclass_questionnaire_statistic_hide",
            "sdkclass_questionnaire_statistic_click",
            "sdkclass_only_see_teacher",
            "sdkclass_ppt_screenshot",
            "sdkclass_ppt_mark",
            "sdkclass_quiz_report_show",
            "sdkclass_quiz_click",
            "sdkclass_report_back_click",
            "sdkclass_unfold_question_detail",
            "sdkclass_random_microphone_show",
            "sdkclass_submit_quiz_window_show",
            "sdkclass_submit_quiz_window_click",
            "sdkclass_speech_to_text_button",
            "sdkclass_quick_language_click",
            "sdkclass_quick_language_use",
            "sdkclass_get_micro_auth",
            "sdkclass_quick_language_status",
            "sdkclass_speech_to_text_result",
            "sdkclass_speech_to_text_send",
            "sdkclass_speech_to_text_cancel",
            "sdkclass_text_input_button",
            "sdkclass_text_input_send_button",
            "sdkclass_only_see_teacher",
            "sdkclass_status_bar_click",
            "sdkclass_new_message_show",
            "sdkclass_new_message_click",
            "sdkclass_chat_area_slide",
            "sdkclass_call_one_show",
            "sdkclass_submit_ballot",
            "sdkclass_show_ballot",
            "sdkclass_get_micro_auth",
            "sdkclass_speech_to_text_send",
            "sdkclass_speech_to_text_cancel",
            "sdkclass_text_input_button",
            "sdkclass_text_input_send_button",
            "sdkclass_status_bar_click",
            "sdkclass_new_message_show",
            "sdkclass_new_message_click",
            "sdkclass_chat_area_slide",
            "sdkclass_call_one_show",
            "sdkclass_enter_mine_setting",
            "sdkclass_exit_room_cancel",
            "sdkclass_game_load_fail_show",
            "sdkclass_game_available",
            "sdkclass_game_blacklist_show",
            "sdkclass_game_open",
            "sdkclass_pk_msg_icon_click",
            "sdkclass_pk_process_window_close",
            "sdkclass_pk_mvp_window_show",
            "sdkclass_pk_mvp_like_click",
            "sdkclass_pk_msg_icon_show",
            "sdkclass_pk_list_click",
            "sdkclass_pk_list_show",
            "sdkclass_pk_msg_choose",
            "sdkclass_choose_game_character",
            "sdkclass_enter_game_show",
            "sdkclass_game_question_show",
            "sdkclass_class_game_personal_result_show",
            "sdkclass_game_personal_result_show",
            "sdkclass_game_banke_result_show",
            "sdkclass_game_answer_show",
            "sdkclass_game_bad_network_show",
            "sdkclass_game_forced_watching",
            "sdkclass_game_wss",
            "sdkclass_refresh_quiz",
            "sdkclass_control_operate_duration",
            "sdkclass_control_operate_fit",
            "sdkclass_quiz_audio_play",
            "sdkclass_quiz_audio_pause",
            "sdkclass_quiz_audio_finish",
            "sdkclass_quiz_audio_show",
            "sdkclass_parent_meeting_buy_show",
            "sdkclass_parent_meeting_buy_click",
            "sdkclass_parent_meeting_switch_click",
            "sdkclass_parent_meeting_buy_fold",
            "sdkclass_parent_meeting_buy_unfold",
            "sdkclass_parent_meeting_buy_success",
            "sdkclass_micro_multi_show", // 多人麦
            "sdkclass_ask_micro_multi",
            //红包
            "sdkclass_red_envelope_show",
            "sdkclass_open_red_envelope_click",
            "sdkclass_close_red_envelope_click",
            "sdkclass_send_red_envelope_click",
            "sdkclass_stop_red_envelope_click",
            "sdkclass_open_quick_red_envelope_click",
            "sdkclass_gesture_model_fail_download", // 手势
            "sdkclass_gesture_show",
            "sdkclass_gesture_suc_active",
            "sdkclass_mission_focus_show",

            "status_bar_click",
            "seek_help_click",
            "classroom_EP_mobile_comment_click",
            "classroom_EP_mobile_feedback_click",
            "classroom_EP_mobile_feedback_submit_click",
            "classroom_EP_mobile_leave_click",
            "classroom_EP_mobile_wifi_remind_pop",
            "classroom_EP_mobile_end_student",
            "classroom_EP_mobile_end_feedback",
            "live_classroom_quit_popup",
            "classroom_EP_mobile_share_click",
            "classroom_EP_mobile_turn_click",
            "classroom_EP_mobile_forbidden_click",
            "classroom_EP_mobile_forbidden_pop",
            "classroom_EP_mobile_finish_click",
            "classroom_EP_mobile_finish_pop",
            "classroom_EP_mobile_violation_pop",
            "classroom_EP_mobile_unexpected_pop",
            "classroom_EP_mobile_end_teacher"
    )

    /**
     * Renames for the second, sdkclass_ copy of an event where the plain prefix rule does not
     * apply; any event missing here is sent as sdkclass_ followed by its own name. For example,
     * submit_quiz becomes sdkclass_quiz_end rather than sdkclass_submit_quiz.
     */
    private val eventNameMap: Map<String, String> = mapOf(
            "enter_classroom" to "sdkclass_enter_class",
            "leave_classroom" to "sdkclass_exit_class",
            "show_quiz" to "sdkclass_quiz_start",
            "submit_quiz" to "sdkclass_quiz_end",
            "english_to_read" to "sdkclass_english_read_start",
            "english_read" to "sdkclass_english_read_end",
            "micro_show" to "sdkclass_ask_micro_show"
    )

    /**
     * onEvent reads the whitelist through this override, which hands back the same list object on
     * every call. Membership is decided by exact, case-sensitive string equality, and repeated
     * entries in the list do not change the outcome.
     */
    override fun getAllowedEvents(): List<String> {
        return allowedEvents
    }

    override fun onEvent(event: String, bundle: Bundle?) {
        // Events not in the whitelist are dropped silently, with nothing sent to the parent
        // reporter; for example ENTER_CLASSROOM is rejected because only the lower-case name is
        // listed.
        if (!getAllowedEvents().contains(event))
            return
        // When the caller passes a bundle, it is used and filled in place, so after the call the
        // caller's own object also holds the common and sdkclass fields; a null bundle is replaced
        // by an empty one.
        val realBundle = bundle ?: Bundle()
        // Merged after the caller's data, so a common key overwrites a caller value stored under
        // the same key.
        realBundle.putAll(commonBundle)
        // Every forwarded event, including the classroom_EP ones, carries is_sdkclass set to the
        // string 1.
        realBundle.putString("is_sdkclass", "1")
        // 三分屏为 1，半屏为 2，其余为 0
        val classType = when (ClassroomConfig2.instance.deviceId.lowercase(Locale.getDefault())) {
            "half" -> "2"
            "trisplit" -> "1"
            else -> "0"
        }
        // class_type comes from the deviceId in ClassroomConfig2, lowercased with the default
        // locale before matching, so a deviceId of TriSplit yields 1 and any value other than half
        // or trisplit yields 0.
        realBundle.putString("class_type", classType)
        // Plain substring test, case-sensitive: any event whose name contains classroom_EP
        // anywhere takes this branch and is reported only once, without the user, room and OS
        // fields and without an sdkclass_ copy.
        if (event.contains("classroom_EP")) {
            val newBundle = Bundle()
            newBundle.putAll(realBundle)
            super.onEvent(event, newBundle)
        } else {
            // The event is first reported under the name the caller used, with only the common,
            // is_sdkclass and class_type fields added.
            super.onEvent(event, realBundle)
            // A separate bundle is built for the sdkclass_ copy so the identity fields added below
            // stay out of realBundle, and hence out of the caller's bundle and the first report.
            val newBundle = Bundle()
            newBundle.putAll(realBundle)
            // userId is a function held in accountInfo, and it is called afresh for each event
            // rather than read once and cached.
            newBundle.putString("user_id", ClassroomConfig2.instance.accountInfo.userId.invoke())
            // The aid value goes through a string template, so whatever its type it is stored as
            // its text form.
            newBundle.putString("biz_app_id", "${ClassroomConfig2.instance.appProperty.aid}")
            // user_type is fixed to student for every sdkclass_ copy this reporter sends.
            newBundle.putString("user_type", "student")
            newBundle.putString("room_id", ClassroomConfig2.instance.appId)
            // Reading osType here triggers its lazy computation on the first event that is not a
            // classroom_EP one.
            newBundle.putString("os_type", osType)
            // eyes_protect_inside has no single sdkclass_ counterpart: its second name depends on
            // the status value, and the return below keeps it from also going through the generic
            // rename.
            if ("eyes_protect_inside" == event) {
                // The value is read untyped, so only a String equal to on or off matches below; a
                // Boolean, a different case such as ON, or a missing key produces no second
                // report.
                val status = newBundle.get("status")
                if ("on" == status) {
                    super.onEvent("sdkclass_eyes_protect_start", newBundle)
                } else if ("off" == status) {
                    super.onEvent("sdkclass_eyes_protect_end", newBundle)
                }
                // Ends here in every eyes_protect_inside case, so when status is neither on nor
                // off the event is reported only once, under its own name.
                return
            }
            // Second report: a mapped name when eventNameMap has one, otherwise the name with
            // sdkclass_ prefixed. For example, ask_micro is sent as sdkclass_ask_micro and
            // leave_classroom as sdkclass_exit_class, both with the identity fields.
            super.onEvent(eventNameMap[event] ?: "sdkclass_$event", newBundle)
        }
    }

    /**
     * Computed once, on first access, from the screen size of ClassroomConfig2's context, then
     * reused for the life of this reporter; large screens report android_pad, all others android.
     */
    val osType: String by lazy {
        if (DeviceUtils2.isLargeScreen(ClassroomConfig2.instance.context)) "android_pad" else "android"
    }
}

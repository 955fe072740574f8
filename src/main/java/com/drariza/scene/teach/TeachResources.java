/*
 * Copies the teaching scene's R ids into six nested holders by kind, so its code writes
 * TeachResources.Kind.name instead of the R names. Not every resource follows the _scene naming:
 * scene_big_triple_layout, scene_small_layout and interactive_student lack the suffix, several
 * view ids keep bare names, and most network icons are named ic_network_*, so search by the
 * resource name when tracing a use.
 */
package com.drariza.scene.teach;

/**
 * The teaching scene's resource ids under the names its code uses; each points at a resource of
 * src/main/res (named *_scene).
 */
public final class TeachResources {

    /**
     * BIG_TRIPLE_LAYOUT and SMALL_LAYOUT are upper-case and point at scene_big_triple_layout and
     * scene_small_layout, which put scene first rather than last; the live layouts likewise point
     * at scene_student_live_layout and scene_teacher_live_layout.
     */
    public static final class LayoutIds {
        public static final int feedbackOption = R.layout.feedback_option_scene;
        public static final int activity_classroom = R.layout.activity_classroom_scene;
        public static final int BIG_TRIPLE_LAYOUT = R.layout.scene_big_triple_layout;
        public static final int SMALL_LAYOUT = R.layout.scene_small_layout;
        public static final int studentLiveLayout = R.layout.scene_student_live_layout;
        public static final int teacherLiveLayout = R.layout.scene_teacher_live_layout;
        public static final int interactiveStudent = R.layout.interactive_student;
        public static final int mask_fragment = R.layout.mask_fragment_scene;
    }

    /**
     * Each field points at the string of the same name with _scene added, so renaming a field
     * alone leaves the resource untouched, and renaming the resource breaks this holder at compile
     * time.
     */
    public static final class StringIds {
        public static final int classroom_enter_error = R.string.classroom_enter_error_scene;
        public static final int classroom_enter_params_error = R.string.classroom_enter_params_error_scene;
        public static final int classroom_occupied_by_stu_device = R.string.classroom_occupied_by_stu_device_scene;
        public static final int classroom_occupied_by_tea_device = R.string.classroom_occupied_by_tea_device_scene;
        public static final int classroom_status_abnormal = R.string.classroom_status_abnormal_scene;
        public static final int common_dialog_ok = R.string.common_dialog_ok_scene;
        public static final int network_bad_and_retry = R.string.network_bad_and_retry_scene;
        public static final int network_bad_tips = R.string.network_bad_tips_scene;
        /**
         * The play-speed message is held as two strings, part1 and part2, each its own resource.
         */
        public static final int play_speed_change_text_part1 = R.string.play_speed_change_text_part1_scene;
        public static final int play_speed_change_text_part2 = R.string.play_speed_change_text_part2_scene;
        public static final int classroom_tip_segment_start = R.string.classroom_tip_segment_start_scene;
        public static final int classroom_tip_segment_end = R.string.classroom_tip_segment_end_scene;
        public static final int classroom_time_out_tip = R.string.classroom_time_out_tip_scene;
        public static final int close_during_classroom_hint = R.string.close_during_classroom_hint_scene;
        public static final int think_again = R.string.think_again_scene;
        public static final int finish_live = R.string.finish_live_scene;
        public static final int enter_error_of_clientType = R.string.enter_error_of_clientType_scene;
        public static final int classroom_cqc_illegal_title = R.string.classroom_cqc_illegal_title_scene;
        public static final int cqc_dialog_confirm = R.string.cqc_dialog_confirm_scene;
        public static final int cqc_dialog_got_it = R.string.cqc_dialog_got_it_scene;
        public static final int interrupt_classroom_tip = R.string.interrupt_classroom_tip_scene;
        public static final int close_classroom = R.string.close_classroom_scene;
        public static final int continue_classroom = R.string.continue_classroom_scene;
        public static final int network_error_tip = R.string.network_error_tip_scene;
        public static final int network_error_retry_tip = R.string.network_error_retry_tip_scene;
        public static final int service_not_response = R.string.service_not_response_scene;
    }

    /**
     * Bare-named ids here (fl_rtc_loading, fragment_container, loading_view, eye_shield_btn,
     * back_btn, mask_top_container, mask_bottom_container, camera_icon) share the app-wide id
     * namespace; fl_rtc_loading is the same id name that RtcResources.ResourceIds holds, so both
     * holders resolve to the same id value in the built app.
     */
    public static final class ViewIds {
        public static final int fl_rtc_loading = R.id.fl_rtc_loading;
        public static final int fragment_container = R.id.fragment_container;
        public static final int loading_view = R.id.loading_view;
        /**
         * MASK, TEACHER_VIEW and LEFT_CONTAINER are upper-case fields, and title and network_icon
         * point at title_mask_scene and network_icon_mask_scene, so their field names drop the
         * mask_ part.
         */
        public static final int MASK = R.id.mask_scene;
        public static final int TEACHER_VIEW = R.id.teacher_view_scene;
        public static final int LEFT_CONTAINER = R.id.left_container_scene;
        public static final int teacherContainer = R.id.teacher_container_scene;
        public static final int roomInfoContainer = R.id.room_info_container_scene;
        public static final int interactiveContainer = R.id.interactive_container_scene;
        public static final int chatContainer = R.id.chat_container_scene;
        public static final int feedbackContainer = R.id.feedback_container_scene;
        public static final int feedbackButton = R.id.feedback_button_scene;
        public static final int eye_shield_btn = R.id.eye_shield_btn;
        public static final int back_btn = R.id.back_btn;
        public static final int mask_top_container = R.id.mask_top_container;
        public static final int mask_bottom_container = R.id.mask_bottom_container;
        public static final int title = R.id.title_mask_scene;
        public static final int camera_icon = R.id.camera_icon;
        public static final int network_icon = R.id.network_icon_mask_scene;
        public static final int play_controller_bar = R.id.play_controller_bar_scene;
        public static final int play_btn = R.id.play_btn_scene;
        public static final int play_seek_bar = R.id.play_seek_bar_scene;
        public static final int current_time_text = R.id.current_time_text_scene;
        public static final int total_time_text = R.id.total_time_text_scene;
        public static final int seek_progress_text = R.id.seek_progress_text_scene;
        public static final int play_speed_text = R.id.play_speed_text_scene;
        public static final int play_speed_layout = R.id.play_speed_layout_scene;
        public static final int play_speed_group = R.id.play_speed_group_scene;
        /**
         * The five play-speed option ids run 0.8x, 1x, 1.25x, 1.5x and 2x, with the dot written as
         * an underscore: play_speed_1_25x is 1.25x.
         */
        public static final int play_speed_0_8x = R.id.play_speed_0_8x_scene;
        public static final int play_speed_1x = R.id.play_speed_1x_scene;
        public static final int play_speed_1_25x = R.id.play_speed_1_25x_scene;
        public static final int play_speed_1_5x = R.id.play_speed_1_5x_scene;
        public static final int play_speed_2x = R.id.play_speed_2x_scene;
        public static final int play_speed_tip_text = R.id.play_speed_tip_text_scene;
        public static final int play_tip_layout = R.id.play_tip_layout_scene;
    }

    /**
     * Holds one colour resource, countdown_highlight_scene, read as
     * ClassroomDialogAction.countdown_highlight.
     */
    public static final class ClassroomDialogAction {
        public static final int countdown_highlight = R.color.countdown_highlight_scene;
    }

    /**
     * play_speed_highlight is the colour resource play_speed_highlight_scene, kept apart from the
     * view ids of the speed options above.
     */
    public static final class ColorIds {
        public static final int play_speed_highlight = R.color.play_speed_highlight_scene;
    }

    /**
     * Eye shield and camera each have an on and an off drawable; the network icons pair wifi and
     * mobile with three grades each, good, normal and bad, plus network_unknown and
     * network_unavailable.
     */
    public static final class DrawableIds {
        public static final int eye_shield_on = R.drawable.eye_shield_on_scene;
        public static final int eye_shield_off = R.drawable.eye_shield_off_scene;
        public static final int camera_on = R.drawable.camera_on_scene;
        public static final int camera_off = R.drawable.camera_off_scene;
        /**
         * The grades match NetworkStatus's GOOD, NORMAL and BAD and the kinds NetworkType's WIFI,
         * MOBILE, UNKNOWN and UNAVAILABLE; mobile_good points at ic_network_4g, the only graded
         * icon without its grade in the resource name.
         */
        public static final int wifi_good = R.drawable.ic_network_good;
        public static final int wifi_normal = R.drawable.ic_network_normal;
        public static final int wifi_bad = R.drawable.ic_network_bad;
        public static final int mobile_good = R.drawable.ic_network_4g;
        public static final int mobile_normal = R.drawable.ic_network_4g_normal;
        public static final int mobile_bad = R.drawable.ic_network_4g_bad;
        public static final int network_unknown = R.drawable.network_unknown_scene;
        public static final int network_unavailable = R.drawable.ic_network_unavailable;
    }
}

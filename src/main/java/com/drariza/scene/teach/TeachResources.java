package com.drariza.scene.teach;

/**
 * The teaching scene's resource ids under the names its code uses; each points at a resource of
 * src/main/res (named *_scene).
 */
public final class TeachResources {

    public static final class LayoutIds {
        public static final int feedbackOption = R.layout.feedback_option_scene;
        public static final int activity_classroom = R.layout.activity_classroom_scene;
        public static final int BIG_TRIPLE_LAYOUT = R.layout.scene_big_triple_layout;
        public static final int SMALL_LAYOUT = R.layout.scene_small_layout;
        public static final int studentLiveLayout = R.layout.scene_student_live_layout;
        public static final int teacherLiveLayout = R.layout.scene_teacher_live_layout;
    }

    public static final class StringIds {
        public static final int classroom_enter_error = R.string.classroom_enter_error_scene;
        public static final int classroom_enter_params_error = R.string.classroom_enter_params_error_scene;
        public static final int classroom_occupied_by_stu_device = R.string.classroom_occupied_by_stu_device_scene;
        public static final int classroom_occupied_by_tea_device = R.string.classroom_occupied_by_tea_device_scene;
        public static final int classroom_status_abnormal = R.string.classroom_status_abnormal_scene;
        public static final int common_dialog_ok = R.string.common_dialog_ok_scene;
        public static final int network_bad_and_retry = R.string.network_bad_and_retry_scene;
    }

    public static final class ViewIds {
        public static final int fl_rtc_loading = R.id.fl_rtc_loading;
        public static final int fragment_container = R.id.fragment_container;
        public static final int loading_view = R.id.loading_view;
        public static final int MASK = R.id.mask_scene;
        public static final int TEACHER_VIEW = R.id.teacher_view_scene;
        public static final int LEFT_CONTAINER = R.id.left_container_scene;
        public static final int teacherContainer = R.id.teacher_container_scene;
        public static final int roomInfoContainer = R.id.room_info_container_scene;
        public static final int interactiveContainer = R.id.interactive_container_scene;
        public static final int chatContainer = R.id.chat_container_scene;
        public static final int feedbackContainer = R.id.feedback_container_scene;
    }
}

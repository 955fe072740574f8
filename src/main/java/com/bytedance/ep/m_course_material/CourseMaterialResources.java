package com.bytedance.ep.m_course_material;

/**
 * The course materials' resources under the names its classes use: values/course_material.xml,
 * the course_material_* and material_* layouts and drawables (src/main/res).
 */
public final class CourseMaterialResources {
    private CourseMaterialResources() {
    }

    public static final class Color {
        public static final int download_button_inactive = R.color.course_material_download_button_inactive;
        public static final int download_button_normal = R.color.course_material_download_button_normal;
        public static final int tabTitleNormal = R.color.course_material_tab_title_normal;
        public static final int tabTitleSelected = R.color.course_material_tab_title_selected;
    }

    public static final class Drawable {
        public static final int download_progress_failed = R.drawable.course_material_download_progress_failed;
        public static final int download_progress_normal = R.drawable.course_material_download_progress_normal;
        public static final int download_progress_paused = R.drawable.course_material_download_progress_paused;
        public static final int tabTitleBackground = R.drawable.course_material_tab_title_background;
    }

    public static final class Drawables {
        public static final int ic_load_error = R.drawable.course_material_ic_load_error;
    }

    public static final class Id {
        public static final int fragmentContainer = R.id.course_material_container;
        public static final int fragment_container = R.id.material_fragment_container;
        public static final int iv_icon = R.id.iv_icon;
        public static final int loading_view = R.id.material_loading_view;
        public static final int pb_download = R.id.material_pb_download;
        public static final int tabIndicator = R.id.course_material_tab_indicator;
        public static final int title_bar = R.id.material_title_bar;
        public static final int tv_download = R.id.material_tv_download;
        public static final int tv_progress = R.id.material_tv_progress;
        public static final int tv_size = R.id.material_tv_size;
        public static final int tv_title = R.id.tv_title;
    }

    public static final class Layout2 {
        public static final int activity_material_preview = R.layout.material_activity_preview;
        public static final int fragmentCourseMaterial = R.layout.course_material_fragment;
        public static final int fragment_material_download = R.layout.material_fragment_download;
    }

    public static final class Str {
        public static final int download_button_downloading = R.string.course_material_download_button_downloading;
        public static final int download_button_idle = R.string.course_material_download_button_idle;
        public static final int download_button_resume = R.string.course_material_download_button_resume;
        public static final int download_button_succeed = R.string.course_material_download_button_succeed;
        public static final int download_failed_toast = R.string.course_material_download_failed_toast;
        public static final int download_progress_format = R.string.course_material_download_progress_format;
        public static final int exit_download_tip_message = R.string.course_material_exit_download_tip_message;
        public static final int exit_download_tip_title = R.string.course_material_exit_download_tip_title;
        public static final int material_size_format = R.string.course_material_size_format;
        public static final int non_wifi_download_tip_title = R.string.course_material_non_wifi_download_tip_title;
    }

    public static final class Strings {
        public static final int assignmentTabTitle = R.string.course_material_tab_assignment;
        public static final int courseTabTitle = R.string.course_material_tab_course;
        public static final int liveTabTitle = R.string.course_material_tab_live;
        public static final int load_error_message = R.string.course_material_load_error_message;
        public static final int load_retry = R.string.course_material_load_retry;
        public static final int materialTabTitle = R.string.course_material_tab_material;
        public static final int recommendsTabTitle = R.string.course_material_tab_recommends;
    }
}

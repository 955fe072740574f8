package com.drariza.scene.rtc;

/**
 * The scene rtc's resource ids under the names its code uses; each points at a resource of
 * src/main/res (the pull layout, strings_scene_rtc.xml).
 */
public final class RtcResources {

    public static final class LayoutIds {
        public static final int fragment_rtc_teacher_pull = R.layout.fragment_rtc_teacher_pull;
    }

    public static final class ResourceIds {
        public static final int teacher_texture_container = R.id.teacher_texture_container;
        public static final int fl_rtc_loading = R.id.fl_rtc_loading;
        public static final int rtc_loading_view = R.id.rtc_loading_view;
    }

    public static final class StringIds {
        public static final int rtc_teacher_absent_hint = R.string.rtc_teacher_absent_hint;
        public static final int classroom_confirm = R.string.rtc_classroom_confirm;
        public static final int rtc_teacher_not_in_room = R.string.rtc_teacher_not_in_room;
    }

    public static final class ColorIds {
        public static final int rtc_confirm_text_color = R.color.rtc_confirm_text_color;
    }
}

package com.bytedance.ep.m_homework;

/**
 * The homework module's resources under the names its views use (src/main/res/*_modules.xml,
 * modules_paper_* drawables and layout/item_student_paper.xml).
 */
public final class HomeworkResources {
    private HomeworkResources() {
    }

    public static final class IdRes {
        public static final int paper_title_tv = R.id.modules_paper_title_tv;
        public static final int paper_info_tv = R.id.modules_paper_info_tv;
        public static final int paper_flag_iv = R.id.modules_paper_flag_iv;
        public static final int paper_status_tv = R.id.modules_paper_status_tv;
    }

    public static final class StringRes {
        public static final int paper_info_format = R.string.modules_paper_info_format;
        public static final int paper_status_not_started = R.string.modules_paper_status_not_started;
        public static final int paper_status_in_progress = R.string.modules_paper_status_in_progress;
        public static final int paper_status_submitted = R.string.modules_paper_status_submitted;
        public static final int paper_status_corrected = R.string.modules_paper_status_corrected;
    }

    public static final class ColorResources {
        public static final int paper_status_normal_text = R.color.modules_paper_status_normal_text;
        public static final int paper_status_excellent_text = R.color.modules_paper_status_excellent_text;
    }

    public static final class DrawableResources {
        public static final int paper_status_filled_bg = R.drawable.modules_paper_status_filled_bg;
        public static final int paper_status_filled_excellent_bg = R.drawable.modules_paper_status_filled_excellent_bg;
        public static final int paper_status_outline_bg = R.drawable.modules_paper_status_outline_bg;
        public static final int paper_status_outline_excellent_bg = R.drawable.modules_paper_status_outline_excellent_bg;
    }
}

package com.bytedance.ep.m_mine;

/**
 * The mine module's resources under the names its views use (src/main/res/*_smallmods files).
 */
public final class ResourceIds {
    public static final class LayoutRes {
        public static final int cardViewLayout = R.layout.mine_card_view_smallmods;
        public static final int activity_personal_recommend = R.layout.modules_mine_personal_recommend;
        public static final int activity_course_giving_dialog = R.layout.modules_mine_course_giving_host;
        public static final int dialog_course_giving = R.layout.modules_mine_course_giving_dialog;
        public static final int course_giving_item_top = R.layout.modules_mine_course_giving_top;
        public static final int single_course_giving_item = R.layout.modules_mine_course_giving_single;
        public static final int more_course_giving_item = R.layout.modules_mine_course_giving_more;
    }

    public static final class Ids {
        public static final int cardIcon = R.id.mine_card_icon;
        public static final int cardTitle = R.id.mine_card_title;
        public static final int cardRedDot = R.id.mine_card_red_dot;
        public static final int tv_recommend_content = R.id.modules_mine_recommend_content;
        public static final int switch_personal_recommend = R.id.modules_mine_recommend_switch;
        public static final int iv_back = R.id.modules_mine_recommend_back;
        public static final int rl_course_giving = R.id.modules_mine_giving_list;
        public static final int iv_close = R.id.modules_mine_giving_close;
        public static final int v_list_mask = R.id.modules_mine_giving_list_mask;
        public static final int tv_course_giving_message = R.id.modules_mine_giving_message;
        public static final int tv_more_course_name = R.id.modules_mine_giving_more_name;
        public static final int tv_more_course_time = R.id.modules_mine_giving_more_time;
        public static final int tv_more_free_Price = R.id.modules_mine_giving_more_price;
        public static final int btn_more_get_course = R.id.modules_mine_giving_more_get;
        public static final int tv_single_course_name = R.id.modules_mine_giving_single_name;
        public static final int tv_single_course_date = R.id.modules_mine_giving_single_date;
        public static final int tv_single_course_count = R.id.modules_mine_giving_single_count;
        public static final int tv_single_free_price = R.id.modules_mine_giving_single_price;
        public static final int sdv_single_avatar_like_one = R.id.modules_mine_giving_avatar_one;
        public static final int sdv_single_avatar_like_two = R.id.modules_mine_giving_avatar_two;
        public static final int sdv_single_avatar_like_three = R.id.modules_mine_giving_avatar_three;
        public static final int sdv_avatar_more_count = R.id.modules_mine_giving_avatar_more;
        public static final int tv_single_teacher_name = R.id.modules_mine_giving_teacher_name;
        public static final int btn_single_get_course = R.id.modules_mine_giving_single_get;
        public static final int tv_single_course_time = R.id.modules_mine_giving_single_time;
    }

    public static final class StringRes {
        public static final int mine_recommendation_content = R.string.modules_mine_recommendation_content;
        public static final int giving_count_one = R.string.modules_mine_giving_count_one;
        public static final int giving_count_two = R.string.modules_mine_giving_count_two;
        public static final int giving_count_more = R.string.modules_mine_giving_count_more;
        public static final int teacher_giving_message = R.string.modules_mine_teacher_giving_message;
        public static final int course_received = R.string.modules_mine_course_received;
        public static final int receive_success_toast = R.string.modules_mine_receive_success_toast;
        public static final int receive_failed_toast = R.string.modules_mine_receive_failed_toast;
        public static final int receive_deadline_date = R.string.modules_mine_receive_deadline_date;
        public static final int receive_deadline_countdown = R.string.modules_mine_receive_deadline_countdown;
        public static final int preset_lesson_count = R.string.modules_mine_preset_lesson_count;
    }

    public static final class DrawableRes {
        public static final int bg_receive_button_disabled = R.drawable.modules_mine_receive_button_disabled;
    }
}

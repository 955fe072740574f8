/*
 * Collects the R values the mine module's code reads and gives each one a field name, grouped into
 * nested holders by resource kind: layouts, view ids, strings, colors and drawables. Each field
 * copies its R value when the class loads, so code refers to ResourceIds instead of R directly. To
 * point a field at a renamed resource, change only its right side. Renaming a field means updating
 * every reader.
 */
package com.bytedance.ep.m_mine;

/**
 * The mine module's resources under the names its views use (src/main/res/*_smallmods files).
 */
public final class ResourceIds {
    /**
     * Layout ids. The field names mix camelCase and snake_case, so callers must use each name
     * exactly as declared.
     */
    public static final class LayoutRes {
        /**
         * Points to the mine_item_platform_giving layout, which is separate from the
         * modules_mine_course_giving layouts further down.
         */
        public static final int platformGivingItem = R.layout.mine_item_platform_giving;
        public static final int fragment_mine = R.layout.mine_fragment_mine;
        public static final int item_user_profile = R.layout.mine_item_user_profile;
        public static final int item_service_phone = R.layout.mine_item_service_phone;
        /**
         * These three fields point to the mine_interest_item layouts: labels, spacer and title.
         */
        public static final int item_interest_labels = R.layout.mine_interest_item_labels;
        public static final int item_spacer = R.layout.mine_interest_item_spacer;
        public static final int item_title = R.layout.mine_interest_item_title;
        /**
         * The only layout here whose resource name ends in smallmods.
         */
        public static final int cardViewLayout = R.layout.mine_card_view_smallmods;
        public static final int activity_personal_recommend = R.layout.modules_mine_personal_recommend;
        /**
         * This field and the next four point to the modules_mine_course_giving layouts (host,
         * dialog, top, single and more); their view ids are the modules_mine_giving fields in Ids.
         */
        public static final int activity_course_giving_dialog = R.layout.modules_mine_course_giving_host;
        public static final int dialog_course_giving = R.layout.modules_mine_course_giving_dialog;
        public static final int course_giving_item_top = R.layout.modules_mine_course_giving_top;
        public static final int single_course_giving_item = R.layout.modules_mine_course_giving_single;
        public static final int more_course_giving_item = R.layout.modules_mine_course_giving_more;
        /**
         * Layout of the collection page, whose views are listed in IdRes.
         */
        public static final int activity_collection_course = R.layout.mine_collection_activity_course;
        public static final int item_collection_goods = R.layout.mine_collection_item_goods;
    }

    /**
     * View ids, grouped by resource prefix: new_user_giving, mine, mine_history, mine_interest,
     * mine_card, modules_mine_recommend, then modules_mine_giving.
     */
    public static final class Ids {
        /**
         * This field and the eleven after it point to ids prefixed new_user_giving; their strings
         * are the first group in StringRes.
         */
        public static final int teacherName = R.id.new_user_giving_teacher_name;
        public static final int teacherAvatarFirst = R.id.new_user_giving_teacher_avatar_first;
        public static final int teacherAvatarSecond = R.id.new_user_giving_teacher_avatar_second;
        public static final int teacherAvatarThird = R.id.new_user_giving_teacher_avatar_third;
        public static final int teacherExtraCount = R.id.new_user_giving_teacher_extra_count;
        public static final int courseTitle = R.id.new_user_giving_course_title;
        public static final int courseTime = R.id.new_user_giving_course_time;
        public static final int singleCourseCount = R.id.new_user_giving_single_course_count;
        public static final int coursePrice = R.id.new_user_giving_course_price;
        public static final int receiveDeadline = R.id.new_user_giving_receive_deadline;
        public static final int receiveButton = R.id.new_user_giving_receive_button;
        public static final int presentTitle = R.id.new_user_giving_present_title;
        /**
         * Ids prefixed mine_ for the module's main screen start here and run to loginView and
         * servicePhoneView.
         */
        public static final int suspensionIcon = R.id.mine_suspension_icon;
        public static final int suspensionClose = R.id.mine_suspension_close;
        public static final int flController = R.id.mine_fl_controller;
        public static final int suspensionController = R.id.mine_suspension_controller;
        public static final int recyclerView = R.id.mine_recycler_view;
        public static final int statusBar = R.id.mine_status_bar;
        public static final int headerLayout = R.id.mine_header_layout;
        public static final int mask_view = R.id.mine_mask_view;
        public static final int pullBounceLayout = R.id.mine_pull_bounce_layout;
        public static final int topBackground = R.id.mine_top_background;
        public static final int becomeTeacher = R.id.mine_become_teacher;
        public static final int systemMessage = R.id.mine_system_message;
        public static final int settings = R.id.mine_settings;
        public static final int systemMessageRedDot = R.id.mine_system_message_red_dot;
        public static final int userInfoGroup = R.id.mine_user_info_group;
        public static final int userNameView = R.id.mine_user_name;
        public static final int userLevelView = R.id.mine_user_level;
        public static final int userLevelIcon = R.id.mine_user_level_icon;
        public static final int avatarView = R.id.mine_avatar;
        public static final int loginView = R.id.mine_login;
        public static final int servicePhoneView = R.id.mine_service_phone;
        /**
         * This field and the six after it point to ids prefixed mine_history: covers, blur,
         * titles, progress and duration.
         */
        public static final int audioCoverView = R.id.mine_history_audio_cover;
        public static final int videoCoverView = R.id.mine_history_video_cover;
        public static final int coverBlurView = R.id.mine_history_cover_blur;
        public static final int courseTitleView = R.id.mine_history_course_title;
        public static final int lessonTitleView = R.id.mine_history_lesson_title;
        public static final int progressBar = R.id.mine_history_progress;
        public static final int durationView = R.id.mine_history_duration;
        /**
         * This field and the four after it point to ids prefixed mine_interest.
         */
        public static final int labels = R.id.mine_interest_labels;
        public static final int tv_label_name = R.id.mine_interest_label_name;
        public static final int dummy = R.id.mine_interest_title_dummy;
        public static final int tv_title = R.id.mine_interest_title;
        public static final int tv_sub_title = R.id.mine_interest_sub_title;
        /**
         * Ids prefixed mine_card: icon, title and red dot.
         */
        public static final int cardIcon = R.id.mine_card_icon;
        public static final int cardTitle = R.id.mine_card_title;
        public static final int cardRedDot = R.id.mine_card_red_dot;
        /**
         * These three point to the modules_mine_recommend ids.
         */
        public static final int tv_recommend_content = R.id.modules_mine_recommend_content;
        public static final int switch_personal_recommend = R.id.modules_mine_recommend_switch;
        public static final int iv_back = R.id.modules_mine_recommend_back;
        /**
         * From here to the end of Ids, every field points to an id prefixed modules_mine_giving.
         */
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
        /**
         * The three avatar fields and the more-count field point to four separate ids: avatar_one,
         * avatar_two, avatar_three and avatar_more.
         */
        public static final int sdv_single_avatar_like_one = R.id.modules_mine_giving_avatar_one;
        public static final int sdv_single_avatar_like_two = R.id.modules_mine_giving_avatar_two;
        public static final int sdv_single_avatar_like_three = R.id.modules_mine_giving_avatar_three;
        public static final int sdv_avatar_more_count = R.id.modules_mine_giving_avatar_more;
        public static final int tv_single_teacher_name = R.id.modules_mine_giving_teacher_name;
        public static final int btn_single_get_course = R.id.modules_mine_giving_single_get;
        public static final int tv_single_course_time = R.id.modules_mine_giving_single_time;
    }

    /** The collection page's views (mine_collection_activity_course). */
    public static final class IdRes {
        public static final int view_pager = R.id.mine_collection_view_pager;
        public static final int cl_cancel_collect = R.id.mine_collection_cancel_bar;
        public static final int iv_return = R.id.mine_collection_return;
        public static final int tv_edit = R.id.mine_collection_edit;
        public static final int iv_all_select = R.id.mine_collection_all_select_icon;
        public static final int tv_cancel_collect = R.id.mine_collection_cancel;
        public static final int pager_tab_indicator = R.id.mine_collection_tab_indicator;
        public static final int ll_all_select = R.id.mine_collection_all_select;
        public static final int cancel_collect_mantle = R.id.mine_collection_cancel_mantle;
        public static final int cl_nothing_show = R.id.mine_collection_nothing;
        public static final int tv_find_wonderful_course = R.id.mine_collection_find_course;
        public static final int fl_nothing_show = R.id.mine_collection_page_nothing;
        /**
         * Unlike the other fields in this class, this one points to an id without the
         * mine_collection prefix, R.id.recycler_view.
         */
        public static final int recycler_view = R.id.recycler_view;
    }

    /**
     * String ids, grouped as: new-user giving texts, collection texts, card titles, then
     * modules_mine texts.
     */
    public static final class StringRes {
        public static final int liveLessonCount = R.string.new_user_giving_live_lesson_count;
        public static final int videoLessonCount = R.string.new_user_giving_video_lesson_count;
        /**
         * Points to receive_deadline_date, while receive_deadline_date further down points to
         * modules_mine_receive_deadline_date; the two fields resolve to different strings.
         */
        public static final int receiveDeadlineDate = R.string.receive_deadline_date;
        /**
         * Points to receive_deadline_countdown, which is separate from the
         * receive_deadline_countdown field below.
         */
        public static final int receiveTimeLeft = R.string.receive_deadline_countdown;
        public static final int receive = R.string.receive_now;
        public static final int receiveExpired = R.string.present_expired;
        public static final int receiveReceived = R.string.present_received;
        /**
         * Resolves to the same string as receiveReceived, so editing present_received changes the
         * text of both.
         */
        public static final int receiveReceivedOther = R.string.present_received;
        public static final int receivePurchased = R.string.present_purchased;
        public static final int receiveHasReceivedOne = R.string.present_has_received_one;
        public static final int presentOneOfCount = R.string.new_user_giving_present_one_of_count;
        public static final int presentTitle = R.string.new_user_giving_present_title;
        /**
         * These three point to strings of the collection page's editing controls.
         */
        public static final int cancel_collect = R.string.mine_collection_cancel_collect;
        public static final int edit = R.string.mine_collection_edit;
        public static final int done = R.string.mine_collection_done;
        public static final int network_unavailable = R.string.network_unavailable;
        /**
         * From here to punch_card, the fields are section and card titles whose strings are
         * prefixed mine_ or mine_card; the icons paired by name are in DrawableRes.
         */
        public static final int my_content = R.string.mine_my_content;
        public static final int mine_homework = R.string.mine_card_homework;
        public static final int collection_course = R.string.mine_card_collection_course;
        public static final int cache = R.string.mine_card_cache;
        public static final int mine_mark = R.string.mine_card_mark;
        public static final int my_account = R.string.mine_my_account;
        public static final int mine_order = R.string.mine_card_order;
        public static final int mine_coupons = R.string.mine_card_coupons;
        public static final int other = R.string.mine_other;
        public static final int online_customer_service = R.string.mine_card_online_customer_service;
        public static final int punch_card = R.string.mine_card_punch_card;
        public static final int user_level_format = R.string.mine_user_level_format;
        public static final int mine_recommendation_content = R.string.modules_mine_recommendation_content;
        /**
         * These three fields point to separate strings for the counts one, two and more.
         */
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

    /**
     * Color ids: the interest label text color, then three collection tab colors.
     */
    public static final class ColorRes {
        public static final int interest_label_text = R.color.interest_label_text;
        public static final int indicator_color = R.color.mine_collection_indicator;
        public static final int tab_normal_text_color = R.color.mine_collection_tab_normal;
        public static final int tab_selected_text_color = R.color.mine_collection_tab_selected;
    }

    /**
     * Drawable ids.
     */
    public static final class DrawableRes {
        /**
         * These two point to the bg_receive_button backgrounds; bg_receive_button_disabled below
         * points to a different drawable, modules_mine_receive_button_disabled.
         */
        public static final int receiveButtonDisabled = R.drawable.bg_receive_button_disabled;
        public static final int receiveButtonEnabled = R.drawable.bg_receive_button_enabled;
        /**
         * This field and the next seven are the card icons, each named like a card title in
         * StringRes.
         */
        public static final int icHomework = R.drawable.mine_ic_homework;
        public static final int icCollectionCourse = R.drawable.mine_ic_collection_course;
        public static final int icCache = R.drawable.mine_ic_cache;
        public static final int icMineMark = R.drawable.mine_ic_mine_mark;
        public static final int icOrder = R.drawable.mine_ic_order;
        public static final int icCoupons = R.drawable.mine_ic_coupons;
        public static final int icHelp = R.drawable.mine_ic_help;
        public static final int icPunchCard = R.drawable.mine_ic_punch_card;
        public static final int bgBecomeTeacher = R.drawable.mine_become_teacher_bg;
        public static final int bgBecomeTeacherWhite = R.drawable.mine_become_teacher_white_bg;
        /**
         * The placeholder and default avatars point to two separate drawables.
         */
        public static final int ic_avatar_placeholder = R.drawable.mine_ic_avatar_placeholder;
        public static final int ic_avatar_default = R.drawable.mine_ic_avatar_default;
        public static final int ic_audio_cover = R.drawable.mine_ic_audio_cover;
        public static final int bg_audio_cover = R.drawable.mine_bg_audio_cover;
        public static final int bg_interest_label = R.drawable.interest_label_bg;
        public static final int bg_receive_button_disabled = R.drawable.modules_mine_receive_button_disabled;
    }
}

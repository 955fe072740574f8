/*
 * Maps the classroom code's names to the module's generated R ids, grouped by resource kind:
 * colours, a dimension, drawables, view ids, raw sounds, layouts, strings and styleable
 * attributes. Each field copies one R field, so code that reads a resource through this class
 * receives the same int that R holds. That int still has to go through the matching Resources
 * getter or view call. Some Id fields under different names hold the same R id and so find the
 * same view. The class has no state and no call order. Renaming or deleting a resource removes its
 * R field, and this class stops compiling until the field that reads it is changed.
 */
package com.bytedance.ep.m_classroom;

/**
 * The classroom module's resource ids under the names its code uses; each points at a resource of
 * src/main/res (layouts, drawables, strings, colours, dimens and raw sounds named *_mclassroom or
 * in *_mclassroom.xml, ids under their own names; the classroom scene's containers at the area ids
 * that scene/area/ClassroomArea looks up in fragment_base_classroom).
 */
public final class ClassroomResources {

    /**
     * Every field except loading_error_margin reads an R.color id; that one reads R.dimen. A
     * colour id must be resolved with ContextCompat.getColor or Resources.getColor before use.
     * Passed straight to setTextColor, the id's own int would be taken as an ARGB colour.
     */
    public static final class ClassroomDimens {
        /**
         * The disabled and enabled text colours of the device-check confirm button. They go with
         * the device_check_confirm_*_bg drawables in Drawable2, and the caller picks the pair by
         * the button's state.
         */
        public static final int device_check_confirm_disabled_text = R.color.device_check_confirm_disabled_text;
        public static final int device_check_confirm_enabled_text = R.color.device_check_confirm_enabled_text;
        public static final int emojiModeTextColor = R.color.emojiModeTextColor;
        public static final int group_text_color = R.color.group_text_color;
        public static final int inputTextColor = R.color.inputTextColor;
        /**
         * The one dimension id in this group. Resolve it with getDimensionPixelSize or
         * getDimension, which convert its declared unit to pixels.
         */
        public static final int loading_error_margin = R.dimen.loading_error_margin;
        /**
         * The text colours for the next-page button. They go with the bg_next_page_answered and
         * bg_next_page_normal drawables in Drawable2.
         */
        public static final int next_page_text_answered = R.color.next_page_text_answered;
        public static final int next_page_text_normal = R.color.next_page_text_normal;
        public static final int own_group_text_color = R.color.own_group_text_color;
        public static final int progress_color = R.color.progress_color;
        /**
         * A highlight and a normal text colour for ranks. Which one a row gets is decided where
         * they are read.
         */
        public static final int rankHighlightText = R.color.rankHighlightText;
        public static final int rankNormalText = R.color.rankNormalText;
        public static final int record_rank_highlight = R.color.record_rank_highlight;
        public static final int stateBackground = R.color.stateBackground;
    }

    /**
     * The field name differs from the resource it reads, which carries the _mclassroom suffix.
     * This is a colour id like those above and needs resolving before use.
     */
    public static final class Color {
        public static final int optionTagText = R.color.option_tag_text_mclassroom;
    }

    public static final class ColorRes {
        /**
         * A colour resource id, read with ContextCompat.getColor or getColorStateList like the
         * others. It shares its name stem with the bg_feedback_option drawable.
         */
        public static final int feedback_option_text = R.color.feedback_option_text;
    }

    public static final class Dimen {
        /**
         * Resolve with getDimensionPixelSize to get the size in pixels. The resource decides the
         * unit, and the conversion happens at that call.
         */
        public static final int emoji_image_size = R.dimen.emoji_image_size;
    }

    /**
     * Drawable ids for setImageResource, setBackgroundResource or ContextCompat.getDrawable.
     * Splitting drawables across Drawable, Drawable2 and Drawables does not change any id.
     */
    public static final class Drawable {
        /**
         * Two separate images for the microphone's off and on states; the caller switches between
         * them.
         */
        public static final int ic_mic_off = R.drawable.ic_mic_off_mclassroom;
        public static final int ic_mic_on = R.drawable.ic_mic_on_mclassroom;
        public static final int loading_background = R.drawable.loading_background_mclassroom;
        /**
         * Four images for the mobile signal and four for wifi, one field per state. This class has
         * no mapping from a measured signal level to a field, so that choice belongs to the
         * caller.
         */
        public static final int mobileSignalBad = R.drawable.mobile_signal_bad_mclassroom;
        public static final int mobileSignalGood = R.drawable.mobile_signal_good_mclassroom;
        public static final int mobileSignalNone = R.drawable.mobile_signal_none_mclassroom;
        public static final int mobileSignalPoor = R.drawable.mobile_signal_poor_mclassroom;
        public static final int wifiSignalBad = R.drawable.wifi_signal_bad_mclassroom;
        public static final int wifiSignalGood = R.drawable.wifi_signal_good_mclassroom;
        public static final int wifiSignalNone = R.drawable.wifi_signal_none_mclassroom;
        public static final int wifiSignalPoor = R.drawable.wifi_signal_poor_mclassroom;
    }

    /**
     * More drawable ids, read the same way as those in Drawable.
     */
    public static final class Drawable2 {
        /**
         * Ten images with the digit in each field's name, kept as separate fields rather than an
         * array. A caller showing a digit has to choose the field itself.
         */
        public static final int ballot_number_0 = R.drawable.ballot_number_0_mclassroom;
        public static final int ballot_number_1 = R.drawable.ballot_number_1_mclassroom;
        public static final int ballot_number_2 = R.drawable.ballot_number_2_mclassroom;
        public static final int ballot_number_3 = R.drawable.ballot_number_3_mclassroom;
        public static final int ballot_number_4 = R.drawable.ballot_number_4_mclassroom;
        public static final int ballot_number_5 = R.drawable.ballot_number_5_mclassroom;
        public static final int ballot_number_6 = R.drawable.ballot_number_6_mclassroom;
        public static final int ballot_number_7 = R.drawable.ballot_number_7_mclassroom;
        public static final int ballot_number_8 = R.drawable.ballot_number_8_mclassroom;
        public static final int ballot_number_9 = R.drawable.ballot_number_9_mclassroom;
        /**
         * Separate collapsed and expanded images for the ballot switch. Nothing here chooses
         * between them.
         */
        public static final int ballot_switch_collapsed = R.drawable.ballot_switch_collapsed_mclassroom;
        public static final int ballot_switch_expanded = R.drawable.ballot_switch_expanded_mclassroom;
        /**
         * Four popup background variants: center, end, start and top_end. The caller picks one to
         * suit where the popup is placed.
         */
        public static final int bg_classroom_popup_center = R.drawable.bg_classroom_popup_center_mclassroom;
        public static final int bg_classroom_popup_end = R.drawable.bg_classroom_popup_end_mclassroom;
        public static final int bg_classroom_popup_start = R.drawable.bg_classroom_popup_start_mclassroom;
        public static final int bg_classroom_popup_top_end = R.drawable.bg_classroom_popup_top_end_mclassroom;
        /**
         * Normal and pressed backgrounds kept as two separate ids. Nothing in this class combines
         * them into one state drawable.
         */
        public static final int bg_device_record_normal = R.drawable.bg_device_record_normal_mclassroom;
        public static final int bg_device_record_pressed = R.drawable.bg_device_record_pressed_mclassroom;
        public static final int bg_feedback_option = R.drawable.bg_feedback_option_mclassroom;
        public static final int bg_next_page_answered = R.drawable.bg_next_page_answered_mclassroom;
        public static final int bg_next_page_normal = R.drawable.bg_next_page_normal_mclassroom;
        /**
         * A background and an icon for each of three colours; the caller keeps the background and
         * icon of the same colour together.
         */
        public static final int callone_bg_blue = R.drawable.callone_bg_blue_mclassroom;
        public static final int callone_bg_green = R.drawable.callone_bg_green_mclassroom;
        public static final int callone_bg_orange = R.drawable.callone_bg_orange_mclassroom;
        public static final int callone_icon_blue = R.drawable.callone_icon_blue_mclassroom;
        public static final int callone_icon_green = R.drawable.callone_icon_green_mclassroom;
        public static final int callone_icon_orange = R.drawable.callone_icon_orange_mclassroom;
        /**
         * A second set of ten per-digit images, again one field per digit with no array.
         */
        public static final int callone_num_0 = R.drawable.callone_num_0_mclassroom;
        public static final int callone_num_1 = R.drawable.callone_num_1_mclassroom;
        public static final int callone_num_2 = R.drawable.callone_num_2_mclassroom;
        public static final int callone_num_3 = R.drawable.callone_num_3_mclassroom;
        public static final int callone_num_4 = R.drawable.callone_num_4_mclassroom;
        public static final int callone_num_5 = R.drawable.callone_num_5_mclassroom;
        public static final int callone_num_6 = R.drawable.callone_num_6_mclassroom;
        public static final int callone_num_7 = R.drawable.callone_num_7_mclassroom;
        public static final int callone_num_8 = R.drawable.callone_num_8_mclassroom;
        public static final int callone_num_9 = R.drawable.callone_num_9_mclassroom;
        /**
         * Backgrounds that go with the enabled and disabled confirm text colours in
         * ClassroomDimens.
         */
        public static final int device_check_confirm_disabled_bg = R.drawable.device_check_confirm_disabled_bg_mclassroom;
        public static final int device_check_confirm_enabled_bg = R.drawable.device_check_confirm_enabled_bg_mclassroom;
        /**
         * Closed and open camera images; the compete_mic camera pair that follows is a separate
         * set of ids.
         */
        public static final int ic_camera_close = R.drawable.ic_camera_close_mclassroom;
        public static final int ic_camera_open = R.drawable.ic_camera_open_mclassroom;
        public static final int ic_compete_mic_camera_off = R.drawable.ic_compete_mic_camera_off_mclassroom;
        public static final int ic_compete_mic_camera_on = R.drawable.ic_compete_mic_camera_on_mclassroom;
        public static final int ic_compete_mic_volume_default = R.drawable.ic_compete_mic_volume_default_mclassroom;
        public static final int ic_device_mic_result_default = R.drawable.ic_device_mic_result_default_mclassroom;
        /**
         * Pause and play images for the device check; the caller shows one or the other by
         * playback state.
         */
        public static final int ic_device_pause = R.drawable.ic_device_pause_mclassroom;
        public static final int ic_device_play = R.drawable.ic_device_play_mclassroom;
        /**
         * Selected and unselected images for an answer option.
         */
        public static final int ic_option_selected = R.drawable.ic_option_selected_mclassroom;
        public static final int ic_option_unselected = R.drawable.ic_option_unselected_mclassroom;
        public static final int ic_trophy = R.drawable.ic_trophy_mclassroom;
        public static final int optionTagBackground = R.drawable.option_tag_background_mclassroom;
        public static final int rankCardBackground = R.drawable.rank_card_background_mclassroom;
        public static final int rankProgressDrawable = R.drawable.rank_progress_drawable_mclassroom;
        /**
         * The off and on images for a switch, followed by the active and inactive trophy images.
         */
        public static final int switch_off = R.drawable.switch_off_mclassroom;
        public static final int switch_on = R.drawable.switch_on_mclassroom;
        public static final int trophyActive = R.drawable.trophy_active_mclassroom;
        public static final int trophyInactive = R.drawable.trophy_inactive_mclassroom;
    }

    public static final class Drawables {
        /**
         * The award images: a default one and a trophy one.
         */
        public static final int awardDefault = R.drawable.award_default_mclassroom;
        public static final int awardTrophy = R.drawable.award_trophy_mclassroom;
    }

    /**
     * View ids for findViewById. An R.id int belongs to the name, not to a layout, so any layout
     * declaring the same id gets the same int. Which view is found depends on the view tree
     * searched.
     */
    public static final class Id {
        public static final int action_button = R.id.action_button;
        public static final int adviceText = R.id.adviceText;
        public static final int appearContainer = R.id.appearContainer;
        public static final int awardRankAvatar = R.id.awardRankAvatar;
        public static final int awardRankCount = R.id.awardRankCount;
        public static final int awardRankCountMark = R.id.awardRankCountMark;
        public static final int awardRankTrophyIcon = R.id.awardRankTrophyIcon;
        public static final int awardRankUserName = R.id.awardRankUserName;
        public static final int ballet_content = R.id.ballet_content;
        public static final int ballet_option = R.id.ballet_option;
        public static final int ballet_root = R.id.ballet_root;
        public static final int ballet_submit = R.id.ballet_submit;
        public static final int ballet_submit_cover = R.id.ballet_submit_cover;
        public static final int ballet_submit_loading = R.id.ballet_submit_loading;
        public static final int ballet_submit_text = R.id.ballet_submit_text;
        public static final int ballet_switch = R.id.ballet_switch;
        /**
         * This field and several others below hold ids with the m_classroom_ prefix under shorter
         * names. Trace them in layouts by the id inside R.id, not by the field name.
         */
        public static final int ballotContainer = R.id.m_classroom_ballot_container;
        public static final int bottomTipsView = R.id.bottomTipsView;
        public static final int btnSubmit = R.id.btnSubmit;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_next_page = R.id.btn_next_page;
        public static final int btn_pre_page = R.id.btn_pre_page;
        public static final int btn_submit = R.id.btn_submit;
        public static final int button_loading = R.id.button_loading;
        public static final int cl_compete_mic_online_user = R.id.cl_compete_mic_online_user;
        /**
         * The field is named cl_mask_bottom, but the id it holds is bottom_container.
         */
        public static final int cl_mask_bottom = R.id.bottom_container;
        public static final int cl_mask_top = R.id.cl_mask_top;
        public static final int cl_screen_share = R.id.cl_screen_share;
        public static final int cl_self_rank = R.id.cl_self_rank;
        public static final int cl_share_container = R.id.cl_share_container;
        public static final int cl_signed_root = R.id.cl_signed_root;
        /**
         * Holds the same id as mainArea, so both names find the same view. Changing only one of
         * the two lines would make them find different views.
         */
        public static final int classroomContent = R.id.m_classroom_v2_anchor_main_area;
        public static final int classroomRoot = R.id.classroomRoot;
        public static final int clock_animation = R.id.clock_animation;
        public static final int commonQuestionText = R.id.commonQuestionText;
        public static final int competeMicContainer = R.id.m_classroom_compete_mic_container;
        public static final int compete_mic_camera_root = R.id.compete_mic_camera_root;
        public static final int compete_mic_volume_root = R.id.compete_mic_volume_root;
        public static final int content_text = R.id.content_text;
        public static final int coordinate_container = R.id.coordinate_container;
        public static final int copyRightCover = R.id.copyRightCover;
        public static final int device_camera_abnormal_icon = R.id.device_camera_abnormal_icon;
        public static final int device_camera_normal_icon = R.id.device_camera_normal_icon;
        public static final int device_camera_status_layout = R.id.device_camera_status_layout;
        public static final int device_camera_status_text = R.id.device_camera_status_text;
        public static final int device_camera_surface_view = R.id.device_camera_surface_view;
        public static final int device_check_cancel_button = R.id.device_check_cancel_button;
        public static final int device_check_confirm_button = R.id.device_check_confirm_button;
        public static final int device_check_result_text = R.id.device_check_result_text;
        public static final int device_checker_camera_negative_button = R.id.device_checker_camera_negative_button;
        public static final int device_checker_camera_permission_text_first = R.id.device_checker_camera_permission_text_first;
        public static final int device_checker_camera_permission_text_second = R.id.device_checker_camera_permission_text_second;
        public static final int device_checker_camera_positive_button = R.id.device_checker_camera_positive_button;
        public static final int device_checker_guide_mic_text = R.id.device_checker_guide_mic_text;
        public static final int device_checker_hint_text = R.id.device_checker_hint_text;
        public static final int device_checker_mic_permission_text_first = R.id.device_checker_mic_permission_text_first;
        public static final int device_checker_mic_permission_text_second = R.id.device_checker_mic_permission_text_second;
        public static final int device_checker_mic_result_icon = R.id.device_checker_mic_result_icon;
        public static final int device_checker_mic_root_layout = R.id.device_checker_mic_root_layout;
        public static final int device_checker_play_icon = R.id.device_checker_play_icon;
        public static final int device_checker_play_layout = R.id.device_checker_play_layout;
        public static final int device_checker_record_layout = R.id.device_checker_record_layout;
        public static final int device_checker_retry_text = R.id.device_checker_retry_text;
        public static final int device_checker_status_text = R.id.device_checker_status_text;
        public static final int device_checker_volume_root_layout = R.id.device_checker_volume_root_layout;
        public static final int device_mic_abnormal_icon = R.id.device_mic_abnormal_icon;
        public static final int device_mic_button_layout = R.id.device_mic_button_layout;
        public static final int device_mic_no_button = R.id.device_mic_no_button;
        public static final int device_mic_normal_icon = R.id.device_mic_normal_icon;
        public static final int device_mic_status_layout = R.id.device_mic_status_layout;
        public static final int device_mic_status_text = R.id.device_mic_status_text;
        public static final int device_mic_yes_button = R.id.device_mic_yes_button;
        public static final int device_record_progress = R.id.device_record_progress;
        public static final int device_sound_normal_icon = R.id.device_sound_normal_icon;
        public static final int device_sound_status_layout = R.id.device_sound_status_layout;
        public static final int device_sound_status_text = R.id.device_sound_status_text;
        public static final int emoji_image = R.id.emoji_image;
        public static final int emoji_list = R.id.emoji_list;
        public static final int emptyChatTips = R.id.emptyChatTips;
        public static final int errorActionImage = R.id.errorActionImage;
        public static final int errorActionText = R.id.errorActionText;
        public static final int errorTipsText = R.id.errorTipsText;
        public static final int eyeProtectionSwitch = R.id.eyeProtectionSwitch;
        public static final int eyeProtectionText = R.id.eyeProtectionText;
        /**
         * Holds the same id as mediaFragmentContainer and teacher_screen_share_container, so all
         * three names refer to one view.
         */
        public static final int fcv_video_container = R.id.m_classroom_teacher_screen_share_container;
        public static final int fl_answer_sheet = R.id.fl_answer_sheet;
        public static final int fl_call1_btn = R.id.fl_call1_btn;
        public static final int fl_camera_closed = R.id.fl_camera_closed;
        public static final int fl_loading = R.id.fl_loading;
        public static final int fl_stage_rtc_container = R.id.fl_stage_rtc_container;
        public static final int fl_texture_view_container = R.id.fl_texture_view_container;
        public static final int fl_trophy_container = R.id.fl_trophy_container;
        public static final int fl_video_area = R.id.fl_video_area;
        public static final int g_growth_point = R.id.g_growth_point;
        public static final int growth_point_background = R.id.growth_point_background;
        public static final int growth_point_icon = R.id.growth_point_icon;
        public static final int growth_point_text = R.id.growth_point_text;
        public static final int hint_text = R.id.hint_text;
        public static final int interactiveContainer = R.id.m_classroom_interactive_container;
        public static final int iv_call_one = R.id.iv_call_one;
        public static final int iv_camera = R.id.iv_camera;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_compete_mic_camera = R.id.iv_compete_mic_camera;
        public static final int iv_compete_mic_volume = R.id.iv_compete_mic_volume;
        public static final int iv_count_more = R.id.iv_count_more;
        public static final int iv_default_avatar = R.id.iv_default_avatar;
        public static final int iv_device_sound_default = R.id.iv_device_sound_default;
        public static final int iv_growth_point = R.id.iv_growth_point;
        public static final int iv_hand_up = R.id.iv_hand_up;
        public static final int iv_mic = R.id.iv_mic;
        public static final int iv_number = R.id.iv_number;
        public static final int iv_phone = R.id.iv_phone;
        public static final int iv_question = R.id.iv_question;
        public static final int iv_retry = R.id.iv_retry;
        public static final int iv_self_avatar = R.id.iv_self_avatar;
        public static final int iv_stage = R.id.iv_stage;
        public static final int k12TipsContainer = R.id.m_classroom_k12_tips_container;
        public static final int keyboard_resize_container = R.id.keyboard_resize_container;
        public static final int keynoteContainer = R.id.keynoteContainer;
        public static final int keynoteFrame = R.id.m_classroom_ppt_root;
        public static final int keynoteSnapshot = R.id.keynoteSnapshot;
        public static final int lagCancelButton = R.id.lagCancelButton;
        public static final int lagCancelText = R.id.lagCancelText;
        public static final int lagFeedbackButton = R.id.lagFeedbackButton;
        public static final int lagFeedbackText = R.id.lagFeedbackText;
        public static final int lav_screen_share = R.id.lav_screen_share;
        public static final int ll_call_one = R.id.ll_call_one;
        public static final int ll_count = R.id.ll_count;
        public static final int ll_panel = R.id.ll_panel;
        public static final int ll_stage_info = R.id.ll_stage_info;
        public static final int loadingAnimation = R.id.loadingAnimation;
        public static final int loadingText = R.id.loadingText;
        public static final int loadingView = R.id.loadingView;
        public static final int lottie_call_one = R.id.lottie_call_one;
        public static final int lottie_device_sound = R.id.lottie_device_sound;
        public static final int lottie_guide = R.id.lottie_guide;
        public static final int lottie_loading = R.id.lottie_loading;
        public static final int lottie_trophy = R.id.lottie_trophy;
        /**
         * Five separate wave ids, one per field, with no array grouping them.
         */
        public static final int lottie_wave_1 = R.id.lottie_wave_1;
        public static final int lottie_wave_2 = R.id.lottie_wave_2;
        public static final int lottie_wave_3 = R.id.lottie_wave_3;
        public static final int lottie_wave_4 = R.id.lottie_wave_4;
        public static final int lottie_wave_5 = R.id.lottie_wave_5;
        public static final int lv_content = R.id.lv_content;
        public static final int lv_content_bg = R.id.lv_content_bg;
        public static final int lv_reward_amazing = R.id.lv_reward_amazing;
        public static final int lv_reward_great = R.id.lv_reward_great;
        /**
         * The same id as classroomContent.
         */
        public static final int mainArea = R.id.m_classroom_v2_anchor_main_area;
        public static final int mask_container = R.id.m_classroom_full_mask_container;
        /**
         * The same id as fcv_video_container and teacher_screen_share_container.
         */
        public static final int mediaFragmentContainer = R.id.m_classroom_teacher_screen_share_container;
        public static final int mic_link_view = R.id.mic_link_view;
        public static final int notchSpace = R.id.notchSpace;
        public static final int optionTag = R.id.optionTag;
        public static final int option_count_layout = R.id.option_count_layout;
        public static final int option_count_tag = R.id.option_count_tag;
        public static final int option_text = R.id.option_text;
        /**
         * The field is named playbackSeekBar, but the id it holds is seek_bar_progress.
         */
        public static final int playbackSeekBar = R.id.seek_bar_progress;
        public static final int points_text = R.id.points_text;
        public static final int popup_container = R.id.popup_container;
        public static final int quizContainer = R.id.m_classroom_quiz_container;
        public static final int quiz_result_list = R.id.quiz_result_list;
        public static final int quiz_round_view = R.id.quiz_round_view;
        public static final int quiz_submit_list = R.id.quiz_submit_list;
        public static final int rankName = R.id.rankName;
        public static final int rankPercent = R.id.rankPercent;
        public static final int rankProgress = R.id.rankProgress;
        public static final int rl_container = R.id.rl_container;
        public static final int rl_local_media = R.id.rl_local_media;
        public static final int rl_screen_share = R.id.rl_screen_share;
        public static final int rl_teacher_content = R.id.rl_teacher_content;
        public static final int rtc_container = R.id.rtc_container;
        public static final int rv_group_rank = R.id.rv_group_rank;
        public static final int saleContainer = R.id.m_classroom_sale_container;
        public static final int sdv_avatar = R.id.sdv_avatar;
        public static final int sdv_teacher_avatar = R.id.sdv_teacher_avatar;
        public static final int signViewContainer = R.id.signViewContainer;
        public static final int sign_container = R.id.sign_container;
        /**
         * Holds R.id.teacherContainer, the same id as the teacherContainer field below, so both
         * names find the same view.
         */
        public static final int smallWindowContainer = R.id.teacherContainer;
        public static final int stimulate_container = R.id.m_classroom_stimulate_container;
        public static final int studentAvatar = R.id.studentAvatar;
        public static final int studentLikeCount = R.id.studentLikeCount;
        public static final int studentName = R.id.studentName;
        public static final int studentTrophyCount = R.id.studentTrophyCount;
        public static final int sw_camera = R.id.sw_camera;
        public static final int tab_indicator = R.id.tab_indicator;
        public static final int teacherContainer = R.id.teacherContainer;
        /**
         * The third name for the teacher screen-share container id.
         */
        public static final int teacher_screen_share_container = R.id.m_classroom_teacher_screen_share_container;
        public static final int topLayerContainer = R.id.m_classroom_top_layer_container;
        public static final int tv_award_count = R.id.tv_award_count;
        public static final int tv_camera_closed = R.id.tv_camera_closed;
        public static final int tv_compete_mic_user_name = R.id.tv_compete_mic_user_name;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_count = R.id.tv_count;
        public static final int tv_error_tips = R.id.tv_error_tips;
        public static final int tv_group_name = R.id.tv_group_name;
        public static final int tv_group_question_content = R.id.tv_group_question_content;
        public static final int tv_group_question_title = R.id.tv_group_question_title;
        public static final int tv_group_rank = R.id.tv_group_rank;
        public static final int tv_input_count = R.id.tv_input_count;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_percent_unit = R.id.tv_percent_unit;
        public static final int tv_popup_subtitle = R.id.tv_popup_subtitle;
        public static final int tv_popup_title = R.id.tv_popup_title;
        public static final int tv_rank_header = R.id.tv_rank_header;
        public static final int tv_result_summary = R.id.tv_result_summary;
        public static final int tv_reward_amazing_count = R.id.tv_reward_amazing_count;
        public static final int tv_reward_great_count = R.id.tv_reward_great_count;
        public static final int tv_right_percent = R.id.tv_right_percent;
        public static final int tv_self_contribution = R.id.tv_self_contribution;
        public static final int tv_self_name = R.id.tv_self_name;
        public static final int tv_self_rank = R.id.tv_self_rank;
        public static final int tv_sub_tips = R.id.tv_sub_tips;
        public static final int tv_submit = R.id.tv_submit;
        public static final int tv_submit_summary = R.id.tv_submit_summary;
        public static final int tv_teacher_hint = R.id.tv_teacher_hint;
        public static final int tv_teacher_name = R.id.tv_teacher_name;
        public static final int v_loading = R.id.v_loading;
        public static final int v_mic_state = R.id.v_mic_state;
        public static final int v_mic_volume = R.id.v_mic_volume;
        public static final int v_switch_mask = R.id.v_switch_mask;
        public static final int view_pager = R.id.view_pager;
        public static final int view_vote = R.id.view_vote;
        public static final int vote_container = R.id.m_classroom_vote_container;
        public static final int wrap_options = R.id.wrap_options;
    }

    /**
     * Despite the class name, every field here is an R.raw id. Open one with
     * Resources.openRawResource or pass it with a Context to MediaPlayer.create or SoundPool.load.
     * Raw files are kept as they are, not compiled like other resources.
     */
    public static final class IntegerRes {
        public static final int device_check_audio = R.raw.device_check_audio_mclassroom;
        public static final int sign_growth_point_sound = R.raw.sign_growth_point_sound_mclassroom;
        public static final int sign_show_sound = R.raw.sign_show_sound_mclassroom;
        public static final int sound_amazing = R.raw.sound_amazing_mclassroom;
        public static final int sound_award = R.raw.sound_award_mclassroom;
        public static final int sound_award_combo = R.raw.sound_award_combo_mclassroom;
        /**
         * Separate sounds for a wrong vote and a right vote; the caller picks one from the vote's
         * result.
         */
        public static final int sound_vote_wrong = R.raw.sound_vote_wrong_mclassroom;
        public static final int sound_vote_right = R.raw.sound_vote_right_mclassroom;
        /**
         * Six combo sound levels, one field each. Any mapping from a combo count to a level, and
         * whatever happens beyond level 6, is up to the caller, because this class holds only
         * these six.
         */
        public static final int sound_vote_combo_level1 = R.raw.sound_vote_combo_level1_mclassroom;
        public static final int sound_vote_combo_level2 = R.raw.sound_vote_combo_level2_mclassroom;
        public static final int sound_vote_combo_level3 = R.raw.sound_vote_combo_level3_mclassroom;
        public static final int sound_vote_combo_level4 = R.raw.sound_vote_combo_level4_mclassroom;
        public static final int sound_vote_combo_level5 = R.raw.sound_vote_combo_level5_mclassroom;
        public static final int sound_vote_combo_level6 = R.raw.sound_vote_combo_level6_mclassroom;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView. Splitting them between Layout and
     * Layout2 does not change any id.
     */
    public static final class Layout {
        public static final int item_carousel_view = R.layout.item_carousel_view_mclassroom;
        public static final int fragment_mic_link = R.layout.fragment_mic_link_mclassroom;
        public static final int signFragment = R.layout.fragment_sign_mclassroom;
    }

    public static final class Layout2 {
        /**
         * The only layout here without the _mclassroom suffix. It is the scene layout whose
         * container ids the Id class lists.
         */
        public static final int fragmentBaseClassroom = R.layout.fragment_base_classroom;
        public static final int fragment_teacher_screen_share = R.layout.fragment_teacher_screen_share_mclassroom;
        public static final int fragment_award_dialog = R.layout.fragment_award_dialog_mclassroom;
        public static final int dialog_record = R.layout.dialog_record_mclassroom;
        public static final int classroom_popup_window = R.layout.classroom_popup_window_mclassroom;
        public static final int fragment_classroom_feedback = R.layout.fragment_classroom_feedback_mclassroom;
        public static final int fragmentMoreAction = R.layout.fragment_more_action_mclassroom;
        public static final int dialog_mic_preview = R.layout.dialog_mic_preview_mclassroom;
        public static final int input_panel = R.layout.input_panel_mclassroom;
        public static final int loadingState = R.layout.loading_state_mclassroom;
        public static final int emoji_pic_item = R.layout.emoji_pic_item_mclassroom;
        public static final int classroom_loading_view = R.layout.classroom_loading_view_mclassroom;
        public static final int awardRankListItem = R.layout.award_rank_list_item_mclassroom;
        public static final int studentListItem = R.layout.student_list_item_mclassroom;
        public static final int trophy_view = R.layout.trophy_view_mclassroom;
        public static final int classroom_sign_countdown = R.layout.classroom_sign_countdown_mclassroom;
        public static final int compete_mic_volume_item = R.layout.compete_mic_volume_item_mclassroom;
        public static final int compete_mic_camera_item = R.layout.compete_mic_camera_item_mclassroom;
        public static final int layout_classroom_signed = R.layout.layout_classroom_signed_mclassroom;
        public static final int layout_clicker_panel_quiz = R.layout.layout_clicker_panel_quiz_mclassroom;
        public static final int fragment_classroom_qa = R.layout.fragment_classroom_qa_mclassroom;
        public static final int optionDialogV2 = R.layout.option_dialog_v2_mclassroom;
        public static final int view_call_one = R.layout.view_call_one_mclassroom;
        public static final int lagDialogFragment = R.layout.lag_dialog_mclassroom;
        public static final int classroomFeedbackActivity = R.layout.activity_classroom_feedback_mclassroom;
        public static final int fragment_ballot = R.layout.fragment_ballot_mclassroom;
        public static final int item_ballot_option = R.layout.item_ballot_option_mclassroom;
        public static final int fragment_group_rank_list = R.layout.fragment_group_rank_list_mclassroom;
        public static final int group_rank_item = R.layout.group_rank_item_mclassroom;
        public static final int fragment_question = R.layout.fragment_question_mclassroom;
        public static final int fragment_stimulate_rank = R.layout.fragment_stimulate_rank_mclassroom;
        public static final int vote_fragment = R.layout.vote_fragment_mclassroom;
        public static final int fragment_appear_on_screen = R.layout.fragment_appear_on_screen_mclassroom;
        public static final int item_out_screen_user = R.layout.item_out_screen_user_mclassroom;
    }

    /**
     * String ids for getString. A string that holds format placeholders is filled with
     * getString(id, args), and the id itself says nothing about how many arguments it needs.
     */
    public static final class StringRes {
        public static final int WATCH_LIVE_POINT_TOAST = R.string.WATCH_LIVE_POINT_TOAST;
        /**
         * Holds R.string.app_id under the name appId. Read its text with getString like the other
         * strings.
         */
        public static final int appId = R.string.app_id;
        public static final int assignedGroupTip = R.string.assignedGroupTip;
        public static final int award_amazing = R.string.award_amazing;
        public static final int award_cheer_up = R.string.award_cheer_up;
        /**
         * The _with_value string sits beside award_cheer_up as a separate resource; the caller
         * chooses between them.
         */
        public static final int award_cheer_up_with_value = R.string.award_cheer_up_with_value;
        public static final int award_gold_hand = R.string.award_gold_hand;
        public static final int award_gold_hand_stress = R.string.award_gold_hand_stress;
        public static final int award_great = R.string.award_great;
        public static final int ballot_submit_failed = R.string.ballot_submit_failed;
        public static final int camera_permission_denied = R.string.camera_permission_denied;
        public static final int class_record_description = R.string.class_record_description;
        public static final int class_record_description_mvp = R.string.class_record_description_mvp;
        public static final int class_record_description_rank = R.string.class_record_description_rank;
        public static final int class_record_title_congratulation = R.string.class_record_title_congratulation;
        public static final int class_record_title_great = R.string.class_record_title_great;
        public static final int class_record_title_incredible = R.string.class_record_title_incredible;
        public static final int classroom_award_multiply = R.string.classroom_award_multiply;
        public static final int classroom_enter_error_playback = R.string.classroom_enter_error_playback;
        public static final int classroom_feedback_input_hint = R.string.classroom_feedback_input_hint;
        public static final int classroom_group_empty = R.string.classroom_group_empty;
        public static final int classroom_question_all_answered = R.string.classroom_question_all_answered;
        public static final int classroom_question_submit_summary = R.string.classroom_question_submit_summary;
        public static final int classroom_result_summary = R.string.classroom_result_summary;
        /**
         * A separate string from classroom_result_summary, for results shown without a time.
         */
        public static final int classroom_result_summary_no_time = R.string.classroom_result_summary_no_time;
        public static final int classroom_sign_confirm = R.string.classroom_sign_confirm;
        public static final int classroom_sign_content = R.string.classroom_sign_content;
        public static final int classroom_sign_content_counting = R.string.classroom_sign_content_counting;
        /**
         * classroom_sign_hint_1 and classroom_sign_hint_none are two separate strings; nothing
         * here chooses between them.
         */
        public static final int classroom_sign_hint_1 = R.string.classroom_sign_hint_1;
        public static final int classroom_sign_hint_none = R.string.classroom_sign_hint_none;
        public static final int classroom_student_list_error = R.string.classroom_student_list_error;
        public static final int compete_mic_me_suffix = R.string.compete_mic_me_suffix;
        public static final int defaultUserName = R.string.defaultUserName;
        public static final int device_camera_abnormal = R.string.device_camera_abnormal;
        public static final int device_check_failed = R.string.device_check_failed;
        public static final int device_check_passed = R.string.device_check_passed;
        public static final int device_checker_hold_to_record = R.string.device_checker_hold_to_record;
        public static final int device_checker_play_hint = R.string.device_checker_play_hint;
        public static final int device_checker_playing = R.string.device_checker_playing;
        public static final int device_checker_record_hint = R.string.device_checker_record_hint;
        public static final int device_checker_record_too_short = R.string.device_checker_record_too_short;
        public static final int device_checker_recording = R.string.device_checker_recording;
        public static final int device_checker_tap_to_play = R.string.device_checker_tap_to_play;
        public static final int device_mic_abnormal = R.string.device_mic_abnormal;
        public static final int device_permission_granted = R.string.device_permission_granted;
        public static final int device_sound_abnormal = R.string.device_sound_abnormal;
        public static final int device_status_normal = R.string.device_status_normal;
        public static final int feedbackSubmitted = R.string.feedbackSubmitted;
        public static final int feedback_submit_failed = R.string.feedback_submit_failed;
        public static final int feedback_submit_success = R.string.feedback_submit_success;
        public static final int growth_system_sign_point = R.string.growth_system_sign_point;
        public static final int lagCancelToast = R.string.lagCancelToast;
        public static final int like_rank_tab = R.string.like_rank_tab;
        /**
         * networkUnavailable and network_unavailable are two different R fields, so they are two
         * separate strings. Editing the text of one does not change the other.
         */
        public static final int networkUnavailable = R.string.networkUnavailable;
        public static final int network_unavailable = R.string.network_unavailable;
        public static final int ownGroupSuffix = R.string.ownGroupSuffix;
        public static final int rankName = R.string.rankName;
        public static final int signFailed = R.string.signFailed;
        public static final int sign_confirm = R.string.sign_confirm;
        public static final int sign_confirm_growth_point = R.string.sign_confirm_growth_point;
        /**
         * Five numbered hints, one field each, with no array; code that rotates or picks among
         * them lists the fields itself.
         */
        public static final int sign_teacher_hint_1 = R.string.sign_teacher_hint_1;
        public static final int sign_teacher_hint_2 = R.string.sign_teacher_hint_2;
        public static final int sign_teacher_hint_3 = R.string.sign_teacher_hint_3;
        public static final int sign_teacher_hint_4 = R.string.sign_teacher_hint_4;
        public static final int sign_teacher_hint_5 = R.string.sign_teacher_hint_5;
        public static final int trophy_rank_tab = R.string.trophy_rank_tab;
        public static final int vote_submit_failed = R.string.vote_submit_failed;
    }

    /**
     * Each int[] is an attribute set to pass to obtainStyledAttributes. Each int field is an index
     * into the TypedArray that call returns for the matching set. An index read from the other
     * set's TypedArray would return the wrong attribute. Recycle the TypedArray after reading.
     */
    public static final class Styleable {
        public static final int[] outlinedConstraintLayoutAttrs = R.styleable.OutlinedConstraintLayout_mclassroom;
        /**
         * The corner radius index, valid only in a TypedArray obtained with
         * outlinedConstraintLayoutAttrs.
         */
        public static final int outlinedConstraintLayoutRadius = R.styleable.OutlinedConstraintLayout_mclassroom_mclassroom_cornerRadius;
        public static final int[] strokeTextViewAttrs = R.styleable.StrokeTextView_mclassroom;
        /**
         * The font, stroke colour and stroke width indexes, valid only in a TypedArray obtained
         * with strokeTextViewAttrs.
         */
        public static final int strokeTextViewFont = R.styleable.StrokeTextView_mclassroom_mclassroom_strokeFont;
        public static final int strokeTextViewStrokeColor = R.styleable.StrokeTextView_mclassroom_mclassroom_strokeColor;
        public static final int strokeTextViewStrokeWidth = R.styleable.StrokeTextView_mclassroom_mclassroom_strokeWidth;
    }
}

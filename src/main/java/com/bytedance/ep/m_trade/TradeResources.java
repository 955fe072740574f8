/*
 * Gives the trade module's classes short constant names for its resource ids, grouped by kind into
 * nested holder classes: colors, drawables, view ids, layouts, strings, a theme and one styleable.
 * Each field takes its value from the module's R class in this same package, whose resource names
 * carry a trade_ or Trade prefix that the field names leave out. Code reads a field and passes the
 * int to the usual Resources, Context, LayoutInflater or findViewById calls. The class holds no
 * state beyond these fixed values.
 */
package com.bytedance.ep.m_trade;

/**
 * The trade module's resources under the names its classes use: values/*_trade.xml, the
 * trade_* layouts and drawables (src/main/res).
 */
public final class TradeResources {
    /**
     * The private constructor keeps TradeResources itself from being instantiated; the nested
     * classes declare no constructor of their own.
     */
    private TradeResources() {
    }

    /**
     * Color resource ids, each R.color.trade_ plus the field name, snake_cased where the field is
     * camelCase: backgroundColor is trade_background_color and after_sale_divider is
     * trade_after_sale_divider. These are ids, not ARGB values. Resolve them with
     * ContextCompat.getColor or Resources.getColor before giving them to a paint or text color,
     * since the raw id used as a color draws whatever bits it happens to hold.
     */
    public static final class ColorResources {
        public static final int after_sale_divider = R.color.trade_after_sale_divider;
        public static final int after_sale_stage_title = R.color.trade_after_sale_stage_title;
        public static final int backgroundColor = R.color.trade_background_color;
        public static final int char_count_over_limit = R.color.trade_char_count_over_limit;
        public static final int errorActionText = R.color.trade_error_action_text;
        public static final int highlight = R.color.trade_highlight;
        public static final int load_error_highlight = R.color.trade_load_error_highlight;
        public static final int load_error_text = R.color.trade_load_error_text;
        public static final int loadingBackground = R.color.trade_loading_background;
        public static final int priceSubtitle = R.color.trade_price_subtitle;
        public static final int refund_button_text = R.color.trade_refund_button_text;
        public static final int refund_progress_divider = R.color.trade_refund_progress_divider;
        public static final int retryButtonBackground = R.color.trade_retry_button_background;
        public static final int retryButtonText = R.color.trade_retry_button_text;
        public static final int title_bar_color = R.color.trade_title_bar_color;
        public static final int tabTitleNormal = R.color.trade_tab_title_normal;
        public static final int tabTitleSelected = R.color.trade_tab_title_selected;
    }

    /**
     * Drawable ids under R.drawable.trade_, named by the same rule: durationIcon is
     * trade_duration_icon and bg_refund_button is trade_bg_refund_button. Besides icons this
     * holder carries button and SKU backgrounds, stage icons, label backgrounds, a progress
     * drawable and the tab indicator. Two further drawables are aliased in the lowercase drawable
     * class below.
     */
    public static final class CourseServiceIcons {
        public static final int bg_refund_button = R.drawable.trade_bg_refund_button;
        public static final int bg_sku_selected = R.drawable.trade_bg_sku_selected;
        public static final int bg_sku_unselected = R.drawable.trade_bg_sku_unselected;
        public static final int durationIcon = R.drawable.trade_duration_icon;
        /**
         * The four after-sale stage icons (default, finished, reject, success) are unrelated ids
         * with no order or arithmetic link between them, so code picking one by stage needs a
         * separate branch for each id.
         */
        public static final int ic_after_sale_stage_default = R.drawable.trade_ic_after_sale_stage_default;
        public static final int ic_after_sale_stage_finished = R.drawable.trade_ic_after_sale_stage_finished;
        public static final int ic_after_sale_stage_reject = R.drawable.trade_ic_after_sale_stage_reject;
        public static final int ic_after_sale_stage_success = R.drawable.trade_ic_after_sale_stage_success;
        /**
         * Highlighted and normal label backgrounds are two separate drawables; changing a label's
         * look means setting the other id, for example through setBackgroundResource.
         */
        public static final int labelBackgroundHighlighted = R.drawable.trade_label_background_highlighted;
        public static final int labelBackgroundNormal = R.drawable.trade_label_background_normal;
        public static final int liveAnswerIcon = R.drawable.trade_live_answer_icon;
        public static final int liveIcon = R.drawable.trade_live_icon;
        public static final int liveLessonIcon = R.drawable.trade_live_lesson_icon;
        public static final int load_error_icon = R.drawable.trade_load_error_icon;
        public static final int oneToOneAnswerIcon = R.drawable.trade_one_to_one_answer_icon;
        public static final int playbackIcon = R.drawable.trade_playback_icon;
        public static final int progressDrawable = R.drawable.trade_progress_drawable;
        public static final int reason_divider = R.drawable.trade_reason_divider;
        public static final int serverErrorIcon = R.drawable.trade_server_error_icon;
        public static final int serviceCall = R.drawable.trade_service_call;
        public static final int serviceChat = R.drawable.trade_service_chat;
        public static final int serviceElectronicData = R.drawable.trade_service_electronic_data;
        public static final int serviceGoodsData = R.drawable.trade_service_goods_data;
        public static final int serviceGroupAnswer = R.drawable.trade_service_group_answer;
        public static final int serviceHomeworkComment = R.drawable.trade_service_homework_comment;
        public static final int tabIndicator = R.drawable.trade_tab_indicator;
        public static final int videoLessonIcon = R.drawable.trade_video_lesson_icon;
    }

    /**
     * View ids under R.id.trade_. Down to view_pager, snake_case fields keep their name after the
     * prefix (btn_submit is trade_btn_submit), and camelCase fields are snake_cased
     * (concentrationDetailIv is trade_concentration_detail_iv). A field that already starts with
     * trade still gets the prefix, so tradeHeader is trade_trade_header. findViewById with one of
     * these ids returns null on a view tree that lacks it.
     */
    public static final class Ids {
        public static final int after_sale_progress = R.id.trade_after_sale_progress;
        public static final int app_bar = R.id.trade_app_bar;
        public static final int bottom_frame = R.id.trade_bottom_frame;
        public static final int bottom_view = R.id.trade_bottom_view;
        public static final int btn_submit = R.id.trade_btn_submit;
        public static final int cb_agree_arbitrate = R.id.trade_cb_agree_arbitrate;
        public static final int concentrationDetailIv = R.id.trade_concentration_detail_iv;
        public static final int tradeHeader = R.id.trade_trade_header;
        public static final int priceView = R.id.trade_price_view;
        /**
         * divider, divider_buttons, cardDivider, footerDivider, divider1 and divider2 are six
         * different ids (trade_divider, trade_divider_buttons, trade_picture_card_divider,
         * trade_loading_list_footer_divider and two trade_detail_info_ ones); pick by the resource
         * name, not by the field's look.
         */
        public static final int divider = R.id.trade_divider;
        public static final int campaignInfo = R.id.trade_campaign_info;
        public static final int primaryText = R.id.trade_primary_text;
        public static final int secondaryText = R.id.trade_secondary_text;
        public static final int infoContainer = R.id.trade_info_container;
        public static final int discountPrice = R.id.trade_discount_price;
        public static final int campaignList = R.id.trade_campaign_list;
        /**
         * Strings.concentration_description has the same field name but names a string resource.
         * The holder class decides which kind of resource the int stands for, and passing this
         * view id to getString finds no string.
         */
        public static final int concentration_description = R.id.trade_concentration_description;
        public static final int container = R.id.trade_container;
        public static final int coordinator = R.id.trade_coordinator;
        public static final int divider_buttons = R.id.trade_divider_buttons;
        public static final int edit_box_remark = R.id.trade_edit_box_remark;
        public static final int et_input = R.id.trade_et_input;
        public static final int et_refund_money = R.id.trade_et_refund_money;
        public static final int firstText = R.id.trade_first_text;
        public static final int flex_buttons = R.id.trade_flex_buttons;
        public static final int fragment_container = R.id.trade_fragment_container;
        public static final int free_refund = R.id.trade_free_refund;
        public static final int group_course_detail = R.id.trade_group_course_detail;
        public static final int group_course_schedule = R.id.trade_group_course_schedule;
        public static final int header_frame = R.id.trade_header_frame;
        public static final int icon = R.id.trade_icon;
        public static final int iv_close = R.id.trade_iv_close;
        public static final int iv_course_cover = R.id.trade_iv_course_cover;
        public static final int iv_edit_refund_money = R.id.trade_iv_edit_refund_money;
        public static final int label = R.id.trade_label;
        public static final int label_layout = R.id.trade_label_layout;
        public static final int layout_after_sale_desc = R.id.trade_layout_after_sale_desc;
        public static final int layout_not_refundable = R.id.trade_layout_not_refundable;
        public static final int layout_refund_money = R.id.trade_layout_refund_money;
        public static final int layout_refund_reason = R.id.trade_layout_refund_reason;
        public static final int layout_refund_remark = R.id.trade_layout_refund_remark;
        public static final int layout_refund_tip = R.id.trade_layout_refund_tip;
        public static final int layout_sku = R.id.trade_layout_sku;
        /**
         * The camel part is snake_cased in the resource name: ll_recycleView is
         * trade_ll_recycle_view, and rv_recycleView further down is trade_rv_recycle_view.
         */
        public static final int ll_recycleView = R.id.trade_ll_recycle_view;
        public static final int ll_refund_progress = R.id.trade_ll_refund_progress;
        public static final int ll_sku_title = R.id.trade_ll_sku_title;
        /**
         * loading_view (trade_loading_view) and loadingView (trade_loading_list_loading_view) are
         * different ids. So are recycler_view and recyclerView, title_text and titleText, and
         * price_text and priceText, where only case and underscores tell the fields apart.
         */
        public static final int loading_view = R.id.trade_loading_view;
        public static final int pager_frame = R.id.trade_pager_frame;
        public static final int pager_layout = R.id.trade_pager_layout;
        public static final int pager_tab_indicator = R.id.trade_pager_tab_indicator;
        public static final int photo = R.id.trade_photo;
        public static final int price_text = R.id.trade_price_text;
        public static final int recycler_view = R.id.trade_recycler_view;
        public static final int refund_progress = R.id.trade_refund_progress;
        public static final int rv_reason_list = R.id.trade_rv_reason_list;
        public static final int rv_recycleView = R.id.trade_rv_recycle_view;
        public static final int scroll_view = R.id.trade_scroll_view;
        public static final int secondText = R.id.trade_second_text;
        public static final int system_information = R.id.trade_system_information;
        public static final int teacher_certification = R.id.trade_teacher_certification;
        public static final int thirdText = R.id.trade_third_text;
        public static final int title_bar = R.id.trade_title_bar;
        public static final int title_layout = R.id.trade_title_layout;
        public static final int title_text = R.id.trade_title_text;
        public static final int tradeBadgeImageView = R.id.trade_trade_badge_image_view;
        public static final int tradeBannerBottomDivider = R.id.trade_trade_banner_bottom_divider;
        public static final int tradeBannerFrameLayout = R.id.trade_trade_banner_frame_layout;
        public static final int tradeBannerIconView = R.id.trade_trade_banner_icon_view;
        public static final int tradeBannerTopDivider = R.id.trade_trade_banner_top_divider;
        /**
         * The tradeDetail fields share the trade_trade_detail_ stem of LayoutIds.tradeDetail
         * (trade_trade_detail). In the same way, the tradeBadge, tradeBanner, tradeItem,
         * tradeLottie and tradeTitle fields carry the stems of the LayoutIds entries with those
         * names.
         */
        public static final int tradeDetailArrowIcon = R.id.trade_trade_detail_arrow_icon;
        public static final int tradeDetailCheckIcon = R.id.trade_trade_detail_check_icon;
        public static final int tradeDetailCloseIcon = R.id.trade_trade_detail_close_icon;
        public static final int tradeDetailDividerView = R.id.trade_trade_detail_divider_view;
        public static final int tradeDetailIconView = R.id.trade_trade_detail_icon_view;
        public static final int tradeDetailLabelView = R.id.trade_trade_detail_label_view;
        public static final int tradeDetailLeftIconView = R.id.trade_trade_detail_left_icon_view;
        public static final int tradeDetailRightIconView = R.id.trade_trade_detail_right_icon_view;
        public static final int tradeDetailStatusIcon = R.id.trade_trade_detail_status_icon;
        public static final int tradeDetailTitleView = R.id.trade_trade_detail_title_view;
        public static final int tradeDetailValueView = R.id.trade_trade_detail_value_view;
        public static final int tradeItemContainer = R.id.trade_trade_item_container;
        public static final int tradeItemImageView = R.id.trade_trade_item_image_view;
        public static final int tradeItemInfoLayout = R.id.trade_trade_item_info_layout;
        public static final int tradeItemPriceView = R.id.trade_trade_item_price_view;
        public static final int tradeItemSubtitleView = R.id.trade_trade_item_subtitle_view;
        public static final int tradeItemTitleView = R.id.trade_trade_item_title_view;
        public static final int tradeLottieAnimationView = R.id.trade_trade_lottie_animation_view;
        public static final int tradeLottieIconView = R.id.trade_trade_lottie_icon_view;
        public static final int tradeLottieSubtitleView = R.id.trade_trade_lottie_subtitle_view;
        public static final int tradeLottieTitleView = R.id.trade_trade_lottie_title_view;
        public static final int tradeTitleContentLayout = R.id.trade_trade_title_content_layout;
        public static final int tradeTitleTitleView = R.id.trade_trade_title_title_view;
        public static final int tv_action = R.id.trade_tv_action;
        public static final int tv_after_sale_desc = R.id.trade_tv_after_sale_desc;
        public static final int tv_after_sale_history = R.id.trade_tv_after_sale_history;
        public static final int tv_after_sale_id = R.id.trade_tv_after_sale_id;
        public static final int tv_after_sale_reason = R.id.trade_tv_after_sale_reason;
        public static final int tv_after_sale_sub_desc = R.id.trade_tv_after_sale_sub_desc;
        public static final int tv_after_sale_type = R.id.trade_tv_after_sale_type;
        public static final int tv_apply_time = R.id.trade_tv_apply_time;
        public static final int tv_cancel = R.id.trade_tv_cancel;
        public static final int tv_char_count = R.id.trade_tv_char_count;
        public static final int tv_course_date = R.id.trade_tv_course_date;
        public static final int tv_course_detail = R.id.trade_tv_course_detail;
        public static final int tv_course_title = R.id.trade_tv_course_title;
        public static final int tv_group_course_detail = R.id.trade_tv_group_course_detail;
        public static final int tv_group_course_label = R.id.trade_tv_group_course_label;
        public static final int tv_group_refund_rules = R.id.trade_tv_group_refund_rules;
        public static final int tv_lesson_progress = R.id.trade_tv_lesson_progress;
        public static final int tv_not_refundable_tip = R.id.trade_tv_not_refundable_tip;
        public static final int tv_refund_amount = R.id.trade_tv_refund_amount;
        public static final int tv_refund_money_desc = R.id.trade_tv_refund_money_desc;
        public static final int tv_refund_money_suffix = R.id.trade_tv_refund_money_suffix;
        public static final int tv_refund_progress_time = R.id.trade_tv_refund_progress_time;
        public static final int tv_refund_progress_title = R.id.trade_tv_refund_progress_title;
        public static final int tv_refund_reason = R.id.trade_tv_refund_reason;
        /**
         * tv_refund_rule and tv_refund_rules are two ids that differ by one letter, next to
         * tv_group_refund_rules and tv_video_refund_rule; check the resource name before using
         * one.
         */
        public static final int tv_refund_rule = R.id.trade_tv_refund_rule;
        public static final int tv_refund_rules = R.id.trade_tv_refund_rules;
        public static final int tv_remark_title = R.id.trade_tv_remark_title;
        public static final int tv_sku_title = R.id.trade_tv_sku_title;
        public static final int tv_video_lesson_progress = R.id.trade_tv_video_lesson_progress;
        public static final int tv_video_refund_rule = R.id.trade_tv_video_refund_rule;
        public static final int view_pager = R.id.trade_view_pager;
        /**
         * From here on the resource names insert a layout stem that the field name may drop.
         * media_layout, left, right, indicator and pager_container all map to trade_media_ names,
         * so left is trade_media_left and a search for trade_left finds nothing.
         */
        public static final int media_layout = R.id.trade_media_layout;
        public static final int left = R.id.trade_media_left;
        public static final int right = R.id.trade_media_right;
        public static final int indicator = R.id.trade_media_indicator;
        public static final int pager_container = R.id.trade_media_pager_container;
        /**
         * The avatarRow fields keep their stem: avatarRowIcon is trade_avatar_row_icon, matching
         * the stem of LayoutIds.avatarRow.
         */
        public static final int avatarRowIcon = R.id.trade_avatar_row_icon;
        public static final int avatarRowImage = R.id.trade_avatar_row_image;
        public static final int avatarRowName = R.id.trade_avatar_row_name;
        /**
         * These six drop the picture_card stem they share with LayoutIds.pictureCard
         * (trade_picture_card): coverImage is trade_picture_card_cover_image, and cardDivider is
         * trade_picture_card_divider.
         */
        public static final int coverImage = R.id.trade_picture_card_cover_image;
        public static final int badge = R.id.trade_picture_card_badge;
        public static final int nameText = R.id.trade_picture_card_name_text;
        public static final int avatarImage = R.id.trade_picture_card_avatar_image;
        public static final int priceText = R.id.trade_picture_card_price_text;
        public static final int cardDivider = R.id.trade_picture_card_divider;
        /**
         * teacherInfo is trade_teacher_section_info and teacherTitleText is
         * trade_teacher_section_title_text, using the stem of LayoutIds.teacherSection.
         */
        public static final int teacherInfo = R.id.trade_teacher_section_info;
        public static final int teacherTitleText = R.id.trade_teacher_section_title_text;
        /**
         * Here the stem stays and the trade prefix doubles: tradeCoverCoverImageView is
         * trade_trade_cover_cover_image_view, under the stem of LayoutIds.tradeCover.
         * tradeImageRightImageView likewise follows the stem of LayoutIds.tradeImage.
         */
        public static final int tradeCoverCoverImageView = R.id.trade_trade_cover_cover_image_view;
        public static final int tradeCoverAvatarView = R.id.trade_trade_cover_avatar_view;
        public static final int tradeCoverBadgeView = R.id.trade_trade_cover_badge_view;
        public static final int tradeCoverFrameLayout = R.id.trade_trade_cover_frame_layout;
        public static final int tradeImageRightImageView = R.id.trade_trade_image_right_image_view;
        /**
         * These seven drop the loading_list stem of LayoutIds.loadingList: refreshLayout is
         * trade_loading_list_refresh_layout, and stickyHeader is trade_loading_list_sticky_header.
         */
        public static final int loadingView = R.id.trade_loading_list_loading_view;
        public static final int refreshFooter = R.id.trade_loading_list_refresh_footer;
        public static final int recyclerView = R.id.trade_loading_list_recycler_view;
        public static final int refreshLayout = R.id.trade_loading_list_refresh_layout;
        public static final int stickyHeader = R.id.trade_loading_list_sticky_header;
        public static final int titleText = R.id.trade_loading_list_title_text;
        public static final int footerDivider = R.id.trade_loading_list_footer_divider;
        /**
         * The rest drop the detail_info stem of LayoutIds.detail_info, so cover is
         * trade_detail_info_cover. The digits carry over unchanged: icon5 is
         * trade_detail_info_icon5 and bottom_text10 is trade_detail_info_bottom_text10. Short
         * names such as cover, arrow and value are easy to mix up with ids of other groups, so the
         * resource name is the reliable guide.
         */
        public static final int cover = R.id.trade_detail_info_cover;
        public static final int arrow = R.id.trade_detail_info_arrow;
        public static final int value = R.id.trade_detail_info_value;
        public static final int wechat_title = R.id.trade_detail_info_wechat_title;
        public static final int first_row = R.id.trade_detail_info_first_row;
        public static final int second_row = R.id.trade_detail_info_second_row;
        public static final int third_row = R.id.trade_detail_info_third_row;
        public static final int divider1 = R.id.trade_detail_info_divider1;
        public static final int divider2 = R.id.trade_detail_info_divider2;
        public static final int text1 = R.id.trade_detail_info_text1;
        public static final int text2 = R.id.trade_detail_info_text2;
        public static final int text3 = R.id.trade_detail_info_text3;
        public static final int text4 = R.id.trade_detail_info_text4;
        public static final int text7 = R.id.trade_detail_info_text7;
        public static final int text8 = R.id.trade_detail_info_text8;
        public static final int icon1 = R.id.trade_detail_info_icon1;
        public static final int icon2 = R.id.trade_detail_info_icon2;
        public static final int icon3 = R.id.trade_detail_info_icon3;
        public static final int icon5 = R.id.trade_detail_info_icon5;
        public static final int icon6 = R.id.trade_detail_info_icon6;
        public static final int icon7 = R.id.trade_detail_info_icon7;
        public static final int bottom_text8 = R.id.trade_detail_info_bottom_text8;
        public static final int bottom_text9 = R.id.trade_detail_info_bottom_text9;
        public static final int bottom_text10 = R.id.trade_detail_info_bottom_text10;
    }

    /**
     * Layout ids under R.layout.trade_, for LayoutInflater.inflate or setContentView. Names follow
     * the rule used by Ids: BANNER_VIDEO_ITEM is trade_banner_video_item, lessonFooter is
     * trade_lesson_footer, and tradeBadge is trade_trade_badge. Two more layouts are aliased in
     * the lowercase layout class below.
     */
    public static final class LayoutIds {
        public static final int BANNER_VIDEO_ITEM = R.layout.trade_banner_video_item;
        public static final int activity_after_sale_history = R.layout.trade_activity_after_sale_history;
        public static final int activity_goods_detail = R.layout.trade_activity_goods_detail;
        public static final int activity_arbitration = R.layout.trade_activity_arbitration;
        public static final int activity_refund_apply = R.layout.trade_activity_refund_apply;
        public static final int activity_refund_detail = R.layout.trade_activity_refund_detail;
        public static final int blankItem = R.layout.trade_blank_item;
        public static final int concentration_detail_dialog_fragment = R.layout.trade_concentration_detail_dialog_fragment;
        public static final int detail_page = R.layout.trade_detail_page;
        public static final int dialog_course_services = R.layout.trade_dialog_course_services;
        public static final int dialog_rating_bottom = R.layout.trade_dialog_rating_bottom;
        public static final int dialog_refund_reason = R.layout.trade_dialog_refund_reason;
        public static final int fragment_empty = R.layout.trade_fragment_empty;
        public static final int fragment_rating = R.layout.trade_fragment_rating;
        public static final int goods_item = R.layout.trade_goods_item;
        public static final int imageText = R.layout.trade_image_text;
        public static final int itemTeacherInfo = R.layout.trade_item_teacher_info;
        public static final int item_excellent_paper = R.layout.trade_item_excellent_paper;
        public static final int item_excellent_paper_seconde_page = R.layout.trade_item_excellent_paper_seconde_page;
        public static final int item_refund_progress = R.layout.trade_item_refund_progress;
        public static final int layout_char_count_limit_edit_box = R.layout.trade_layout_char_count_limit_edit_box;
        public static final int layout_refund_progress_view = R.layout.trade_layout_refund_progress_view;
        public static final int lessonFooter = R.layout.trade_lesson_footer;
        public static final int lessonInfoItem = R.layout.trade_lesson_info_item;
        public static final int lessonUnitItem = R.layout.trade_lesson_unit_item;
        public static final int list = R.layout.trade_list;
        public static final int media_pager = R.layout.trade_media_pager;
        public static final int replayLayout = R.layout.trade_replay_layout;
        public static final int textTriple = R.layout.trade_text_triple;
        public static final int tradeBadge = R.layout.trade_trade_badge;
        public static final int tradeBanner = R.layout.trade_trade_banner;
        public static final int tradeDetail = R.layout.trade_trade_detail;
        public static final int goodsPriceSection = R.layout.trade_goods_price_section;
        public static final int tradeItem = R.layout.trade_trade_item;
        public static final int tradeLottie = R.layout.trade_trade_lottie;
        public static final int tradeTitle = R.layout.trade_trade_title;
        public static final int vhTeacherInfo = R.layout.trade_vh_teacher_info;
        public static final int vh_course_detail = R.layout.trade_vh_course_detail;
        public static final int vh_excellent_paper = R.layout.trade_vh_excellent_paper;
        public static final int vh_html_image = R.layout.trade_vh_html_image;
        public static final int vh_html_placeholder = R.layout.trade_vh_html_placeholder;
        public static final int vh_html_text = R.layout.trade_vh_html_text;
        public static final int vh_new_goods_departed_playback_lesson = R.layout.trade_vh_new_goods_departed_playback_lesson;
        public static final int vh_sku_info = R.layout.trade_vh_sku_info;
        public static final int vh_teacher_work = R.layout.trade_vh_teacher_work;
        public static final int avatarRow = R.layout.trade_avatar_row;
        public static final int pictureCard = R.layout.trade_picture_card;
        public static final int teacherSection = R.layout.trade_teacher_section;
        public static final int tradeCover = R.layout.trade_trade_cover;
        public static final int tradeImage = R.layout.trade_trade_image;
        public static final int loadingList = R.layout.trade_loading_list;
        public static final int detail_info = R.layout.trade_detail_info;
    }

    /**
     * String ids under R.string.trade_. This holder, Strings and the lowercase string class all
     * hold string ids, so a caller must name the right one: duration_hours lives only in StringIds
     * and refund_rule_default only in string. Resolve them with getString, or give them to
     * TextView.setText(int), which takes the id itself.
     */
    public static final class StringIds {
        public static final int duration_hours = R.string.trade_duration_hours;
        public static final int duration_minutes = R.string.trade_duration_minutes;
        public static final int new_goods_detail_load_error = R.string.trade_new_goods_detail_load_error;
        public static final int teacherIntroPlaceholder = R.string.trade_teacher_intro_placeholder;
    }

    /**
     * The largest string holder. Snake_case fields keep their names after trade_ (cancel_refund is
     * trade_cancel_refund), and its two camelCase fields are snake_cased (liveLessonLabel is
     * trade_live_lesson_label).
     */
    public static final class Strings {
        public static final int after_sale_not_allowed_tip = R.string.trade_after_sale_not_allowed_tip;
        public static final int appeal_agree_arbitrate = R.string.trade_appeal_agree_arbitrate;
        public static final int appeal_describe_hint = R.string.trade_appeal_describe_hint;
        public static final int appeal_title = R.string.trade_appeal_title;
        public static final int cancel_refund = R.string.trade_cancel_refund;
        public static final int cancel_refund_failed = R.string.trade_cancel_refund_failed;
        public static final int cancel_refund_success = R.string.trade_cancel_refund_success;
        /**
         * Two separate string ids, the second with a _pad suffix; this class holds no rule
         * choosing between them.
         */
        public static final int concentration_description = R.string.trade_concentration_description;
        public static final int concentration_description_pad = R.string.trade_concentration_description_pad;
        public static final int copy_success = R.string.trade_copy_success;
        public static final int course_date_format = R.string.trade_course_date_format;
        public static final int course_label_format = R.string.trade_course_label_format;
        public static final int lesson_count = R.string.trade_lesson_count;
        public static final int lesson_progress = R.string.trade_lesson_progress;
        public static final int lessons_complete = R.string.trade_lessons_complete;
        public static final int liveLessonLabel = R.string.trade_live_lesson_label;
        /**
         * The notice strings come as question and answer pairs, from first to fourth, plus flag
         * entries. Each is a separate id with no numeric relation to the next, so code walking
         * them in order must list them one by one.
         */
        public static final int notice_first_answer = R.string.trade_notice_first_answer;
        public static final int notice_first_question = R.string.trade_notice_first_question;
        public static final int notice_flag_intro = R.string.trade_notice_flag_intro;
        public static final int notice_flag_video = R.string.trade_notice_flag_video;
        public static final int notice_flag_works = R.string.trade_notice_flag_works;
        public static final int notice_flags_prefix = R.string.trade_notice_flags_prefix;
        public static final int notice_flags_question = R.string.trade_notice_flags_question;
        public static final int notice_fourth_answer = R.string.trade_notice_fourth_answer;
        public static final int notice_fourth_question = R.string.trade_notice_fourth_question;
        public static final int notice_second_answer = R.string.trade_notice_second_answer;
        public static final int notice_second_question = R.string.trade_notice_second_question;
        public static final int notice_third_answer = R.string.trade_notice_third_answer;
        public static final int notice_third_question = R.string.trade_notice_third_question;
        public static final int preset_lesson_count = R.string.trade_preset_lesson_count;
        public static final int refund_amount_invalid_tip = R.string.trade_refund_amount_invalid_tip;
        public static final int refund_amount_max_tip = R.string.trade_refund_amount_max_tip;
        public static final int refund_apply_str = R.string.trade_refund_apply_str;
        public static final int refund_not_allowed_tip = R.string.trade_refund_not_allowed_tip;
        public static final int refund_reason_hint = R.string.trade_refund_reason_hint;
        public static final int refund_remark_hint = R.string.trade_refund_remark_hint;
        public static final int refund_remark_title = R.string.trade_refund_remark_title;
        public static final int submit_failed = R.string.trade_submit_failed;
        public static final int submit_success = R.string.trade_submit_success;
        public static final int sure_cancel_refund = R.string.trade_sure_cancel_refund;
        public static final int think_about = R.string.trade_think_about;
        public static final int videoLessonLabel = R.string.trade_video_lesson_label;
    }

    /**
     * Style ids under R.style. BottomSheetDialogTheme is R.style.Trade_BottomSheetDialogTheme,
     * which aapt generates from a style declared as Trade.BottomSheetDialogTheme or
     * Trade_BottomSheetDialogTheme, since dots in style names become underscores. Pass it where a
     * theme resource id is taken, such as a dialog's theme argument.
     */
    public static final class Themes {
        public static final int BottomSheetDialogTheme = R.style.Trade_BottomSheetDialogTheme;
    }

    /**
     * Two more drawable ids under R.drawable.trade_. The buy button's disabled and enabled
     * backgrounds are separate ids, so a caller switching the button's state sets one id or the
     * other. The holder's simple name is the same as R's own nested class, so write
     * TradeResources.drawable to keep the two apart.
     */
    public static final class drawable {
        public static final int buy_button_disabled_bg = R.drawable.trade_buy_button_disabled_bg;
        public static final int buy_button_enabled_bg = R.drawable.trade_buy_button_enabled_bg;
    }

    /**
     * Two more layout ids: favorite_bubble is trade_favorite_bubble and goods_detail_bottom_bar is
     * trade_goods_detail_bottom_bar. As with drawable and string, qualify the holder as
     * TradeResources.layout, since its simple name is the same as R.layout.
     */
    public static final class layout {
        public static final int favorite_bubble = R.layout.trade_favorite_bubble;
        public static final int goods_detail_bottom_bar = R.layout.trade_goods_detail_bottom_bar;
    }

    /**
     * Two more string ids: refund_image_upload_unfinished is trade_refund_image_upload_unfinished,
     * and refund_rule_default is trade_refund_rule_default.
     */
    public static final class string {
        public static final int refund_image_upload_unfinished = R.string.trade_refund_image_upload_unfinished;
        public static final int refund_rule_default = R.string.trade_refund_rule_default;
    }

    /**
     * The attribute set of the char count limit edit box. The array is
     * R.styleable.TradeCharCountLimitEditBox, and each int below is an index into it, named with
     * the trade_ attribute prefix dropped. A view reads its XML attributes with
     * obtainStyledAttributes(attrs, CharCountLimitEditBox), reads them at these indexes on the
     * returned TypedArray, and recycles that TypedArray afterwards.
     */
    public static final class Styleable {
        /**
         * This field refers to the same array object as R.styleable.TradeCharCountLimitEditBox.
         * final stops the field from being reassigned but not its elements from being written, and
         * such a write would change the array that every reader of R gets.
         */
        public static final int[] CharCountLimitEditBox = R.styleable.TradeCharCountLimitEditBox;
        /**
         * An index into CharCountLimitEditBox, not an attribute id. With a TypedArray a built from
         * that array, a.getInt(CharCountLimitEditBox_charCountLimit, fallback), or another getter
         * that fits the attribute's format, reads trade_charCountLimit and returns fallback when
         * the XML leaves it unset.
         */
        public static final int CharCountLimitEditBox_charCountLimit = R.styleable.TradeCharCountLimitEditBox_trade_charCountLimit;
        /**
         * hint and text are indexes in the same way; TypedArray.getString at either gives null
         * when the attribute is absent from the XML.
         */
        public static final int CharCountLimitEditBox_hint = R.styleable.TradeCharCountLimitEditBox_trade_hint;
        public static final int CharCountLimitEditBox_text = R.styleable.TradeCharCountLimitEditBox_trade_text;
    }
}

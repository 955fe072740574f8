/*
 * Maps the business layer's generated resource identifiers to the names its screens and widgets
 * read, grouped by kind in nested classes: dimensions, view ids, layouts, colors and drawables,
 * strings, styles and styleable attribute tables. Every field is a public static final copy of one
 * R value, so callers reach resources through names such as AppResources.Ids.x instead of R, and a
 * resource renamed in XML needs only the right-hand side here changed. There are no methods and no
 * call order to keep. Several names alias one resource, and some group names do not match the kind
 * of id they hold.
 */
package com.bytedance.ep.basebusiness;

/**
 * The business layer's resources under the names its screens and widgets use
 * (src/main/res/*_basebusiness.xml and basebusiness_* files).
 */
public final class AppResources {
    /**
     * The private constructor stops anyone creating the holder itself; only the static fields of
     * the nested classes are read.
     */
    private AppResources() {
    }

    /**
     * Dimension resource ids: each field is only an id, so a caller still resolves it against a
     * Resources object, for example with getDimensionPixelSize, to get a size in pixels.
     */
    public static final class Dimens {
        public static final int dialog_horizontal_margin = R.dimen.basebusiness_dialog_horizontal_margin;
        public static final int message_horizontal_padding = R.dimen.basebusiness_message_horizontal_padding;
        public static final int message_vertical_padding = R.dimen.basebusiness_message_vertical_padding;
        /**
         * text_bottom_padding and text_bottom_padding_with_content are distinct dimension
         * resources, so editing one value leaves the other unchanged.
         */
        public static final int text_bottom_padding = R.dimen.basebusiness_text_bottom_padding;
        public static final int text_bottom_padding_with_content = R.dimen.basebusiness_text_bottom_padding_with_content;
        public static final int text_horizontal_padding = R.dimen.basebusiness_text_horizontal_padding;
        public static final int text_top_padding = R.dimen.basebusiness_text_top_padding;
    }

    /**
     * View ids for findViewById or view binding. Field names follow the callers rather than the
     * XML ids, so a name and its id can differ, as with bannerPager below; search by the
     * right-hand side when tracing a view back to its layout.
     */
    public static final class Ids {
        /**
         * loading_view, like eye_protection_view further down, points at an id without the
         * basebusiness_ prefix, so any other layout that declares the same id name gets the same
         * merged identifier.
         */
        public static final int loading_view = R.id.loading_view;
        public static final int bannerIndicator = R.id.basebusiness_banner_indicator;
        public static final int bannerTitle = R.id.basebusiness_banner_title;
        /**
         * bannerPager resolves to the generic id rv, not to a basebusiness_banner_* id like its
         * neighbours, so the banner layout's pager must carry the id rv for lookups through this
         * name to find it.
         */
        public static final int bannerPager = R.id.rv;
        public static final int mediaView = R.id.basebusiness_media_view;
        public static final int button_divider = R.id.basebusiness_button_divider;
        public static final int cl_card_container = R.id.basebusiness_cl_card_container;
        public static final int contentView = R.id.basebusiness_content_view;
        public static final int content_container = R.id.basebusiness_content_container;
        public static final int dialog_content = R.id.basebusiness_dialog_content;
        public static final int dialog_title = R.id.basebusiness_dialog_title;
        public static final int dismissButton = R.id.basebusiness_dismiss_button;
        public static final int draweeImage = R.id.basebusiness_drawee_image;
        public static final int ep_dialog_animation = R.id.basebusiness_ep_dialog_animation;
        public static final int ep_dialog_cancel = R.id.basebusiness_ep_dialog_cancel;
        public static final int fl_content = R.id.basebusiness_fl_content;
        public static final int fl_root = R.id.basebusiness_fl_root;
        public static final int fragment_container = R.id.basebusiness_fragment_container;
        public static final int goodsTag1 = R.id.basebusiness_goods_tag1;
        public static final int goodsTag2 = R.id.basebusiness_goods_tag2;
        public static final int goodsTag3 = R.id.basebusiness_goods_tag3;
        public static final int icon = R.id.basebusiness_icon;
        public static final int item_list = R.id.basebusiness_item_list;
        public static final int item_text = R.id.basebusiness_item_text;
        public static final int iv_close = R.id.basebusiness_iv_close;
        public static final int iv_course_cover = R.id.basebusiness_iv_course_cover;
        public static final int leftQuote = R.id.basebusiness_left_quote;
        public static final int message_text = R.id.basebusiness_message_text;
        /**
         * negativeButton and negative_button are two names for one id, as are positiveButton and
         * positive_button below; either spelling finds the same view, and changing the right-hand
         * side of only one of a pair would make them find different views.
         */
        public static final int negativeButton = R.id.basebusiness_negative_button;
        public static final int negative_button = R.id.basebusiness_negative_button;
        public static final int neutral_button = R.id.basebusiness_neutral_button;
        public static final int percent_text = R.id.basebusiness_percent_text;
        public static final int positiveButton = R.id.basebusiness_positive_button;
        public static final int positive_button = R.id.basebusiness_positive_button;
        public static final int progress_bar = R.id.basebusiness_progress_bar;
        public static final int rankText = R.id.basebusiness_rank_text;
        public static final int rightQuote = R.id.basebusiness_right_quote;
        public static final int scroll_indicator = R.id.basebusiness_scroll_indicator;
        public static final int sellingPointF = R.id.basebusiness_selling_point_f;
        public static final int thirdCategory = R.id.basebusiness_third_category;
        public static final int tips_text = R.id.basebusiness_tips_text;
        public static final int titleView = R.id.basebusiness_title_view;
        public static final int tv_course_title = R.id.basebusiness_tv_course_title;
        public static final int tv_go_detail = R.id.basebusiness_tv_go_detail;
        public static final int tv_learning_progress = R.id.basebusiness_tv_learning_progress;
        public static final int v_mask = R.id.basebusiness_v_mask;
        public static final int visible_ratio_tag = R.id.basebusiness_visible_ratio_tag;
        /**
         * title, content and secondTitle point at the basebusiness_alert_* ids, so despite their
         * plain names they find only views that carry those alert ids.
         */
        public static final int title = R.id.basebusiness_alert_title;
        public static final int content = R.id.basebusiness_alert_content;
        public static final int secondTitle = R.id.basebusiness_alert_second_title;
        public static final int featureCover = R.id.basebusiness_feature_cover;
        public static final int featureSimpleDesc = R.id.basebusiness_feature_simple_desc;
        public static final int featureDetailDesc = R.id.basebusiness_feature_detail_desc;
        public static final int float_text = R.id.basebusiness_float_text;
        /**
         * float_content and floatContent differ only in naming style but resolve to different ids:
         * float_content is basebusiness_float_content while floatContent is
         * basebusiness_float_card, so the wrong spelling finds a different view or none.
         */
        public static final int float_content = R.id.basebusiness_float_content;
        public static final int floatContent = R.id.basebusiness_float_card;
        public static final int floatClose = R.id.basebusiness_float_close;
        public static final int floatCover = R.id.basebusiness_float_cover;
        public static final int floatTitle = R.id.basebusiness_float_title;
        public static final int floatProgress = R.id.basebusiness_float_progress;
        public static final int floatDivider = R.id.basebusiness_float_divider;
        public static final int floatDesc = R.id.basebusiness_float_desc;
        public static final int floatAction = R.id.basebusiness_float_action;
        public static final int activity_eye_protection_view = R.id.eye_protection_view;
        /**
         * From here the names map onto basebusiness_audio_* ids, so tv_title, for example, finds
         * the audio title view and not a generic title.
         */
        public static final int backButton = R.id.basebusiness_audio_back;
        public static final int fragmentContainer = R.id.basebusiness_audio_fragment_container;
        public static final int area_title_view = R.id.basebusiness_audio_title_area;
        public static final int tv_title = R.id.basebusiness_audio_title;
        public static final int iv_play_control = R.id.basebusiness_audio_play_control;
        public static final int seekbar = R.id.basebusiness_audio_seekbar;
        public static final int tv_current_duration = R.id.basebusiness_audio_current_duration;
        public static final int tv_total_duration = R.id.basebusiness_audio_total_duration;
        /**
         * The rest of Ids maps short caller names onto basebusiness_survey_* ids whose spelling
         * often differs, for example ll_starts_container is the id
         * basebusiness_survey_stars_container and lnv_emoji is basebusiness_survey_emoji.
         */
        public static final int cl_dialog_content = R.id.basebusiness_survey_dialog_content;
        public static final int title_bar = R.id.basebusiness_survey_title_bar;
        public static final int sv_content = R.id.basebusiness_survey_sv_content;
        public static final int lnv_emoji = R.id.basebusiness_survey_emoji;
        public static final int score_view = R.id.basebusiness_survey_score_view;
        public static final int star_rating = R.id.basebusiness_survey_star_rating;
        public static final int star_rating_view = R.id.basebusiness_survey_star_rating_view;
        public static final int lv_reasons = R.id.basebusiness_survey_reasons;
        public static final int et_input_suggest = R.id.basebusiness_survey_input_suggest;
        public static final int tv_submit = R.id.basebusiness_survey_submit;
        public static final int ll_course_info = R.id.basebusiness_survey_course_info;
        public static final int sdv_course_cover = R.id.basebusiness_survey_course_cover;
        public static final int tv_teacher_name = R.id.basebusiness_survey_teacher_name;
        public static final int vw_bg1 = R.id.basebusiness_survey_bg1;
        public static final int vw_bg2 = R.id.basebusiness_survey_bg2;
        public static final int text_rating_bar = R.id.basebusiness_survey_text_rating_bar;
        public static final int tv_score_hint = R.id.basebusiness_survey_score_hint;
        public static final int label_container = R.id.basebusiness_survey_label_container;
        public static final int ll_starts_container = R.id.basebusiness_survey_stars_container;
        public static final int tv_desc_horizontal = R.id.basebusiness_survey_desc_horizontal;
        public static final int tv_desc_vertical = R.id.basebusiness_survey_desc_vertical;
    }

    /**
     * Layout resource ids, passed to LayoutInflater.inflate or setContentView; each maps to the
     * one layout file named after R.layout on its right-hand side.
     */
    public static final class LayoutIds {
        public static final int activity_common = R.layout.basebusiness_activity_common;
        public static final int mediaBanner = R.layout.basebusiness_media_banner;
        public static final int mediaViewFrame = R.layout.basebusiness_media_view;
        /**
         * fragment_page_list is the only layout in this group whose resource name lacks the
         * basebusiness_ prefix, so a same-named layout in another module would merge with it.
         */
        public static final int fragment_page_list = R.layout.fragment_page_list;
        public static final int base_dialog = R.layout.basebusiness_base_dialog;
        public static final int bottom_list_dialog = R.layout.basebusiness_bottom_list_dialog;
        public static final int bottom_list_item = R.layout.basebusiness_bottom_list_item;
        public static final int draweeFrame = R.layout.basebusiness_drawee_frame;
        public static final int goodsLabelView = R.layout.basebusiness_goods_label_view;
        public static final int layout_course_card = R.layout.basebusiness_layout_course_card;
        public static final int openWorksDialog = R.layout.basebusiness_open_works_dialog;
        public static final int progress_dialog = R.layout.basebusiness_progress_dialog;
        public static final int rankLabelView = R.layout.basebusiness_rank_label_view;
        public static final int sellPointView = R.layout.basebusiness_sell_point_view;
        public static final int ui_base_dialog = R.layout.basebusiness_ui_base_dialog;
        public static final int alertDialog = R.layout.basebusiness_alert_dialog;
        public static final int featureIntroductionItem = R.layout.basebusiness_feature_introduction_item;
        public static final int featureIntroductionSingleItem = R.layout.basebusiness_feature_introduction_single_item;
        /**
         * float_view and floatView are different layouts: float_view inflates
         * basebusiness_float_view, while floatView inflates basebusiness_float_spacer.
         */
        public static final int float_view = R.layout.basebusiness_float_view;
        public static final int floatView = R.layout.basebusiness_float_spacer;
        public static final int activityAudioPreview = R.layout.basebusiness_activity_audio_preview;
        public static final int layout_audio_preview = R.layout.basebusiness_layout_audio_preview;
        /**
         * layout_gradient_bg_title_bar below inflates the layout basebusiness_survey_title_bar,
         * which shares its stem with the view id behind Ids.title_bar; R.layout and R.id are
         * separate namespaces, so the two do not clash.
         */
        public static final int dialog_nps_survey = R.layout.basebusiness_survey_dialog_nps;
        public static final int dialog_service_survey = R.layout.basebusiness_survey_dialog_service;
        public static final int dialog_group_chat_survey = R.layout.basebusiness_survey_dialog_group_chat;
        public static final int layout_gradient_bg_title_bar = R.layout.basebusiness_survey_title_bar;
        public static final int layout_number_score_view = R.layout.basebusiness_survey_number_score;
        public static final int layout_poor_rating_reasons_view = R.layout.basebusiness_survey_poor_reasons;
        public static final int item_poor_rating_reason = R.layout.basebusiness_survey_reason_item;
        public static final int view_star_rating = R.layout.basebusiness_survey_star_rating;
    }

    /**
     * Despite the group name, this class mixes kinds: load_error_icon, the three feature icons,
     * play_btn, stop_btn and nps_title_bar_bg are R.drawable ids, while sellPointText,
     * actionTextHighlight and rating_star_tint are R.color ids. Resolve each with the call that
     * matches its right-hand side, getDrawable or getColor and getColorStateList, not the name of
     * the class it sits in.
     */
    public static final class ResourceColors {
        public static final int load_error_icon = R.drawable.load_error_icon;
        public static final int sellPointText = R.color.basebusiness_sell_point_text;
        public static final int firstFeatureIcon = R.drawable.basebusiness_feature_icon_1;
        public static final int secondFeatureIcon = R.drawable.basebusiness_feature_icon_2;
        public static final int thirdFeatureIcon = R.drawable.basebusiness_feature_icon_3;
        public static final int actionTextHighlight = R.color.basebusiness_float_action_highlight_text;
        public static final int play_btn = R.drawable.basebusiness_audio_play;
        public static final int stop_btn = R.drawable.basebusiness_audio_stop;
        public static final int nps_title_bar_bg = R.drawable.basebusiness_survey_title_bg;
        public static final int rating_star_tint = R.color.basebusiness_survey_star_tint;
    }

    /**
     * Likewise this group holds mostly color ids: every field is R.color except
     * rankLabelBackground, actionBgNormal, actionBgHighlight and ic_rating_star, which are
     * R.drawable.
     */
    public static final class ResourceDrawables {
        public static final int cancel_text_color = R.color.basebusiness_cancel_text_color;
        public static final int divider_color = R.color.basebusiness_divider_color;
        public static final int indicatorSelectedColor = R.color.basebusiness_indicator_selected_color;
        public static final int indicatorUnSelectedColor = R.color.basebusiness_indicator_un_selected_color;
        public static final int rankLabelBackground = R.drawable.basebusiness_rank_label_background;
        public static final int seek_bar_progress = R.color.basebusiness_seek_bar_progress;
        public static final int seek_bar_secondary = R.color.basebusiness_seek_bar_secondary;
        public static final int seek_bar_track = R.color.basebusiness_seek_bar_track;
        public static final int actionBgNormal = R.drawable.basebusiness_float_action_normal;
        public static final int actionBgHighlight = R.drawable.basebusiness_float_action_highlight;
        /**
         * bg_survey_title and survey_title_gradient are the same color resource under two names,
         * so changing that color changes both.
         */
        public static final int bg_survey_title = R.color.basebusiness_survey_title_gradient;
        public static final int survey_title_gradient = R.color.basebusiness_survey_title_gradient;
        public static final int gradient_end_color = R.color.basebusiness_survey_gradient_end;
        public static final int title_bg_love = R.color.basebusiness_survey_title_love;
        public static final int title_bg_like = R.color.basebusiness_survey_title_like;
        public static final int title_bg_normal = R.color.basebusiness_survey_title_normal;
        public static final int title_bg_sad = R.color.basebusiness_survey_title_sad;
        public static final int ic_rating_star = R.drawable.basebusiness_survey_star;
    }

    /**
     * String resource ids, resolved with getString; an id whose text holds format specifiers takes
     * the getString overload with format arguments.
     */
    public static final class ResourceStrings {
        /**
         * load_error_message, load_retry and networkUnavailable point at unprefixed string names,
         * so any module defining a string of the same name shares the one merged resource.
         */
        public static final int load_error_message = R.string.load_error_message;
        public static final int speedUnit = R.string.basebusiness_mediabanner_speed_unit;
        public static final int load_retry = R.string.load_retry;
        public static final int networkUnavailable = R.string.network_unavailable;
        public static final int downloadSuccess = R.string.basebusiness_download_success;
        public static final int downloadFailure = R.string.basebusiness_download_failure;
        public static final int bottom_dialog_cancel = R.string.basebusiness_bottom_dialog_cancel;
        public static final int openWorksContentEnd = R.string.basebusiness_open_works_content_end;
        public static final int openWorksContentHighlight = R.string.basebusiness_open_works_content_highlight;
        public static final int openWorksContentStart = R.string.basebusiness_open_works_content_start;
        public static final int openWorksNegative = R.string.basebusiness_open_works_negative;
        public static final int openWorksPositive = R.string.basebusiness_open_works_positive;
        public static final int openWorksTitle = R.string.basebusiness_open_works_title;
        /**
         * SETTING_SUCCESS_HINT is written like a constant name but is still only an id, and it
         * points at base_push_guide_success rather than at a basebusiness_ string.
         */
        public static final int SETTING_SUCCESS_HINT = R.string.base_push_guide_success;
        public static final int positiveButtonText = R.string.basebusiness_confirm;
        public static final int liveProgressText = R.string.basebusiness_float_live_progress;
        public static final int liveActionText = R.string.basebusiness_float_live_action;
        public static final int progressFormat = R.string.basebusiness_float_progress_format;
        public static final int progressDescText = R.string.basebusiness_float_progress_desc;
        public static final int progressActionText = R.string.basebusiness_float_progress_action;
        public static final int progressCompleteText = R.string.basebusiness_float_progress_complete;
        public static final int lessonTitleFormat = R.string.basebusiness_float_lesson_title_format;
        public static final int lessonActionText = R.string.basebusiness_float_lesson_action;
        public static final int survey_finish_toast_nps = R.string.basebusiness_survey_finish_toast_nps;
        public static final int survey_finish_toast_course_quality = R.string.basebusiness_survey_finish_toast_course_quality;
        public static final int survey_finish_toast_service = R.string.basebusiness_survey_finish_toast_service;
        /**
         * input_length_exceeded, excessive_word_count_reminder and survey_input_exceed_limit all
         * resolve to basebusiness_survey_input_exceed_limit, so all three show the same text.
         */
        public static final int input_length_exceeded = R.string.basebusiness_survey_input_exceed_limit;
        public static final int excessive_word_count_reminder = R.string.basebusiness_survey_input_exceed_limit;
        public static final int survey_input_exceed_limit = R.string.basebusiness_survey_input_exceed_limit;
        public static final int reasons_title_format = R.string.basebusiness_survey_reasons_title_format;
    }

    /**
     * A second holder of string ids, separate from ResourceStrings; these four keep their full R
     * names, ep_basebusiness_offline_*, as field names.
     */
    public static final class Strings {
        public static final int ep_basebusiness_offline_caching_cancel = R.string.ep_basebusiness_offline_caching_cancel;
        public static final int ep_basebusiness_offline_progress = R.string.ep_basebusiness_offline_progress;
        public static final int ep_basebusiness_offline_progress_message = R.string.ep_basebusiness_offline_progress_message;
        public static final int ep_basebusiness_offline_progress_text = R.string.ep_basebusiness_offline_progress_text;
    }

    /**
     * Style ids, passed where a theme id is taken, such as a Dialog constructor. Each points at a
     * Basebusiness_ style; a dot in a style's XML name becomes an underscore in R, so
     * Basebusiness.BaseDialogStyle in XML is Basebusiness_BaseDialogStyle here.
     */
    public static final class StyleResources {
        public static final int BaseDialogStyle = R.style.Basebusiness_BaseDialogStyle;
        public static final int SystemUiDialogStyle = R.style.Basebusiness_SystemUiDialogStyle;
        public static final int progress_dialog_style = R.style.Basebusiness_progress_dialog_style;
        public static final int ui_base_dialog_style = R.style.Basebusiness_ui_base_dialog_style;
        public static final int surveyDialogTheme = R.style.Basebusiness_SurveyDialogTheme;
    }

    /**
     * Styleable tables come in pairs: the int[] field is the attribute array passed to
     * obtainStyledAttributes, and each int field after it is the index of one attribute within
     * that array, read with TypedArray getters such as getColor(index, default). An index is only
     * valid with the array of its own view, so TextRatingBar_textColor and
     * StarRatingView_textColor are not interchangeable.
     */
    public static final class Styleable {
        /**
         * The array field refers to the same array object as R.styleable, since Java assigns
         * arrays by reference; writing into it would change what every obtainStyledAttributes call
         * with this table sees, so it must be treated as read-only.
         */
        public static final int[] TextRatingBar = R.styleable.Basebusiness_TextRatingBar;
        /**
         * Each index stands for an attribute carrying the basebusiness_ prefix, so XML sets it as
         * basebusiness_lineColor and similar, while code reads the shorter field name.
         */
        public static final int TextRatingBar_lineColor = R.styleable.Basebusiness_TextRatingBar_basebusiness_lineColor;
        public static final int TextRatingBar_lineFillColor = R.styleable.Basebusiness_TextRatingBar_basebusiness_lineFillColor;
        public static final int TextRatingBar_lineWidth = R.styleable.Basebusiness_TextRatingBar_basebusiness_lineWidth;
        public static final int TextRatingBar_radius = R.styleable.Basebusiness_TextRatingBar_basebusiness_radius;
        public static final int TextRatingBar_textColor = R.styleable.Basebusiness_TextRatingBar_basebusiness_textColor;
        public static final int TextRatingBar_textSelectedColor = R.styleable.Basebusiness_TextRatingBar_basebusiness_textSelectedColor;
        public static final int TextRatingBar_textSize = R.styleable.Basebusiness_TextRatingBar_basebusiness_textSize;
        public static final int[] MediaBannerIndicator = R.styleable.Basebusiness_MediaBannerIndicator;
        public static final int MediaBannerIndicator_dotRadius = R.styleable.Basebusiness_MediaBannerIndicator_basebusiness_dotRadius;
        public static final int MediaBannerIndicator_selectedColor = R.styleable.Basebusiness_MediaBannerIndicator_basebusiness_selectedColor;
        public static final int MediaBannerIndicator_space = R.styleable.Basebusiness_MediaBannerIndicator_basebusiness_space;
        public static final int MediaBannerIndicator_unSelectedColor = R.styleable.Basebusiness_MediaBannerIndicator_basebusiness_unSelectedColor;
        public static final int[] StarRatingView = R.styleable.Basebusiness_StarRatingView;
        public static final int StarRatingView_itemSpacing = R.styleable.Basebusiness_StarRatingView_basebusiness_itemSpacing;
        public static final int StarRatingView_starSize = R.styleable.Basebusiness_StarRatingView_basebusiness_starSize;
        public static final int StarRatingView_orientation = R.styleable.Basebusiness_StarRatingView_basebusiness_orientation;
        public static final int StarRatingView_textColor = R.styleable.Basebusiness_StarRatingView_basebusiness_textColor;
        public static final int StarRatingView_textColorSelected = R.styleable.Basebusiness_StarRatingView_basebusiness_textColorSelected;
    }

    /**
     * Styleables, Styleable and styleable are three classes whose names differ only by a trailing
     * s or by case; each holds different tables, and Java names are case-sensitive, so callers
     * must use the exact spelling.
     */
    public static final class Styleables {
        public static final int[] MaxPercentConstraintLayout = R.styleable.Basebusiness_MaxPercentConstraintLayout;
        public static final int MaxPercentConstraintLayout_maxPercent = R.styleable.Basebusiness_MaxPercentConstraintLayout_basebusiness_maxPercent;
        public static final int[] SellPointView = R.styleable.Basebusiness_SellPointView;
        public static final int SellPointView_textColor = R.styleable.Basebusiness_SellPointView_basebusiness_textColor;
        public static final int SellPointView_textSize = R.styleable.Basebusiness_SellPointView_basebusiness_textSize;
        public static final int[] LabelContainerView = R.styleable.Basebusiness_LabelContainerView;
        public static final int LabelContainerView_layoutPattern = R.styleable.Basebusiness_LabelContainerView_basebusiness_layoutPattern;
        /**
         * LabelContainerView_spacing is the index of basebusiness_labelSpacing, not of an
         * attribute named spacing, so layouts set labelSpacing with the prefix while code reads
         * the shorter name.
         */
        public static final int LabelContainerView_spacing = R.styleable.Basebusiness_LabelContainerView_basebusiness_labelSpacing;
        public static final int LabelContainerView_dividerHeight = R.styleable.Basebusiness_LabelContainerView_basebusiness_dividerHeight;
        public static final int LabelContainerView_spanCountInGrid = R.styleable.Basebusiness_LabelContainerView_basebusiness_spanCountInGrid;
        public static final int LabelContainerView_preWidth = R.styleable.Basebusiness_LabelContainerView_basebusiness_preWidth;
    }

    /**
     * Attribute table and indices for SupVideoSeekBar, used the same way as the pairs in
     * Styleable: obtainStyledAttributes with the array, then each index below with a TypedArray
     * getter.
     */
    public static final class styleable {
        public static final int[] SupVideoSeekBar = R.styleable.Basebusiness_SupVideoSeekBar;
        public static final int SupVideoSeekBar_alpha_factor = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_alpha_factor;
        public static final int SupVideoSeekBar_anim_duration = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_anim_duration;
        public static final int SupVideoSeekBar_auto_adjust = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_auto_adjust;
        public static final int SupVideoSeekBar_drag_drawable = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_drag_drawable;
        public static final int SupVideoSeekBar_drag_radius = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_drag_radius;
        public static final int SupVideoSeekBar_drag_scale = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_drag_scale;
        public static final int SupVideoSeekBar_left_drawable = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_left_drawable;
        public static final int SupVideoSeekBar_max = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_max;
        public static final int SupVideoSeekBar_min = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_min;
        public static final int SupVideoSeekBar_needs_layout = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_needs_layout;
        public static final int SupVideoSeekBar_progress = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_progress;
        public static final int SupVideoSeekBar_progress_color = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_progress_color;
        public static final int SupVideoSeekBar_right_drawable = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_right_drawable;
        public static final int SupVideoSeekBar_second_progress = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_second_progress;
        public static final int SupVideoSeekBar_secondary_color = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_secondary_color;
        public static final int SupVideoSeekBar_show_circle = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_show_circle;
        public static final int SupVideoSeekBar_tap_to_seek = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_tap_to_seek;
        public static final int SupVideoSeekBar_thumb_color = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_thumb_color;
        public static final int SupVideoSeekBar_thumb_drawable = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_thumb_drawable;
        public static final int SupVideoSeekBar_thumb_radius = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_thumb_radius;
        public static final int SupVideoSeekBar_track_color = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_track_color;
        public static final int SupVideoSeekBar_track_height = R.styleable.Basebusiness_SupVideoSeekBar_basebusiness_track_height;
    }
}

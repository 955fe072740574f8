/*
 * Gives the feed module's generated resource ids second names, grouped by kind: colors, dislike
 * and feedback strings, drawables, view ids, layouts and styleable attributes. Each field copies
 * the int of the R entry on its right (for the Styleable arrays, the array reference), so code
 * using these names and code using R directly reach the same resource. Renaming a field affects
 * only code that reads it; repointing it changes the resource for every reader. Several fields
 * name one resource under two names, so repointing one leaves its twin on the old entry.
 */
package com.bytedance.ep.m_feed;

/**
 * The feed module's resources under the names its views use (src/main/res/*_modules.xml and
 * modules_feed_* files).
 */
public final class FeedResIds {
    /**
     * The class only groups static constants, so it has no instances.
     */
    private FeedResIds() {
    }

    public static final class Color {
        public static final int eye_protection_mask = R.color.modules_eye_protection_mask;
        public static final int overlay_background = R.color.modules_overlay_background;
    }

    /**
     * Names the same color resource, home_skeleton_background, as
     * HomeResource.DrawableResource.skeletonBackground.
     */
    public static final class ColorRes {
        public static final int loadingBackground = R.color.home_skeleton_background;
    }

    /**
     * Color aliases drawn from several prefixes: modules_, home_category_, home_feedback_,
     * base_title_ and the plain Button4Normal.
     */
    public static final class Color2 {
        /**
         * The short name d holds the modules_classify_loading_background color; the other
         * modules_classify_ entries in this file sit under b, K, X, av and g.
         */
        public static final int d = R.color.modules_classify_loading_background;
        public static final int selectedTabBackground = R.color.home_category_selected_tab;
        public static final int unselectedTabBackground = R.color.home_category_unselected_tab;
        public static final int secondary_title_text = R.color.home_category_secondary_title;
        public static final int indicatorColor = R.color.Button4Normal;
        /**
         * Same color name as HomeResource.DrawableResource.reasonTextColor.
         */
        public static final int feedback_tag_text = R.color.home_feedback_reason_text;
        public static final int tabTextNormal = R.color.base_title_normal;
        public static final int tabTextSelected = R.color.base_title_selected;
        /**
         * Same color as tabTextSelected; repointing either one makes the two differ.
         */
        public static final int tabIndicator = R.color.base_title_selected;
    }

    /**
     * String ids for dislike reasons; all but dislikeOther and sold_number_format are the strings
     * HomeResource.FeedbackStringResource names firstReason to fifthReason.
     */
    public static final class DislikeReason {
        public static final int dislikeClass = R.string.dislike_reason_class;
        /**
         * Points at dislike_reason_untracked, the only reason string that no StringRes field
         * repeats.
         */
        public static final int dislikeOther = R.string.dislike_reason_untracked;
        public static final int dislikeCategory = R.string.dislike_reason_category;
        public static final int repeat = R.string.dislike_reason_repeat;
        public static final int dislikeTitle = R.string.dislike_reason_title;
        public static final int dislikePic = R.string.dislike_reason_picture;
        /**
         * Holds goods_sold_count, not a reason string;
         * HomeResource.FeedbackStringResource.soldCountFormat names the same resource.
         */
        public static final int sold_number_format = R.string.goods_sold_count;
    }

    public static final class FeedDrawableIds {
        /**
         * b holds the modules_classify_loading_placeholder drawable.
         */
        public static final int b = R.drawable.modules_classify_loading_placeholder;
        public static final int feedback_tag_bg = R.drawable.home_feedback_reason_bg;
        /**
         * ic_page_list_error has no feed prefix; HomeResource.HomeDisplayConfig.errorDrawable
         * names the same drawable.
         */
        public static final int feedLoadError = R.drawable.ic_page_list_error;
        public static final int linearLoadingPlaceholder = R.drawable.home_skeleton;
        /**
         * Linear and staggered placeholders both name home_skeleton, as
         * HomeResource.HomeDrawables.home_skeleton does; repointing one leaves the others on the
         * skeleton.
         */
        public static final int staggeredLoadingPlaceholder = R.drawable.home_skeleton;
        public static final int tabBackgroundStateTwo = R.drawable.home_category_tab_state_two;
        public static final int tabBackgroundStateThree = R.drawable.home_category_tab_state_three;
    }

    /**
     * View ids from the category, classify, no-network, title, goods, banner, skeleton, feedback
     * and feed tab layouts.
     */
    public static final class FeedIds {
        public static final int fragment_container = R.id.home_category_fragment_container;
        public static final int tvPrimaryCategory = R.id.home_category_tab_text;
        public static final int flLayer = R.id.home_category_tab_layer;
        public static final int leftImageView = R.id.home_category_tab_left;
        public static final int ll_secondary_title = R.id.home_category_secondary_title;
        public static final int view_pager = R.id.home_category_secondary_pager;
        /**
         * K, X and av, like g below, hold ids from the modules_classify_ error and loading views.
         */
        public static final int K = R.id.modules_classify_error_image;
        public static final int X = R.id.modules_classify_loading_image;
        public static final int av = R.id.modules_classify_error_tips;
        public static final int closeIcon = R.id.modules_no_network_close;
        public static final int preferenceButton = R.id.preference_label_action;
        public static final int titleText = R.id.modules_feed_title_text;
        public static final int rightExt = R.id.modules_feed_title_right_ext;
        public static final int rightArrow = R.id.modules_feed_title_right_arrow;
        public static final int rankLabelView = R.id.rank_label_friend;
        public static final int goodsLabelView = R.id.goods_label_friend;
        public static final int sellPointView = R.id.sell_point_friend;
        public static final int g = R.id.modules_classify_error_button;
        public static final int noNetworkContainer = R.id.modules_no_network_container;
        public static final int noNetworkDetailText = R.id.modules_no_network_detail_text;
        public static final int rankLabel = R.id.modules_feed_goods_rank_label;
        public static final int sdvGood = R.id.modules_feed_goods_cover;
        public static final int themeCardContainer = R.id.modules_theme_card_container;
        public static final int themeCardIcon = R.id.modules_theme_card_icon;
        public static final int themeCardSubtitle = R.id.modules_theme_card_subtitle;
        public static final int themeCardTitle = R.id.modules_theme_card_title;
        public static final int tvGoodPrice = R.id.modules_feed_goods_price;
        public static final int tvGoodTitle = R.id.modules_feed_goods_title;
        public static final int tvStudyNum = R.id.modules_feed_goods_study_num;
        /**
         * The banner ids use unprefixed R names, so any layout that declares the same id name gets
         * the same value.
         */
        public static final int bannerViewPager = R.id.bannerViewPager;
        public static final int lottieContainer = R.id.lottieContainer;
        /**
         * bannerLottie holds the lottieView id.
         */
        public static final int bannerLottie = R.id.lottieView;
        public static final int bannerImage = R.id.bannerImage;
        public static final int lottieAnimSkeleton = R.id.home_lottie_anim_skeleton;
        /**
         * Repeats lottieAnimSkeleton: one view id under two names.
         */
        public static final int loadingAnimation = R.id.home_lottie_anim_skeleton;
        public static final int loadingPlaceholder = R.id.home_static_image_skeleton;
        /**
         * Repeats loadingPlaceholder; these skeleton ids also appear, by resource name, in
         * HomeResource.HomeIds.
         */
        public static final int staticImageSkeleton = R.id.home_static_image_skeleton;
        /**
         * The three load-fail ids match HomeResource.HomeIds loadFailIcon, loadFailText and
         * loadFailButton by resource name.
         */
        public static final int loadFailIcon = R.id.home_load_fail_icon;
        public static final int loadFailTips = R.id.home_load_fail_text;
        public static final int loadFailButton = R.id.home_load_fail_button;
        public static final int goodsRecyclerView = R.id.modules_feed_goods_list_recycler;
        public static final int pullLeftLayout = R.id.modules_feed_goods_list_pull;
        public static final int coverContainer = R.id.modules_staggered_video_cover_container;
        public static final int holderCover = R.id.modules_staggered_video_cover;
        public static final int goodsName = R.id.modules_staggered_video_name;
        public static final int labelGroup = R.id.modules_staggered_video_labels;
        public static final int feedPrice = R.id.modules_staggered_video_price;
        public static final int soldNumber = R.id.modules_staggered_video_sold;
        public static final int goodsTitle = R.id.modules_feed_item_title;
        public static final int goodsImage = R.id.modules_feed_item_image;
        public static final int goodsSale = R.id.modules_feed_item_sale;
        public static final int campaignGoodsLabel = R.id.modules_feed_item_campaign;
        public static final int feedSellingPoint = R.id.modules_feed_item_selling_point;
        public static final int feedGoodsLabel = R.id.modules_feed_item_goods_label;
        public static final int feedCoupon = R.id.modules_feed_item_coupon;
        public static final int feedItemPrice = R.id.modules_feed_item_price;
        /**
         * Ids.tvTrySeeLabel below names the same modules_course_goods_try_see id.
         */
        public static final int tvTrySeeLabel = R.id.modules_course_goods_try_see;
        /**
         * These four feedback ids match HomeResource.HomeIds reasonGrid, arrowImage,
         * topArrowLayout and bottomArrowLayout by resource name.
         */
        public static final int gv_feedback_tag = R.id.home_feedback_reason_grid;
        public static final int iv_arrow = R.id.home_feedback_arrow_image;
        public static final int ll_top_arrow = R.id.home_feedback_top_arrow_layout;
        public static final int ll_bottom_arrow = R.id.home_feedback_bottom_arrow_layout;
        public static final int ivClassify = R.id.modules_feed_tab_classify;
        public static final int viewPager = R.id.modules_feed_tab_pager;
        public static final int pagerIndicator = R.id.modules_feed_tab_indicator;
        public static final int flContainer = R.id.modules_feed_tab_container;
        public static final int flEntranceContainer = R.id.modules_feed_tab_entrance;
        /**
         * cl_study_card lacks the modules_feed_tab_ prefix its neighbours share.
         */
        public static final int lastStudyEntrance = R.id.cl_study_card;
        public static final int loginTips = R.id.modules_feed_tab_login_tips;
        public static final int tvLogin = R.id.modules_feed_tab_login;
        public static final int flNoNetwork = R.id.modules_feed_tab_no_network;
        public static final int tvSearchHint = R.id.modules_feed_tab_search_hint;
        public static final int flSearch = R.id.modules_feed_tab_search;
    }

    /**
     * View ids from the modules_course_goods_ layouts; tvTrySeeLabel repeats
     * FeedIds.tvTrySeeLabel.
     */
    public static final class Ids {
        public static final int ivCover = R.id.modules_course_goods_cover;
        public static final int llCoupon = R.id.modules_course_goods_coupons;
        public static final int teacherInfoBackground = R.id.modules_course_goods_teacher_bg;
        public static final int teacherInfoIcon = R.id.modules_course_goods_teacher_icon;
        public static final int teacherLayer = R.id.modules_course_goods_teacher_layer;
        public static final int tvLabel = R.id.modules_course_goods_label;
        public static final int tvSoldCount = R.id.modules_course_goods_sold;
        public static final int tvTitle = R.id.modules_course_goods_title;
        public static final int tvTrySeeLabel = R.id.modules_course_goods_try_see;
        public static final int userAvatar = R.id.modules_course_goods_avatar;
        public static final int userName = R.id.modules_course_goods_name;
    }

    /**
     * preferenceCardLayout, loadingStateLayout, feed_feedback_popup and feed_feedback_guide_mask
     * name the same layouts as HomeResource.HomeCellViewTypes home_vh_preference_card_layout,
     * skeletonLoadingLayout, reasonPopupLayout and guideMaskLayout.
     */
    public static final class LayoutRes {
        public static final int activity_category_refine = R.layout.home_category_refine_activity;
        public static final int fragment_primary_category = R.layout.home_category_primary_fragment;
        /**
         * b holds the modules_feed_classify_loading layout.
         */
        public static final int b = R.layout.modules_feed_classify_loading;
        public static final int goodsCard = R.layout.modules_feed_goods_card;
        public static final int noNetworkView = R.layout.modules_feed_no_network;
        public static final int themeCardLayout = R.layout.modules_feed_theme_card;
        public static final int preferenceCardLayout = R.layout.home_vh_preference_card_layout;
        public static final int commonTitleLayout = R.layout.modules_feed_common_title;
        public static final int labelGroupLayout = R.layout.home_goods_label_friends;
        public static final int bannerCell = R.layout.home_vh_banner;
        public static final int bannerItem = R.layout.home_item_banner;
        public static final int loadingStateLayout = R.layout.home_skeleton_loading;
        public static final int feedCourseGoodsItem = R.layout.modules_feed_course_goods;
        public static final int goodsListLayout = R.layout.modules_feed_goods_list;
        public static final int vh_feed_staggered_video_goods = R.layout.modules_feed_staggered_video_goods;
        public static final int goodsFeedItem = R.layout.modules_feed_goods_item;
        public static final int feed_feedback_popup = R.layout.home_feedback_reason_popup;
        public static final int feed_feedback_guide_mask = R.layout.home_feedback_guide_mask;
        public static final int fragmentFeedTab = R.layout.modules_feed_tab_fragment;
    }

    /**
     * Field names here do not follow their resources: the first five are DislikeReason strings
     * (class, category, repeat, title, picture), so go by the right-hand side.
     */
    public static final class StringRes {
        public static final int cannt_view_anymore = R.string.dislike_reason_class;
        public static final int share = R.string.dislike_reason_category;
        public static final int hide_advertisement = R.string.dislike_reason_repeat;
        public static final int redo_interest = R.string.dislike_reason_title;
        public static final int already_delete = R.string.dislike_reason_picture;
        /**
         * Same string name as HomeResource.FeedbackStringResource.feedbackToast.
         */
        public static final int thanks_feedback = R.string.home_feedback_toast;
    }

    /**
     * The int[] fields hold R's attribute arrays for two custom views, and each int field is an
     * index into its own array, read from the TypedArray that obtainStyledAttributes returns for
     * that array.
     */
    public static final class Styleable {
        /**
         * Shares R's array object rather than copying it; the ScreenConditionTextView_ indexes
         * below belong to this array only.
         */
        public static final int[] ScreenConditionTextView = R.styleable.modules_ScreenConditionTextView;
        public static final int ScreenConditionTextView_drawableSize = R.styleable.modules_ScreenConditionTextView_modules_condition_drawableSize;
        public static final int ScreenConditionTextView_normalColor = R.styleable.modules_ScreenConditionTextView_modules_condition_normalColor;
        public static final int ScreenConditionTextView_normalDrawable = R.styleable.modules_ScreenConditionTextView_modules_condition_normalDrawable;
        public static final int ScreenConditionTextView_padding = R.styleable.modules_ScreenConditionTextView_modules_condition_padding;
        public static final int ScreenConditionTextView_selectColor = R.styleable.modules_ScreenConditionTextView_modules_condition_selectColor;
        public static final int ScreenConditionTextView_selectDrawable = R.styleable.modules_ScreenConditionTextView_modules_condition_selectDrawable;
        public static final int ScreenConditionTextView_text = R.styleable.modules_ScreenConditionTextView_modules_condition_text;
        public static final int ScreenConditionTextView_textSize = R.styleable.modules_ScreenConditionTextView_modules_condition_textSize;
        /**
         * The ThemeCardView_ indexes below belong to this array only.
         */
        public static final int[] ThemeCardView = R.styleable.modules_ThemeCardView;
        public static final int ThemeCardView_cardBackground = R.styleable.modules_ThemeCardView_modules_theme_cardBackground;
        public static final int ThemeCardView_icon = R.styleable.modules_ThemeCardView_modules_theme_icon;
        public static final int ThemeCardView_subtitle = R.styleable.modules_ThemeCardView_modules_theme_subtitle;
        public static final int ThemeCardView_title = R.styleable.modules_ThemeCardView_modules_theme_title;
    }
}

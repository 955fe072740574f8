/*
 * Gives the home module's generated resource ids second names, grouped into layouts, view ids,
 * strings, drawables, colors and styleable attributes. Each field copies the int of the R entry on
 * its right (Styleable arrays copy the reference), so repointing a field changes what every reader
 * gets while renaming it changes only the readers. Group names do not always match their fields' R
 * type: HomeCellViewTypes holds layouts, HomeDisplayConfig drawables and DrawableResource colors,
 * so check the right-hand side before passing a field to a typed API. Many names share one
 * resource, here and with FeedResIds.
 */
package com.bytedance.ep.m_home;

/**
 * The home module's resources under the names its view bindings use (src/main/res
 * modules_home_* layouts and their ids).
 */
public final class HomeResource {
    /**
     * No instances; the class only carries static constants.
     */
    private HomeResource() {
    }

    /**
     * Every field here is an R.layout id.
     */
    public static final class HomeCellViewTypes {
        public static final int fragmentContainer = R.layout.modules_home_fragment_container;
        public static final int iconText = R.layout.modules_home_icon_text;
        public static final int imageCard = R.layout.modules_home_image_card;
        public static final int recyclerItem = R.layout.modules_home_recycler_item;
        public static final int seekBarPanel = R.layout.modules_home_seek_bar_panel;
        public static final int textOnly = R.layout.modules_home_text_only;
        public static final int titleText = R.layout.modules_home_title_text;
        public static final int layout_category_tab = R.layout.home_category_tab;
        public static final int newCourseCard = R.layout.home_vh_new_courese_card_layout;
        public static final int newCourseCardSingle = R.layout.home_vh_new_courese_card_layout_single;
        public static final int goodsCardItem = R.layout.modules_home_goods_card_item;
        public static final int priceImageItem = R.layout.modules_home_price_image_item;
        public static final int priceItem = R.layout.modules_home_price_item;
        public static final int roundCardItem = R.layout.modules_home_round_card_item;
        public static final int roundFrame = R.layout.modules_home_round_frame;
        public static final int bannerItem = R.layout.modules_home_banner_item;
        public static final int bannerPager = R.layout.modules_home_banner_pager;
        /**
         * guideMaskLayout and reasonPopupLayout below are the resource names FeedResIds.LayoutRes
         * calls feed_feedback_guide_mask and feed_feedback_popup.
         */
        public static final int guideMaskLayout = R.layout.home_feedback_guide_mask;
        public static final int reasonPopupLayout = R.layout.home_feedback_reason_popup;
        public static final int sectionHeader = R.layout.home_vh_category_block_tip;
        public static final int home_vh_common_title_layout = R.layout.home_vh_common_title_layout;
        public static final int newCourseList = R.layout.home_vh_new_courese_list_card_layout;
        /**
         * Same layout name as FeedResIds.LayoutRes.preferenceCardLayout.
         */
        public static final int home_vh_preference_card_layout = R.layout.home_vh_preference_card_layout;
        public static final int item_label = R.layout.home_item_label;
        public static final int teacherGoods = R.layout.home_vh_selection_block_image_goods;
        public static final int selectionBlock = R.layout.home_vh_selection_block;
        /**
         * Repeats selectionBlock's home_vh_selection_block layout.
         */
        public static final int bannerSection = R.layout.home_vh_selection_block;
        public static final int LABEL_LIGHT = R.layout.home_item_label_light;
        /**
         * Same layout name as FeedResIds.LayoutRes.loadingStateLayout.
         */
        public static final int skeletonLoadingLayout = R.layout.home_skeleton_loading;
        public static final int home_fragment_discovery = R.layout.home_fragment_discovery;
        /**
         * Repeats home_fragment_discovery's layout under a second name.
         */
        public static final int continuousScroll = R.layout.home_fragment_discovery;
        public static final int videoGoodsCard = R.layout.video_goods_card_layout;
        public static final int activity_selection = R.layout.home_activity_selection;
        /**
         * A layout id (home_fragment_category_block), not a view id.
         */
        public static final int pagerIndicator = R.layout.home_fragment_category_block;
        public static final int discoveryTab = R.layout.home_discovery_tab;
        public static final int feedCard = R.layout.home_feed_card;
    }

    /**
     * R.id values from the modules_home_, home_feedback_, home_selection_block_, skeleton,
     * load-fail, category and discovery tab views.
     */
    public static final class HomeIds {
        public static final int captionText = R.id.modules_home_caption_text;
        public static final int cardIcon = R.id.modules_home_card_icon;
        public static final int cardImage = R.id.modules_home_card_image;
        public static final int firstIcon = R.id.modules_home_first_icon;
        public static final int firstSeekBar = R.id.modules_home_first_seek_bar;
        public static final int fragmentContainer = R.id.modules_home_fragment_container;
        public static final int labelText = R.id.modules_home_label_text;
        public static final int panelText = R.id.modules_home_panel_text;
        public static final int recyclerView = R.id.modules_home_recycler_view;
        public static final int secondIcon = R.id.modules_home_second_icon;
        public static final int secondSeekBar = R.id.modules_home_second_seek_bar;
        public static final int textView = R.id.modules_home_text_view;
        public static final int titleBar = R.id.modules_home_title_bar;
        public static final int iv_category_tab_icon = R.id.home_category_tab_icon;
        public static final int tv_category_tab_text = R.id.home_category_tab_name;
        public static final int goodsTitleFrame = R.id.modules_home_goods_title_frame;
        public static final int labelContainer = R.id.modules_home_label_container;
        public static final int goodsName = R.id.modules_home_goods_name;
        public static final int goodsLabel = R.id.modules_home_goods_label;
        public static final int goodsPriceView = R.id.modules_home_goods_price_view;
        public static final int rankLabel = R.id.modules_home_rank_label;
        public static final int goodsCover = R.id.modules_home_goods_cover;
        public static final int sellPoint = R.id.modules_home_sell_point;
        public static final int goodsDesc = R.id.modules_home_goods_desc;
        public static final int goodsBadge = R.id.modules_home_goods_badge;
        public static final int itemPriceView = R.id.modules_home_item_price_view;
        public static final int itemImage = R.id.modules_home_item_image;
        public static final int itemIcon = R.id.modules_home_item_icon;
        public static final int itemTitle = R.id.modules_home_item_title;
        public static final int itemSubtitle = R.id.modules_home_item_subtitle;
        public static final int coverImage = R.id.modules_home_cover_image;
        public static final int thumbnail = R.id.modules_home_thumbnail;
        public static final int priceView = R.id.modules_home_price_view;
        public static final int title = R.id.modules_home_title;
        public static final int subtitle = R.id.modules_home_subtitle;
        public static final int badge = R.id.modules_home_badge;
        public static final int countText = R.id.modules_home_count_text;
        public static final int priceText = R.id.modules_home_price_text;
        public static final int subText = R.id.modules_home_sub_text;
        public static final int infoText = R.id.modules_home_info_text;
        public static final int lineView = R.id.modules_home_line_view;
        public static final int nameText = R.id.modules_home_name_text;
        public static final int tagText = R.id.modules_home_tag_text;
        public static final int maskView = R.id.modules_home_mask_view;
        public static final int guideline = R.id.modules_home_guideline;
        public static final int includedItem = R.id.modules_home_included_item;
        public static final int primaryImage = R.id.modules_home_primary_image;
        public static final int secondaryImage = R.id.modules_home_secondary_image;
        public static final int bannerImage = R.id.modules_home_banner_image;
        public static final int bannerPager = R.id.modules_home_banner_pager;
        public static final int roundContainer = R.id.modules_home_round_container;
        /**
         * These four feedback ids match FeedResIds.FeedIds gv_feedback_tag, iv_arrow, ll_top_arrow
         * and ll_bottom_arrow by resource name.
         */
        public static final int reasonGrid = R.id.home_feedback_reason_grid;
        public static final int arrowImage = R.id.home_feedback_arrow_image;
        public static final int topArrowLayout = R.id.home_feedback_top_arrow_layout;
        public static final int bottomArrowLayout = R.id.home_feedback_bottom_arrow_layout;
        public static final int LABEL_NAME_LIGHT = R.id.home_label_name_light;
        public static final int LABEL_ICON_LIGHT = R.id.home_label_icon_light;
        /**
         * Holds home_selection_block_goods_info.
         */
        public static final int priceImageInclude = R.id.home_selection_block_goods_info;
        public static final int labelList = R.id.home_selection_block_label_list;
        public static final int bannerFrame = R.id.home_selection_block_frame;
        public static final int bannerRecyclerView = R.id.home_selection_block_recycler_view;
        public static final int bannerTitle = R.id.home_selection_block_title;
        public static final int bannerSubtitle = R.id.home_selection_block_subtitle;
        public static final int videoView = R.id.home_selection_block_video_view;
        /**
         * The skeleton and load-fail ids here match FeedResIds.FeedIds staticImageSkeleton,
         * lottieAnimSkeleton, loadFailIcon, loadFailTips and loadFailButton by resource name.
         */
        public static final int staticImageSkeleton = R.id.home_static_image_skeleton;
        public static final int lottieAnimSkeleton = R.id.home_lottie_anim_skeleton;
        public static final int loadFailIcon = R.id.home_load_fail_icon;
        public static final int loadFailText = R.id.home_load_fail_text;
        public static final int loadFailButton = R.id.home_load_fail_button;
        // DiscoveryFragment's list and refresh layout carry the page list's ids (PageListFragment finds them).
        public static final int pageListRecyclerView = R.id.recycler_view;
        public static final int refreshLayout = R.id.refresh_layout;
        public static final int refreshHeader = R.id.home_discovery_refresh_header;
        public static final int categoryBlockContainer = R.id.home_category_block_container;
        /**
         * Same id as categoryBlockContainer; the view pager and indicator ids below are paired the
         * same way.
         */
        public static final int category_block_container = R.id.home_category_block_container;
        public static final int category_view_pager = R.id.home_category_view_pager;
        public static final int category_indicator = R.id.home_category_indicator;
        /**
         * Same id as category_view_pager above.
         */
        public static final int categoryViewPager = R.id.home_category_view_pager;
        public static final int categoryPagerContainer = R.id.home_category_pager_container;
        /**
         * Same id as category_indicator above.
         */
        public static final int categoryIndicator = R.id.home_category_indicator;
        public static final int category_block_recycler_view = R.id.home_category_block_recycler_view;
        public static final int impression_target = R.id.home_impression_target;
        public static final int selection_title_bar = R.id.home_selection_title_bar;
        public static final int fragment_container = R.id.home_selection_fragment_container;
        public static final int headerContainer = R.id.home_discovery_tab_header_container;
        public static final int header = R.id.home_discovery_tab_header;
        public static final int tabLayout = R.id.home_discovery_tab_layout;
        public static final int tabIndicator = R.id.home_discovery_tab_indicator;
        public static final int titleView = R.id.home_discovery_tab_title;
        public static final int viewPager = R.id.home_discovery_tab_view_pager;
        public static final int feedImage = R.id.home_feed_card_image;
        public static final int goodsLabels = R.id.home_feed_card_labels;
        public static final int extraText = R.id.home_feed_card_extra_text;
    }

    /**
     * recommendChannelName has no counterpart in FeedResIds; the other strings share resource
     * names with FeedResIds.DislikeReason and StringRes.
     */
    public static final class FeedbackStringResource {
        public static final int recommendChannelName = R.string.home_recommend_channel_name;
        // The reasons DislikeTracker maps to feed types (untracked "Other" is not offered).
        public static final int firstReason = R.string.dislike_reason_class;
        public static final int secondReason = R.string.dislike_reason_category;
        public static final int thirdReason = R.string.dislike_reason_repeat;
        public static final int fourthReason = R.string.dislike_reason_title;
        public static final int fifthReason = R.string.dislike_reason_picture;
        /**
         * Same string name as FeedResIds.StringRes.thanks_feedback.
         */
        public static final int feedbackToast = R.string.home_feedback_toast;
        /**
         * Same string name as FeedResIds.DislikeReason.sold_number_format.
         */
        public static final int soldCountFormat = R.string.goods_sold_count;
    }

    /**
     * Every field here is an R.drawable id.
     */
    public static final class HomeDisplayConfig {
        public static final int bg_category_tab_normal = R.drawable.home_category_tab_normal;
        public static final int bg_category_tab_selected = R.drawable.home_category_tab_selected;
        /**
         * Same drawable name as FeedResIds.FeedDrawableIds.feedback_tag_bg.
         */
        public static final int reasonBackground = R.drawable.home_feedback_reason_bg;
        public static final int goodsTitleStyle = R.drawable.home_discovery_goods_title_bg;
        public static final int home_title_block_background = R.drawable.home_discovery_title_block_bg;
        public static final int goodsInfoBackground = R.drawable.home_discovery_goods_info_bg;
        public static final int vipBadge = R.drawable.home_discovery_vip_badge;
        public static final int SELECTION_BLOCK_BG_RES_ID = R.drawable.home_selection_block_bg;
        public static final int SELECTION_BLOCK_LABEL = R.drawable.home_selection_block_label;
        public static final int BANNER_INDICATOR_RES_ID = R.drawable.home_banner_indicator_bg;
        /**
         * goodsBlockTitleId and titleBlockTitleId both repeat home_title_block_background's
         * drawable, so three names give one background.
         */
        public static final int goodsBlockTitleId = R.drawable.home_discovery_title_block_bg;
        public static final int titleBlockTitleId = R.drawable.home_discovery_title_block_bg;
        /**
         * Same drawable name as FeedResIds.FeedDrawableIds.feedLoadError.
         */
        public static final int errorDrawable = R.drawable.ic_page_list_error;
        public static final int lastStyle = R.drawable.bg_selection_goods_last;
        public static final int normalStyle = R.drawable.bg_selection_goods;
    }

    /**
     * Every field here is an R.color id, so read them as colors, for example with
     * ContextCompat.getColor, not as drawables.
     */
    public static final class DrawableResource {
        /**
         * Same color name as FeedResIds.Color2.feedback_tag_text.
         */
        public static final int reasonTextColor = R.color.home_feedback_reason_text;
        public static final int titleText = R.color.home_discovery_goods_title_text;
        public static final int teacherNameText = R.color.home_discovery_teacher_name_text;
        /**
         * Same color name as FeedResIds.ColorRes.loadingBackground.
         */
        public static final int skeletonBackground = R.color.home_skeleton_background;
    }

    public static final class HomeDrawables {
        /**
         * Same drawable name as FeedResIds.FeedDrawableIds linearLoadingPlaceholder and
         * staggeredLoadingPlaceholder.
         */
        public static final int home_skeleton = R.drawable.home_skeleton;
    }

    /**
     * Attribute arrays for two custom views and indexes into them; each int is a position in its
     * own array's TypedArray.
     */
    public static final class Styleable {
        /**
         * Shares R's array object; the index on the next line belongs to this array only.
         */
        public static final int[] ConsecutiveScrollerLayout = R.styleable.home_ConsecutiveScrollerLayout;
        public static final int ConsecutiveScrollerLayout_scrollerId = R.styleable.home_ConsecutiveScrollerLayout_home_scrollerId;
        /**
         * Shares R's array object; the index on the next line belongs to this array only.
         */
        public static final int[] SensitiveScrollContainer = R.styleable.home_SensitiveScrollContainer;
        public static final int SensitiveScrollContainer_sensitiveScrollDirection = R.styleable.home_SensitiveScrollContainer_home_sensitiveScrollDirection;
    }
}

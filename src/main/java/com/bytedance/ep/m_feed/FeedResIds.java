package com.bytedance.ep.m_feed;

/**
 * The feed module's resources under the names its views use (src/main/res/*_modules.xml and
 * modules_feed_* files).
 */
public final class FeedResIds {
    private FeedResIds() {
    }

    public static final class Color {
        public static final int eye_protection_mask = R.color.modules_eye_protection_mask;
        public static final int overlay_background = R.color.modules_overlay_background;
    }

    public static final class Color2 {
        public static final int d = R.color.modules_classify_loading_background;
        public static final int selectedTabBackground = R.color.home_category_selected_tab;
        public static final int unselectedTabBackground = R.color.home_category_unselected_tab;
        public static final int secondary_title_text = R.color.home_category_secondary_title;
    }

    public static final class FeedDrawableIds {
        public static final int b = R.drawable.modules_classify_loading_placeholder;
        public static final int tabBackgroundStateTwo = R.drawable.home_category_tab_state_two;
        public static final int tabBackgroundStateThree = R.drawable.home_category_tab_state_three;
    }

    public static final class FeedIds {
        public static final int fragment_container = R.id.home_category_fragment_container;
        public static final int tvPrimaryCategory = R.id.home_category_tab_text;
        public static final int flLayer = R.id.home_category_tab_layer;
        public static final int leftImageView = R.id.home_category_tab_left;
        public static final int ll_secondary_title = R.id.home_category_secondary_title;
        public static final int view_pager = R.id.home_category_secondary_pager;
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
    }

    public static final class LayoutRes {
        public static final int activity_category_refine = R.layout.home_category_refine_activity;
        public static final int fragment_primary_category = R.layout.home_category_primary_fragment;
        public static final int b = R.layout.modules_feed_classify_loading;
        public static final int goodsCard = R.layout.modules_feed_goods_card;
        public static final int noNetworkView = R.layout.modules_feed_no_network;
        public static final int themeCardLayout = R.layout.modules_feed_theme_card;
        public static final int preferenceCardLayout = R.layout.home_vh_preference_card_layout;
        public static final int commonTitleLayout = R.layout.modules_feed_common_title;
        public static final int labelGroupLayout = R.layout.home_goods_label_friends;
    }

    public static final class Styleable {
        public static final int[] ScreenConditionTextView = R.styleable.modules_ScreenConditionTextView;
        public static final int ScreenConditionTextView_drawableSize = R.styleable.modules_ScreenConditionTextView_modules_condition_drawableSize;
        public static final int ScreenConditionTextView_normalColor = R.styleable.modules_ScreenConditionTextView_modules_condition_normalColor;
        public static final int ScreenConditionTextView_normalDrawable = R.styleable.modules_ScreenConditionTextView_modules_condition_normalDrawable;
        public static final int ScreenConditionTextView_padding = R.styleable.modules_ScreenConditionTextView_modules_condition_padding;
        public static final int ScreenConditionTextView_selectColor = R.styleable.modules_ScreenConditionTextView_modules_condition_selectColor;
        public static final int ScreenConditionTextView_selectDrawable = R.styleable.modules_ScreenConditionTextView_modules_condition_selectDrawable;
        public static final int ScreenConditionTextView_text = R.styleable.modules_ScreenConditionTextView_modules_condition_text;
        public static final int ScreenConditionTextView_textSize = R.styleable.modules_ScreenConditionTextView_modules_condition_textSize;
        public static final int[] ThemeCardView = R.styleable.modules_ThemeCardView;
        public static final int ThemeCardView_cardBackground = R.styleable.modules_ThemeCardView_modules_theme_cardBackground;
        public static final int ThemeCardView_icon = R.styleable.modules_ThemeCardView_modules_theme_icon;
        public static final int ThemeCardView_subtitle = R.styleable.modules_ThemeCardView_modules_theme_subtitle;
        public static final int ThemeCardView_title = R.styleable.modules_ThemeCardView_modules_theme_title;
    }
}

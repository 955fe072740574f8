package com.bytedance.ep.m_home;

/**
 * The home module's resources under the names its view bindings use (src/main/res
 * modules_home_* layouts and their ids).
 */
public final class HomeResource {
    private HomeResource() {
    }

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
    }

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
    }

    public static final class HomeDisplayConfig {
        public static final int bg_category_tab_normal = R.drawable.home_category_tab_normal;
        public static final int bg_category_tab_selected = R.drawable.home_category_tab_selected;
    }

    public static final class Styleable {
        public static final int[] ConsecutiveScrollerLayout = R.styleable.home_ConsecutiveScrollerLayout;
        public static final int ConsecutiveScrollerLayout_scrollerId = R.styleable.home_ConsecutiveScrollerLayout_home_scrollerId;
        public static final int[] SensitiveScrollContainer = R.styleable.home_SensitiveScrollContainer;
        public static final int SensitiveScrollContainer_sensitiveScrollDirection = R.styleable.home_SensitiveScrollContainer_home_sensitiveScrollDirection;
    }
}

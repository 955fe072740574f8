package com.bytedance.ep.m_detail;

/**
 * The detail screen's resources under the names its views use, pointing at this module's
 * resources (modules_detail_*).
 */
public final class DetailResources {
    private DetailResources() {
    }

    public static final class LayoutIds {
        public static final int view_good_card = R.layout.modules_detail_good_card;
        public static final int activity_detail = R.layout.detail_activity_detail;
        public static final int fragment_detail_pager = R.layout.detail_fragment_detail_pager;
        public static final int detailFragment = R.layout.detail_fragment_detail;
    }

    public static final class ViewIds {
        public static final int coverIv = R.id.modules_detail_cover_iv;
        public static final int titleTv = R.id.modules_detail_title_tv;
        public static final int soldCountTv = R.id.modules_detail_sold_count_tv;
        public static final int priceTv = R.id.modules_detail_price_tv;
        public static final int ratingTv = R.id.modules_detail_rating_tv;
        public static final int closeIv = R.id.modules_detail_close_iv;
        public static final int detailPagerContainer = R.id.detail_pager_container;
        public static final int detailFragmentContainer = R.id.detail_fragment_container;
        public static final int detailRoot = R.id.detail_root;
        public static final int mediaView = R.id.detail_media_view;
        public static final int bgMask = R.id.detail_bg_mask;
        public static final int backBtn = R.id.detail_back_btn;
        public static final int ameLogoIcon = R.id.detail_ame_logo_icon;
        /** The same logo view, under the name DetailAnimator uses. */
        public static final int ameLogeIcon = R.id.detail_ame_logo_icon;
        public static final int topGradientView = R.id.detail_top_gradient_view;
        public static final int bottomGradientView = R.id.detail_bottom_gradient_view;
        public static final int videoInfoCard = R.id.detail_video_info_card;
        public static final int animatePlayBtn = R.id.detail_animate_play_btn;
        public static final int goodCard = R.id.detail_good_card;
        public static final int teacherName = R.id.detail_teacher_name;
        public static final int videoDes = R.id.detail_video_des;
    }

    public static final class StringIds {
        public static final int sold_count_format = R.string.modules_detail_sold_count_format;
        public static final int good_ratio_format = R.string.modules_detail_good_ratio_format;
        public static final int teacherName = R.string.detail_teacher_name;
        /** The guide video's network error text (the shared no-network title). */
        public static final int networkError = R.string.basebusiness_no_network_title;
    }

    public static final class drawable {
        public static final int pause_icon = R.drawable.detail_pause_icon;
    }
}

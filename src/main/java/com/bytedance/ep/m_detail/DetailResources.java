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
    }

    public static final class ViewIds {
        public static final int coverIv = R.id.modules_detail_cover_iv;
        public static final int titleTv = R.id.modules_detail_title_tv;
        public static final int soldCountTv = R.id.modules_detail_sold_count_tv;
        public static final int priceTv = R.id.modules_detail_price_tv;
        public static final int ratingTv = R.id.modules_detail_rating_tv;
        public static final int closeIv = R.id.modules_detail_close_iv;
    }

    public static final class StringIds {
        public static final int sold_count_format = R.string.modules_detail_sold_count_format;
        public static final int good_ratio_format = R.string.modules_detail_good_ratio_format;
    }
}

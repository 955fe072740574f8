package com.bytedance.ep.m_mine;

/**
 * The mine module's resources under the names its views use (src/main/res/*_smallmods files).
 */
public final class ResourceIds {
    public static final class LayoutRes {
        public static final int cardViewLayout = R.layout.mine_card_view_smallmods;
        public static final int activity_personal_recommend = R.layout.modules_mine_personal_recommend;
    }

    public static final class Ids {
        public static final int cardIcon = R.id.mine_card_icon;
        public static final int cardTitle = R.id.mine_card_title;
        public static final int cardRedDot = R.id.mine_card_red_dot;
        public static final int tv_recommend_content = R.id.modules_mine_recommend_content;
        public static final int switch_personal_recommend = R.id.modules_mine_recommend_switch;
        public static final int iv_back = R.id.modules_mine_recommend_back;
    }

    public static final class StringRes {
        public static final int mine_recommendation_content = R.string.modules_mine_recommendation_content;
    }
}

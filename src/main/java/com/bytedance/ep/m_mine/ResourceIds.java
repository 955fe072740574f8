package com.bytedance.ep.m_mine;

/**
 * The mine module's resources under the names its views use (src/main/res/*_smallmods files).
 */
public final class ResourceIds {
    public static final class LayoutRes {
        public static final int cardViewLayout = R.layout.mine_card_view_smallmods;
    }

    public static final class Ids {
        public static final int cardIcon = R.id.mine_card_icon;
        public static final int cardTitle = R.id.mine_card_title;
        public static final int cardRedDot = R.id.mine_card_red_dot;
    }
}

package com.bytedance.ep.uikit.pagerindicator;

import com.bytedance.ep.uikit.pagerindicator.model.PageInfo;

import java.util.List;

/**
 * The mark drawn under (or behind) the selected tab: it gets each tab's place and follows the
 * pages' scrolling.
 */
public interface PagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    default void onPageSelected(int position) {
    }

    default void onPageScrollStateChanged(int state) {
    }

    void setPages(List<PageInfo> pages);
}

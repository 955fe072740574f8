package com.bytedance.ep.uikit.pagerindicator;

/**
 * What a PagerTabIndicator shows: it is handed the pages' scroll events and is attached to (and
 * detached from) the indicator.
 */
public interface PagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToIndicator();

    void onDetachFromIndicator();

    void notifyDataSetChanged();
}

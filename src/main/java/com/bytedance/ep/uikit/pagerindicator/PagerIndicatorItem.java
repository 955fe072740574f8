package com.bytedance.ep.uikit.pagerindicator;

/**
 * A tab title that tells where its content (its text) lies, so that an indicator can wrap the
 * content instead of the whole tab.
 */
public interface PagerIndicatorItem extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}

package com.bytedance.ep.uikit.pagerindicator.model;

/**
 * One tab's place in the tab strip (its bounds and its content's bounds, in the strip's
 * coordinates).
 */
public class PageInfo {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public int contentWidth() {
        return contentRight - contentLeft;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}

package com.bytedance.ep.uikit.pagerindicator;

/**
 * A tab title of the pager tab indicator: told when it is selected, and how far it is entered or
 * left while the pages scroll (0 to 1).
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}

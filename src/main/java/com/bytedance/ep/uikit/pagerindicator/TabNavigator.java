/*
 * Builds, in init, a content frame with the indicator layer beneath the title row, wrapped in a
 * HorizontalScrollView unless in adjust mode, and rebuilds it whenever the adapter is set, reports
 * a change or the navigator is attached. Each onLayout reads the title views' bounds into pages,
 * which the indicator shares. The pager's callbacks then drive everything: onPageScrolled moves
 * the indicator, scrolls the row and blends the two titles involved, while onPageSelected and the
 * return to idle set each title fully selected or deselected by selectedIndex.
 */
package com.bytedance.ep.uikit.pagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter;
import com.bytedance.ep.uikit.pagerindicator.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles (from its adapter) with an indicator behind them. It marks the selected
 * tab, lets the titles follow the pages' scrolling (entered / left by the scroll's fraction) and
 * scrolls the row so that the current tab stays in view. In adjust mode the titles share the
 * width and the row does not scroll. Each layout puts the indicator and the row back on the
 * selected tab, unless reselectWhenLayout is off (a strip whose tabs change size as it moves
 * keeps its scroll then).
 */
public class TabNavigator extends FrameLayout implements PagerNavigator {
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private PagerIndicator pagerIndicator;

    /**
     * adjustMode, leftPadding and rightPadding are read only by init, so a new value shows after
     * the next rebuild.
     */
    private boolean adjustMode;
    private boolean reselectWhenLayout = true;
    private int leftPadding;
    private int rightPadding;
    /** Where the current tab stays when the row scrolls: 0 the left edge, 0.5 the middle. */
    private float scrollPivotX = 0.5f;

    /**
     * Refilled from the title views' bounds on each layout and handed as the same list object to
     * the indicator, which therefore sees every refill.
     */
    private final List<PageInfo> pages = new ArrayList<>();
    /**
     * Kept across rebuilds and clamped in init when the tabs grow fewer.
     */
    private int selectedIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Position plus offset at the last scroll event seen while not idle; a rising value means
     * travel toward later tabs. Starts at 0.
     */
    private float lastPosition;
    private TabAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change rebuilds the whole row, title views and indicator alike.
            init();
        }
    };

    public TabNavigator(Context context) {
        super(context);
    }

    public HorizontalScrollView getScrollView() {
        return scrollView;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public PagerIndicator getPagerIndicator() {
        return pagerIndicator;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isReselectWhenLayout() {
        return reselectWhenLayout;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        this.reselectWhenLayout = reselectWhenLayout;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public TabAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TabAdapter value) {
        if (adapter == value) {
            return;
        }
        // The observer moves from the old adapter to the new one, so only the current adapter
        // triggers rebuilds.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = value;
        if (value != null) {
            value.registerDataSetObserver(observer);
        }
        init();
    }

    private int count() {
        return adapter != null ? adapter.getCount() : 0;
    }

    private void init() {
        // Drops all views and the old page bounds; pages fill again on the next layout.
        removeAllViews();
        pages.clear();
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            // fillViewport stretches the content to at least the scroll view's width, so a short
            // row still fills the strip.
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Added before the title row, so the indicator draws behind the titles; both start at the
        // content frame's origin, so title bounds serve as indicator coordinates and both scroll
        // together.
        indicatorContainer = new FrameLayout(context);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Cleared before the adapter check, so with no adapter the row is empty and has no
        // indicator.
        pagerIndicator = null;
        if (adapter == null) {
            return;
        }
        int total = count();
        for (int i = 0; i < total; i++) {
            Object title = adapter.getTitleView(context, i);
            // Titles that are not Views are skipped and get no slot in the row.
            if (!(title instanceof View)) {
                continue;
            }
            View view = (View) title;
            LinearLayout.LayoutParams params;
            // Adjust mode gives every title width 0 and weight 1, so they split the width equally;
            // otherwise a title keeps its own LinearLayout params or wraps its content.
            if (adjustMode) {
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                params = (LinearLayout.LayoutParams) view.getLayoutParams();
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            titleContainer.addView(view, params);
        }
        pagerIndicator = adapter.getIndicator(context);
        if (pagerIndicator instanceof View) {
            indicatorContainer.addView((View) pagerIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With 5 tabs and the last selected, shrinking to 3 selects index 2; shrinking to none
        // selects 0.
        if (selectedIndex >= total) {
            selectedIndex = Math.max(total - 1, 0);
        }
        // The titles get their selected or deselected state at once; the indicator and the scroll
        // follow in onLayout.
        dispatchSelection();
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (titleContainer == null) {
            return null;
        }
        View child = titleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        pages.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PageInfo page = new PageInfo();
            page.left = v.getLeft();
            page.top = v.getTop();
            page.right = v.getRight();
            page.bottom = v.getBottom();
            // Titles that report their content give its edges; others use their full bounds as
            // content.
            if (v instanceof PagerIndicatorItem) {
                PagerIndicatorItem item = (PagerIndicatorItem) v;
                page.contentLeft = item.getContentLeft();
                page.contentTop = item.getContentTop();
                page.contentRight = item.getContentRight();
                page.contentBottom = item.getContentBottom();
            } else {
                page.contentLeft = page.left;
                page.contentTop = page.top;
                page.contentRight = page.right;
                page.contentBottom = page.bottom;
            }
            pages.add(page);
        }
        if (pagerIndicator != null) {
            pagerIndicator.setPages(pages);
        }
        // Only while the pager is idle: during a scroll the scroll events place the indicator and
        // row, and a snap here would jump away from the scroll's position.
        if (reselectWhenLayout && scrollState == ViewPager.SCROLL_STATE_IDLE && !pages.isEmpty()) {
            if (pagerIndicator != null) {
                pagerIndicator.onPageScrolled(selectedIndex, 0f, 0);
            }
            scrollToPage(selectedIndex);
        }
    }

    /**
     * Scrolls so that the point between two tabs' centres, blended by the fraction, lands at
     * scrollPivotX of the view's width. Width 1000, pivot 0.5, centres 1200 and 1500 at position
     * 2.4: from 700, to 1000, scroll 820.
     */
    private void scrollToPage(float position) {
        if (scrollView == null || pages.isEmpty()) {
            return;
        }
        int last = pages.size() - 1;
        int index = Math.max(0, Math.min((int) position, last));
        // On the last tab next is the same tab, so the fraction has no effect.
        int next = Math.min(index + 1, last);
        float fraction = position - index;
        float from = pages.get(index).horizontalCenter() - scrollView.getWidth() * scrollPivotX;
        float to = pages.get(next).horizontalCenter() - scrollView.getWidth() * scrollPivotX;
        scrollView.scrollTo((int) (from + (to - from) * fraction), 0);
    }

    private void dispatchSelection() {
        int total = count();
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = getPagerTitleView(i);
            if (title == null) {
                continue;
            }
            if (i == selectedIndex) {
                title.onSelected(i, total);
            } else {
                title.onDeselected(i, total);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pagerIndicator != null) {
            pagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int total = count();
        if (total == 0) {
            return;
        }
        scrollToPage(position + positionOffset);
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        float current = position + positionOffset;
        // Equal positions count as left to right.
        boolean leftToRight = current >= lastPosition;
        lastPosition = current;
        int next = position + 1;
        // At offset 0 the pager rests on a tab, and past the last tab there is no second title to
        // blend.
        if (positionOffset == 0f || next >= total) {
            return;
        }
        IPagerTitleView here = getPagerTitleView(position);
        IPagerTitleView there = getPagerTitleView(next);
        // Moving right at 1.3, tab 1 leaves by 0.3 and tab 2 enters by 0.3; moving left at 1.3,
        // tab 2 leaves by 0.7 and tab 1 enters by 0.7, so the fractions measure progress in the
        // direction of travel.
        if (leftToRight) {
            if (here != null) here.onLeave(position, total, positionOffset, true);
            if (there != null) there.onEnter(next, total, positionOffset, true);
        } else {
            if (there != null) there.onLeave(next, total, 1f - positionOffset, false);
            if (here != null) here.onEnter(position, total, 1f - positionOffset, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pagerIndicator != null) {
            pagerIndicator.onPageSelected(position);
        }
        if (position == selectedIndex) {
            return;
        }
        selectedIndex = position;
        dispatchSelection();
        // When idle, the indicator and row are snapped here; during a scroll the scroll events
        // carry them to the tab.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (pagerIndicator != null) {
                pagerIndicator.onPageScrolled(position, 0f, 0);
            }
            scrollToPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored first, since onPageScrolled, onPageSelected and onLayout read it.
        scrollState = state;
        // Back at idle every title gets its full state again, replacing the part-way colours or
        // sizes left by onEnter and onLeave.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            dispatchSelection();
        }
        if (pagerIndicator != null) {
            pagerIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToIndicator() {
        init();
    }

    @Override
    public void onDetachFromIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Nothing is rebuilt here; the rebuild happens when the adapter calls back the observer
        // registered in setAdapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

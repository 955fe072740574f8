/*
 * A frame holding at most one navigator: setNavigator detaches the old one, swaps the child view
 * and attaches the new one, and the three page callbacks pass straight to it, doing nothing while
 * none is set.
 */
package com.bytedance.ep.uikit.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The tab strip over a pager: shows its navigator and hands it the pager's events
 * (PagerBindHelper binds them).
 */
public class PagerTabIndicator extends FrameLayout {
    private PagerNavigator navigator;

    public PagerTabIndicator(Context context) {
        this(context, null);
    }

    public PagerTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(PagerNavigator value) {
        if (navigator == value) {
            return;
        }
        // The old navigator is detached before its view is removed; a navigator that is not a View
        // is still attached, only nothing is shown for it.
        if (navigator != null) {
            navigator.onDetachFromIndicator();
        }
        navigator = value;
        removeAllViews();
        if (value instanceof View) {
            addView((View) value, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Attached after its view is added, so work it does on attach, such as TabNavigator
        // rebuilding its row, happens with the view already in this frame.
        if (value != null) {
            value.onAttachToIndicator();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}

/*
 * A view pager whose page swiping can be turned off at runtime. While swiping is disabled, it
 * neither intercepts touches meant for its children nor scrolls pages itself.
 */
package com.bytedance.ies.uikit.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeControlledViewPager extends SSViewPager {
    private boolean swipeEnabled = true;

    public void setSwipeEnabled(boolean z) {
        this.swipeEnabled = z;
    }

    public SwipeControlledViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.swipeEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        // Returning false here keeps the pager from taking the gesture, so child views still get
        // it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.swipeEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }
}

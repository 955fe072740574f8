/*
 * Lets a PagerNavigator serve as the visible tab strip of a pager. It forwards page scroll,
 * selection and scroll-state events to the current navigator and drops them while none is set.
 * Setting a navigator replaces all children with it, when it is a View.
 */
package com.bytedance.ep.m_chooser.impl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.ep.uikit.pagerindicator.PagerNavigator;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PublishPagerTabIndicator extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PagerNavigator navigator;

    public PublishPagerTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 6728).isSupported) {
            return;
        }
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6729).isSupported) {
            return;
        }
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 6726).isSupported) {
            return;
        }
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Setting the same instance again does nothing. Otherwise the old navigator is told to detach
     * before the swap, and all children are removed even when the new one is null or not a View.
     * Only a View navigator is added, with zero width and weight 1 so it fills the layout's width.
     * It is told onAttachToIndicator only after it has been added.
     */
    public void setNavigator(PagerNavigator navigator) {
        if (PatchProxy.proxy(new Object[]{navigator}, this, changeQuickRedirect, false, 6727).isSupported) {
            return;
        }
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetachFromIndicator();
        }
        this.navigator = navigator;
        removeAllViews();
        if (this.navigator instanceof View) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0,
                    LayoutParams.MATCH_PARENT,
                    1.f
            );
            lp.gravity = Gravity.CENTER;
            addView((View) this.navigator, lp);
            this.navigator.onAttachToIndicator();
        }
    }
}

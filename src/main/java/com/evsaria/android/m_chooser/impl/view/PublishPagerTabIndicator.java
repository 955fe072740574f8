/*
 * Holds a single PagerNavigator inside this LinearLayout and passes each pager callback
 * (selection, scroll, scroll state) on to it. The callbacks do nothing until setNavigator has been
 * given a non-null navigator.
 */
package com.evsaria.android.m_chooser.impl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evsaria.android.uikit.indicator.PagerNavigator;

public class PublishPagerTabIndicator extends LinearLayout{
    private PagerNavigator navigator;
    public PublishPagerTabIndicator(Context context) {
        super(context);
    }

    public PublishPagerTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageSelected(int position){
        if(navigator != null){
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
        if(navigator != null){
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageScrollStateChanged(int state){
        if(navigator != null){
            navigator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Swapping navigators detaches the old one and clears every child view. The new one is added
     * and told it is attached only when it is a View, so a navigator that is not a View still gets
     * callbacks but shows nothing. Passing null just detaches and clears.
     */
    public void setNavigator(PagerNavigator navigator) {
        if (this.navigator == navigator) { // 如果是同一个就不设置了
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetachFromIndicator();
        }
        this.navigator = navigator;
        removeAllViews();
        if (this.navigator instanceof View) {
            // Width 0 with weight 1 makes the navigator take the whole remaining width of the row.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            lp.gravity = Gravity.CENTER|Gravity.CENTER_VERTICAL;
            addView((View) this.navigator, lp);
            this.navigator.onAttachToIndicator();
        }
    }

}

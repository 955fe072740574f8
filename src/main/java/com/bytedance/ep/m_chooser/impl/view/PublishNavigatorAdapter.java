package com.bytedance.ep.m_chooser.impl.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView;
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator;
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter;

/**
 * The chooser's tab adapter: besides each tab's title view and the indicator it makes the
 * clickable container that PublishCommonNavigator puts each title in.
 */
public abstract class PublishNavigatorAdapter extends TabAdapter {

    public abstract LinearLayout createTitleContainer(Context context, int pos);

    public abstract IPagerTitleView createTitleView(Context context, int pos);

    public abstract PagerIndicator createIndicator(Context context);

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        return createTitleView(context, index);
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        return createIndicator(context);
    }
}

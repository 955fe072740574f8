package com.bytedance.ep.m_chooser.impl.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView;
import com.bytedance.ep.uikit.pagerindicator.TabNavigator;

/**
 * The chooser's tab strip: a TabNavigator whose every title view sits in the container its
 * PublishNavigatorAdapter makes for that tab (which takes the tab's clicks).
 */
public class PublishCommonNavigator extends TabNavigator {

    public PublishCommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(PublishNavigatorAdapter adapter) {
        super.setAdapter(adapter);
        LinearLayout titles = getTitleContainer();
        for (int i = 0; i < titles.getChildCount(); i++) {
            View title = titles.getChildAt(i);
            LinearLayout container = adapter.createTitleContainer(getContext(), i);
            ViewGroup.LayoutParams params = title.getLayoutParams();
            titles.removeViewAt(i);
            container.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            titles.addView(container, i, params);
        }
    }

    /** The title view of the tab at index, inside its container. */
    @Override
    public IPagerTitleView getPagerTitleView(int index) {
        LinearLayout titles = getTitleContainer();
        View child = titles == null ? null : titles.getChildAt(index);
        if (child instanceof LinearLayout && !(child instanceof IPagerTitleView)
                && ((LinearLayout) child).getChildAt(0) instanceof IPagerTitleView) {
            return (IPagerTitleView) ((LinearLayout) child).getChildAt(0);
        }
        return super.getPagerTitleView(index);
    }
}

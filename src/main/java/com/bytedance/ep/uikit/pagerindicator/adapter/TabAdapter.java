/*
 * Abstract source of tabs that a subclass fills in with a count, a title view for each index and
 * an indicator. Observers registered here hear each notifyDataSetChanged, which a subclass calls
 * after its tab data changes.
 */
package com.bytedance.ep.uikit.pagerindicator.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView;
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator;

/**
 * The tabs of a TabNavigator: how many, each tab's title view and the indicator (none: null).
 */
public abstract class TabAdapter {
    /**
     * Shared by register, unregister and notify; DataSetObservable throws on a null observer, on
     * registering one twice, and on unregistering one it does not hold.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract PagerIndicator getIndicator(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}

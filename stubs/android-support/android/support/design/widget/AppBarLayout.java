/*
 * Stand-in for the old Android support library (not served), which the served SmartRefreshLayout
 * kernel (io.github.scwang90:refresh-layout-kernel) still links against: the same type of the
 * Material library under its support name, as the jetifier would map it.
 */
package android.support.design.widget;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(android.content.Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(final OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(
                (com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener)
                        (layout, offset) -> listener.onOffsetChanged(AppBarLayout.this, offset));
    }
}

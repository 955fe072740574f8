/*
 * Stand-in for the old Android support library (not served), which the served SmartRefreshLayout
 * kernel (io.github.scwang90:refresh-layout-kernel) still links against: the same type of AndroidX
 * under its support name, as the jetifier would map it.
 */
package android.support.v4.widget;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(android.content.Context context) {
        super(context);
    }
}

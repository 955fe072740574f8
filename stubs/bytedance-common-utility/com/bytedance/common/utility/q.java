package com.bytedance.common.utility;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the maker's utility library (not served): UIUtils under the short name some callers
 * use; each member hands on to UIUtils.
 */
public final class q {

    private q() {
    }

    /** Screen width in pixels. */
    public static int a(Context context) {
        return UIUtils.getScreenWidth(context);
    }

    /** Screen height in pixels. */
    public static int b(Context context) {
        return UIUtils.getScreenHeight(context);
    }

    /** "width*height" of the screen. */
    public static String c(Context context) {
        return UIUtils.getScreenResolution(context);
    }

    /** Status bar height in pixels. */
    public static int e(Context context) {
        return UIUtils.getStatusBarHeight(context);
    }

    /** Dip to pixels. */
    public static float a(Context context, float dip) {
        return UIUtils.dip2Px(context, dip);
    }

    /** Sets a view's visibility. */
    public static void a(View view, int visibility) {
        UIUtils.setViewVisibility(view, visibility);
    }

    /** Shows a short toast. */
    public static void a(Context context, String text) {
        UIUtils.displayToast(context, text);
    }
}

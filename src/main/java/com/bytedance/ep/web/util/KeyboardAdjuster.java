/*
 * Resizes a content view to the window's visible area so a focused WebView input stays above the
 * soft keyboard. A global-layout listener watches the visible frame: a change of its bottom edge
 * resets the view to match-parent and re-measures the original height on the next pass; otherwise
 * adjustLayout shrinks the view when more than a quarter of the root height is hidden and restores
 * the original height when not. The instance lives on only through the listener it registers.
 */
package com.bytedance.ep.web.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 *
 * 解决 Webview 聚焦时，无法将页面滚动到可视区域的问题
 *
 */
public class KeyboardAdjuster {
    private View contentView;
    private boolean firstLayout = true;
    private ViewGroup.LayoutParams contentLayoutParams;
    private int originalHeight;
    private int previousHeight;
    private int lastWindowBottom = 0;

    public static void assistActivity(Activity activity) {
        assistView(activity, null);
    }

    /**
     * 用于增强软键盘监听，只在该方法被调用的 Activity/Fragment 生命周期内有效
     * @param activity 调用者的 Activity （必选）
     * @param contentView 想要生成的可视区域视图（非必选）
     */
    public static void assistView(Activity activity, View contentView) {
        new KeyboardAdjuster(activity, contentView);
    }

    private KeyboardAdjuster(final Activity activity, View view) {
        if (view == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            contentView = content.getChildAt(0);
        } else {
            contentView = view;
        }

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect windowBounds = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowBounds);
                // The first pass only records the bottom edge; later changes undo any earlier
                // resize first, so the following pass measures the unshrunk height.
                if (lastWindowBottom != windowBounds.bottom) {
                    if (lastWindowBottom == 0) {
                        lastWindowBottom = windowBounds.bottom;
                    } else {
                        contentLayoutParams.height = -1;
                        contentView.requestLayout();
                        lastWindowBottom = windowBounds.bottom;
                        firstLayout = true;
                        return;
                    }
                }
                if (firstLayout) {
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }

                adjustLayout(activity);
            }
        });
        this.contentLayoutParams = this.contentView.getLayoutParams();
    }

    private void adjustLayout(Activity activity) {
        int height = getVisibleHeight(activity);
        if (height != previousHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - height;
            // Example: a root of 2000 px and a visible height of 1200 px give a difference of 800,
            // above 500, so the height becomes 1200; a difference of 300 counts as no keyboard and
            // restores originalHeight.
            if (heightDifference > (rootViewHeight / 4)) {
                contentLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                contentLayoutParams.height = originalHeight;
            }
            contentView.requestLayout();
            previousHeight = height;
        }
    }

    private int getVisibleHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        Rect r2 = new Rect();
        contentView.getWindowVisibleDisplayFrame(r2);
        return r2.bottom - r2.top;
    }
}

/*
 * Displays transient snack bars from any thread and keeps track of them. showInternal finds a host
 * container and, when called off the main thread, moves onto it by posting to that container. It
 * then resolves the text and hands off to display, which normalizes the duration, builds a plain
 * or styled bar through makeSnackBar or makeStyledSnackBar, shows it and records it. Two pieces of
 * static state tie the calls together. snackBarQueue is kept by addToQueue at one bar per
 * activity. lastSnackBar lets the make methods reuse a still-visible bar with the same text and
 * lets dismissRunnable close that bar later.
 */
package com.bytedance.ep.uikit.base.toast;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bytedance.article.common.monitor.stack.StackMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.ObserverList;
import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.ep.uikit.base.slide.ActivityTracker;
import com.bytedance.ep.utils.ActivityUtils;
import com.bytedance.ep.utils.AppHolder;
import com.bytedance.ep.utils.AppUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class SnackBarHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by addToQueue. Each bar's view carries its activity's hash code as a tag,
     * which is how a newer bar for the same activity evicts the older one.
     */
    private static ObserverList<CommonSnackBar> snackBarQueue;
    /**
     * Weak, so a remembered bar does not keep its views alive. display sets it only after the make
     * call returns, so during that call the reuse check sees the previously displayed bar.
     */
    static WeakReference<CommonSnackBar> lastSnackBar;
    /**
     * Fallback dismissal for the most recent bar. One shared instance lets display cancel the
     * previous timer with removeCallbacks before posting a new one.
     */
    private static final Runnable dismissRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29814).isSupported) {
                return;
            }
            if (SnackBarHelper.lastSnackBar == null) {
                return;
            }
            CommonSnackBar snackBar = lastSnackBar.get();
            if (snackBar == null) {
                return;
            }
            // Only a bar that is still showing or waiting is dismissed, but the reference is
            // cleared either way so the make methods stop reusing it.
            if (snackBar.isShownOrQueued()) {
                snackBar.dismiss();
            }
            lastSnackBar.clear();
        }
    };

    public static boolean show(@Nullable View view, int messageResId, CharSequence message, long duration, int backgroundResId, Drawable backgroundDrawable,
                               int iconResId, int gravity, boolean styled, int bottom) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, new Integer(messageResId), message, new Long(duration), new Integer(backgroundResId), backgroundDrawable, new Integer(iconResId), new Integer(gravity), new Byte(styled ? (byte) 1 : (byte) 0), new Integer(bottom)}, null, changeQuickRedirect, true, 29820);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Text color 0 tells the styled path to fall back to the default text color resource.
        return showInternal(view, messageResId, message, duration, backgroundResId, backgroundDrawable, iconResId, 0, gravity, styled, bottom);
    }

    /**
     * Returns false when no container is found, when the text is empty, or when display throws in
     * a non-debuggable build. Returns true once display completes or once the work has been posted
     * to the main thread.
     */
    public static boolean showInternal(@Nullable View view, int messageResId, CharSequence message, long duration, int backgroundResId, Drawable backgroundDrawable,
                                       int iconResId, int textColor, int gravity, boolean styled, int bottom) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, new Integer(messageResId), message, new Long(duration), new Integer(backgroundResId), backgroundDrawable, new Integer(iconResId), new Integer(textColor), new Integer(gravity), new Byte(styled ? (byte) 1 : (byte) 0), new Integer(bottom)}, null, changeQuickRedirect, true, 29828);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        final View container = findContainer(view);
        if (container == null) {
            return false;
        }

        // Off the main thread, the call is replayed on the container's message queue and reports
        // true before the outcome is known. The replay passes the resolved container, so the
        // lookup starts again from it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            container.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29815).isSupported) {
                        return;
                    }
                    showInternal(container, messageResId, message, duration, backgroundResId, backgroundDrawable, iconResId, textColor, gravity, styled, bottom);
                }
            });
            return true;
        }

        // A positive resource id wins over message: messageResId 0 with message "Saved" shows
        // "Saved", while any positive id ignores message.
        CharSequence text = messageResId > 0 ? container.getResources().getString(messageResId) : message;
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Debuggable builds let exceptions from display propagate. Other builds report them
        // through StackMonitor and return false.
        if (AppUtils.INSTANCE.isDebuggable(AppHolder.applicationContext)) {
            display(container, duration, backgroundResId, backgroundDrawable, iconResId, textColor, gravity, styled, bottom, text);
        } else {
            try {
                display(container, duration, backgroundResId, backgroundDrawable, iconResId, textColor, gravity, styled, bottom, text);
            } catch (Throwable t) {
                if (AppUtils.INSTANCE.isDebuggable(AppHolder.applicationContext)) {
                    Logger.throwException(t);
                } else {
                    StackMonitor.reportThrowable(t);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Picks the view the bar attaches to. A CoordinatorLayout or the content FrameLayout is used
     * as given. Otherwise it tries the root's dedicated snack bar coordinator, then the root's
     * content frame, then the view itself.
     */
    private static View findContainer(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 29823);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // With no view, the top activity's decor view is used. If there is no valid activity
        // either, the result is null and nothing is shown.
        if (view == null) {
            Activity activity = ActivityUtils.getValidTopActivity();
            if (activity != null) {
                view = activity.getWindow().getDecorView();
            }
        }
        if (view == null) {
            return null;
        }

        if (view instanceof CoordinatorLayout) {
            return view;
        }

        if (view.getId() == android.R.id.content && view instanceof FrameLayout) {
            return view;
        }

        View container = null;
        final View rootView = view.getRootView();
        if (rootView != null) {
            View candidate = rootView.findViewById(ResourceIds.ViewIds.snackBarContainer);
            if (candidate instanceof CoordinatorLayout) {
                container = candidate;
                // Brought to front so the coordinator draws above its sibling views.
                container.bringToFront();
            } else {
                candidate = rootView.findViewById(android.R.id.content);
                if (candidate instanceof FrameLayout) {
                    container = candidate;
                }
            }
        }

        return container != null ? container : view;
    }

    /**
     * Records a displayed bar and drops any earlier one from the same activity, along with null
     * entries. A null bar, or one whose context maps to no activity, is not recorded.
     */
    private static void addToQueue(CommonSnackBar snackBar) {
        if (PatchProxy.proxy(new Object[]{snackBar}, null, changeQuickRedirect, true, 29822).isSupported) {
            return;
        }
        if (snackBar == null) {
            return;
        }
        Activity activity = ActivityTracker.INSTANCE.findActivity(snackBar.getView().getContext());
        if (activity == null) {
            return;
        }
        int keyCode = activity.hashCode();
        snackBar.getView().setTag(keyCode);
        if (snackBarQueue == null) {
            snackBarQueue = new ObserverList<>();
        }
        // keep only one snack bar per activity
        Iterator<CommonSnackBar> iterator = snackBarQueue.iterator();
        while (iterator.hasNext()) {
            CommonSnackBar sb = iterator.next();
            if (sb == null) {
                iterator.remove();
                continue;
            }
            Object tag = sb.getView().getTag();
            if (tag instanceof Integer && keyCode == (int) tag) {
                iterator.remove();
            }
        }
        snackBarQueue.add(snackBar);
    }

    public static CommonSnackBar makeSnackBar(@Nullable View view, CharSequence message, long duration, int backgroundResId, Drawable backgroundDrawable,
                                              int iconResId, int gravity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, message, new Long(duration), new Integer(backgroundResId), backgroundDrawable, new Integer(iconResId), new Integer(gravity)}, null, changeQuickRedirect, true, 29827);
        if (proxyResult.isSupported) {
            return (CommonSnackBar) proxyResult.result;
        }
        // If the last bar is still shown or queued with equal text, only its duration is refreshed
        // and that bar is returned instead of a new one. display then calls show on it again.
        try {
            if (lastSnackBar != null && lastSnackBar.get() != null && lastSnackBar.get().isShownOrQueued() &&
                    message.equals(lastSnackBar.get().getText())) {
                CommonSnackBar commonSnackBar = lastSnackBar.get();
                commonSnackBar.setDuration2(duration);
                return commonSnackBar;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.INSTANCE.isDebuggable(AppHolder.applicationContext)) {
                Logger.throwException(e);
            } else {
                StackMonitor.reportMessage(e.getMessage());
            }
        }
        final CommonSnackBar commonSnackBar = CommonSnackBar.make(view, message, duration);
        final CommonBaseTransientBottomBar.BottomBarLayout layout = commonSnackBar.getView();
        layout.setGravity(gravity);

        if (backgroundResId > 0) {
            layout.setBackgroundResource(backgroundResId);
        }
        // Applied after the resource, so a non-null drawable overrides backgroundResId when both
        // are given.
        if (backgroundDrawable != null) {
            layout.setBackground(backgroundDrawable);
        }

        // The icon view is made visible only for a positive resource id; otherwise it keeps the
        // visibility it has in the layout.
        if (iconResId > 0) {
            ImageView imageView = layout.findViewById(ResourceIds.ViewIds.snackBarIcon);
            imageView.setImageResource(iconResId);
            UIUtils.setViewVisibility(imageView, 0);
        }

        return commonSnackBar;
    }

    /**
     * Runs the same reuse check as makeSnackBar. Its styling runs in a posted task and also sets
     * the top margin and the text color.
     */
    public static CommonSnackBar makeStyledSnackBar(@Nullable View view, CharSequence message, long duration, int backgroundResId, Drawable backgroundDrawable,
                                                    int iconResId, int textColor, int gravity, int bottom) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, message, new Long(duration), new Integer(backgroundResId), backgroundDrawable, new Integer(iconResId), new Integer(textColor), new Integer(gravity), new Integer(bottom)}, null, changeQuickRedirect, true, 29825);
        if (proxyResult.isSupported) {
            return (CommonSnackBar) proxyResult.result;
        }
        try {
            if (lastSnackBar != null && lastSnackBar.get() != null && lastSnackBar.get().isShownOrQueued() &&
                    message.equals(lastSnackBar.get().getText())) {
                CommonSnackBar commonSnackBar = lastSnackBar.get();
                commonSnackBar.setDuration2(duration);
                return commonSnackBar;
            }
        } catch (Exception e) {
            if (AppUtils.INSTANCE.isDebuggable(AppHolder.applicationContext)) {
                Logger.throwException(e);
            } else {
                StackMonitor.reportMessage(e.getMessage());
            }
        }
        final CommonSnackBar commonSnackBar = CommonSnackBar.make(view, message, duration);
        final CommonBaseTransientBottomBar.BottomBarLayout layout = commonSnackBar.getView();
        // Posting defers the layout-param cast and the changes below until the current main-thread
        // work has finished, including the show call made by display.
        layout.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29819).isSupported) {
                    return;
                }
                layout.setGravity(gravity);

                if (backgroundResId > 0) {
                    layout.setBackgroundResource(backgroundResId);
                }
                if (backgroundDrawable != null) {
                    layout.setBackground(backgroundDrawable);
                }
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                // The top margin is half of bottom plus the snackBarTopMargin dimension: bottom 80
                // with a 48px dimension gives a top margin of 88px. The other margins are zeroed.
                marginLayoutParams.setMargins(0, bottom / 2 + layout.getContext().getResources().getDimensionPixelSize(ResourceIds.Dimens.snackBarTopMargin), 0, 0);
                layout.setLayoutParams(marginLayoutParams);

                TextView textView = layout.findViewById(ResourceIds.ViewIds.snackBarText);
                // 0 is reserved to mean no color, so the value 0 itself cannot be requested and
                // the default text color resource is used instead.
                if (textColor != 0) {
                    textView.setTextColor(textColor);
                } else {
                    textView.setTextColor(layout.getContext().getResources().getColor(ResourceIds.Colors.defaultTextColor));
                }

                if (iconResId > 0) {
                    ImageView imageView = layout.findViewById(ResourceIds.ViewIds.snackBarIcon);
                    imageView.setImageResource(iconResId);
                    UIUtils.setViewVisibility(imageView, 0);
                }
            }
        });

        return commonSnackBar;
    }

    /**
     * Reached from showInternal only on the main thread and only with non-empty text. The order of
     * show, queueing and remembering the bar shapes the next call's reuse check.
     */
    private static void display(@NonNull View container, long duration, int backgroundResId, Drawable backgroundDrawable,
                                int iconResId, int textColor, int gravity, boolean styled, int bottom, CharSequence text) {
        if (PatchProxy.proxy(new Object[]{container, new Long(duration), new Integer(backgroundResId), backgroundDrawable, new Integer(iconResId), new Integer(textColor), new Integer(gravity), new Byte(styled ? (byte) 1 : (byte) 0), new Integer(bottom), text}, null, changeQuickRedirect, true, 29821).isSupported) {
            return;
        }
        // non-positive durations become the short delay, 1 stands for the long one
        if (duration == 0 || duration == -2L || duration < 0L) {
            duration = 2000L;
        } else if (duration == 1L) {
            duration = 5000L;
        }

        CommonSnackBar snackBar;
        if (!styled) {
            snackBar = makeSnackBar(container, text, duration, backgroundResId, backgroundDrawable, iconResId, gravity);
        } else {
            snackBar = makeStyledSnackBar(container, text, duration, backgroundResId, backgroundDrawable, iconResId, textColor, gravity, bottom);
        }

        // The bar is shown before it is remembered, so lastSnackBar is only ever replaced with a
        // bar that show has been called on.
        snackBar.show();
        addToQueue(snackBar);
        lastSnackBar = new WeakReference<>(snackBar);
        // A container not attached to a window has no handler, and then no fallback dismissal is
        // scheduled. Otherwise the fallback fires one second after the duration, for example at
        // 3000ms for the 2000ms default.
        final Handler handler = container.getHandler();
        if (handler != null) {
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable, duration + 1000);
        }
    }
}

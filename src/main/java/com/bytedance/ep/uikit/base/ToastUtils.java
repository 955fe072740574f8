/*
 * Static helpers that show toasts through ToastHelper, either as a plain message or tied to a
 * given view, plus a one-slot pending toast that can be stored now and shown later. Each show path
 * runs its ToastHelper.show call on the main thread; when called from another thread, the method
 * posts itself to mainHandler with the same arguments and returns. Resource-id variants resolve
 * the string from the context and then call the message variants. If the text path fails, an error
 * is reported through StackMonitor. If the view-based resource path fails, it falls back to a
 * plain message toast.
 */
package com.bytedance.ep.uikit.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.bytedance.article.common.monitor.stack.StackMonitor;
import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.ep.uikit.base.toast.ToastHelper;
import com.bytedance.ep.utils.ActivityUtils2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single shared slot, so a second setPendingToast replaces the first if it has not been
     * flushed yet; flushPendingToast clears it after showing.
     */
    public static ToastConfig pendingToast = null;
    /**
     * Prefix added to the error reports sent to StackMonitor.
     */
    private static String TAG = "n";

    /**
     * Bound to the main looper, so the runnables posted here run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {

    }

    public static void setPendingToast(String message, int duration) {
        if (PatchProxy.proxy(new Object[]{message, new Integer(duration)}, null, changeQuickRedirect, true, 29608).isSupported) {
            return;
        }
        // A fresh config replaces any earlier one; with gravity 0 it later takes the
        // showToastWithDuration path in flushPendingToast.
        pendingToast = new ToastConfig();
        pendingToast.message = message;
        pendingToast.duration = duration;
        pendingToast.gravity = 0;
    }

    public static class ToastConfig {
        long duration;
        String message;
        int gravity;
    }

    public static void showToastWithDuration(final Context context, final String message, final long duration) {
        if (PatchProxy.proxy(new Object[]{context, message, new Long(duration)}, null, changeQuickRedirect, true, 29620).isSupported) {
            return;
        }
        // Unlike showToast, there is no empty check here, so an empty or null message still
        // reaches showToastInternal.
        showToastInternal(context, message, 0, duration);
    }

    public static void showToast(final Context context, final String message) {
        if (PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 29623).isSupported) {
            return;
        }
        // A null or empty message is dropped silently.
        if (!TextUtils.isEmpty(message)) {
            showToastInternal(context, message, 0, 0);
        }
    }

    public static void showToastWithView(final Context context, final String message, final View view) {
        if (PatchProxy.proxy(new Object[]{context, message, view}, null, changeQuickRedirect, true, 29621).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            showToastInternalWithView(context, message, 0, 0, view);
        }
    }

    public static void showToastInternal(final Context context, final String message, final int gravity, final long duration) {
        if (PatchProxy.proxy(new Object[]{context, message, new Integer(gravity), new Long(duration)}, null, changeQuickRedirect, true, 29614).isSupported) {
            return;
        }
        // Toasts are shown on the main thread only
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted task re-enters showToastInternal on the main thread with the caller's
            // gravity and duration.
            mainHandler.post(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29602).isSupported) {
                        return;
                    }
                    showToastInternal(context, message, gravity, duration);
                }
            });
        } else {
            // The message goes with no anchor view and no resource id; a false result means
            // ToastHelper could not show it.
            if (!ToastHelper.show(null, 0, message, duration,
                    ResourceIds.DrawableIds.toastIcon, null, gravity, Gravity.CENTER, false, 0)) {
                // The report names the activity found for the context along with the text, to help
                // trace the failing caller.
                StackMonitor.reportError(TAG + "toast show error!!!!! context = " +
                        ActivityUtils2.findActivity(context) + ", content =" + message);
            }
        }
    }

    public static void showToastInternalWithView(final Context context, final String message, final int gravity,
                                                 final long duration, final View view) {
        if (PatchProxy.proxy(new Object[]{context, message, new Integer(gravity), new Long(duration), view}, null,
                changeQuickRedirect, true, 29615).isSupported) {
            return;
        }
        // Same main-thread handoff as showToastInternal, with the view carried into the posted
        // task.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29603).isSupported) {
                        return;
                    }
                    showToastInternalWithView(context, message, gravity, duration, view);
                }
            });
        } else {
            // The caller's view is passed as the first argument, unlike the null used by
            // showToastInternal.
            if (!ToastHelper.show(view, 0, message, duration,
                    ResourceIds.DrawableIds.toastIcon, null, gravity, Gravity.CENTER,
                    false, 0)) {
                StackMonitor.reportError(TAG + "toast show error!!!!! context = " +
                        ActivityUtils2.findActivity(context) + ", content =" + message);
            }
        }
    }

    /**
     * No thread or empty check is made: the text goes straight to ToastHelper.showCustom with the
     * given layout and padding, placed at the top centre.
     */
    public static void showCustomToast(CharSequence text, long duration, int layoutId, int padding) {
        if (PatchProxy.proxy(new Object[]{text, new Long(duration), new Integer(layoutId), new Integer(padding)},
                null, changeQuickRedirect, true, 29609).isSupported) {
            return;
        }
        ToastHelper.showCustom(null, 0, text, duration, ResourceIds.DrawableIds.toastIcon, null, 0,
                layoutId, Gravity.TOP | Gravity.CENTER_HORIZONTAL, true, padding);
    }

    public static void flushPendingToast(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29607).isSupported) {
            return;
        }
        // The pending slot is read and cleared only on the main thread, and the call reposts
        // itself otherwise.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29601).isSupported) {
                        return;
                    }
                    flushPendingToast(context);
                }
            });
        } else {
            if (pendingToast != null) {
                // setPendingToast always stores gravity 0, so its toasts take the else branch; the
                // first branch is reached only when pendingToast is assigned directly with a
                // positive gravity.
                if (pendingToast.gravity > 0) {
                    showToastInternal(context, pendingToast.message, pendingToast.gravity, pendingToast.duration);
                } else {
                    showToastWithDuration(context, pendingToast.message, pendingToast.duration);
                }
                // Cleared after showing, so a second flush shows nothing until a new toast is
                // stored.
                pendingToast = null;
            }
        }
    }

    /**
     * Stores the string as the pending toast instead of showing it; it appears on the next
     * flushPendingToast call.
     */
    public static void showToastResource(Context context, int resId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 29604).isSupported) {
            return;
        }
        // Returns quietly when there is no context or no resources to resolve the string from.
        if (context == null || context.getResources() == null) {
            return;
        }
        setPendingToast(context.getResources().getString(resId), 0);
    }

    public static void showToastResourceDefault(Context context, int resId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 29622).isSupported) {
            return;
        }
        showToastResourceFull(context, resId, 0, 0);
    }

    public static void showToastResourceWithDuration(Context context, int resId, long duration) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId), new Long(duration)}, null, changeQuickRedirect, true, 29624).isSupported) {
            return;
        }
        showToastResourceFull(context, resId, 0, duration);
    }

    public static void showToastResourceWithView(Context context, int resId, View view) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId), view}, null, changeQuickRedirect, true, 29612).isSupported) {
            return;
        }
        showToastResourceFullWithView(context, resId, 0, 0, view);
    }

    /**
     * A resId of zero or less leaves message null, and that null is still handed to
     * showToastInternal.
     */
    public static void showToastResourceFull(Context context, final int resId, final int gravity, final long duration) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId), new Integer(gravity), new Long(duration)}, null, changeQuickRedirect, true, 29617).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        String message = null;
        if (resId > 0) {
            message = context.getString(resId);
        }
        showToastInternal(context, message, gravity, duration);
    }

    public static void showToastResourceFullWithView(Context context, final int resId, final int gravity,
                                                     final long duration, View view) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId), new Integer(gravity), new Long(duration), view},
                null, changeQuickRedirect, true, 29605).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        String message = null;
        if (resId > 0) {
            message = context.getString(resId);
        }
        // Falls back to a plain text toast when the view-based one cannot be shown
        boolean showCustomSuccess = ToastHelper.show(view, resId,
                "", duration, ResourceIds.DrawableIds.toastIcon,
                null, gravity,
                Gravity.CENTER,
                false, 0);
        if (!showCustomSuccess) {
            showToastInternal(context, message, gravity, duration);
        }
    }
}

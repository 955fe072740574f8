/*
 * Holds a process-wide on/off flag for snack bars and checks whether a context's theme supplies
 * colorPrimary.
 */
package com.bytedance.ep.uikit.base.toast;

import android.content.Context;
import android.content.res.TypedArray;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class SnackBarConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single-entry attribute array, so index 0 in hasAttribute refers to colorPrimary.
     */
    private static final int[] attrs = new int[]{androidx.appcompat.R.attr.colorPrimary};
    static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        SnackBarConfig.enabled = enabled;
    }

    /**
     * Returns true when the context's theme or style defines colorPrimary; the typed array is
     * recycled before returning.
     */
    static Boolean hasAttribute(Context contextInternal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextInternal}, null, changeQuickRedirect, true, 29839);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        TypedArray typedArray = contextInternal.obtainStyledAttributes(attrs);
        boolean result = typedArray.hasValue(0);
        typedArray.recycle();
        return result;
    }
}

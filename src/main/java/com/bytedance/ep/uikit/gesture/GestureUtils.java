/*
 * Static helpers for gesture code: finding the Activity behind a Context and comparing floats
 * within a tolerance. Each one first offers its arguments to PatchProxy.proxy and returns that
 * result when isSupported is set.
 */
package com.bytedance.ep.uikit.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class GestureUtils {
    public static Activity getActivity(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeRedirect, true, 30229);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        if (context == null) {
            return null;
        }
        // Tested before the wrapper case because an Activity is itself a ContextWrapper.
        if (Activity.class.isInstance(context)) {
            return (Activity) context;
        }
        // Unwraps one layer per recursive call until an Activity appears or a base context is
        // neither type, which returns null.
        if (ContextWrapper.class.isInstance(context)) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static boolean isFloatEqual(float value1, float value2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(value1), new Float(value2)}, null, changeRedirect, true, 30227);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Strict test with a fixed 0.00001 tolerance: 1.0f and 1.000005f count as equal.
        return Math.abs(value1 - value2) < 0.00001f;
    }

    public static boolean isFloatWithin(float value1, float value2, float diff) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(value1), new Float(value2), new Float(diff)}, null, changeRedirect, true, 30231);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return Math.abs(value1 - value2) < diff;
    }

    public static ChangeQuickRedirect changeRedirect;
}

/*
 * Pixel sizes taken from display metrics.
 */
package com.bytedance.flutter.vessel.bridge.api.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, for the device information given to Flutter.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static float dp2px(float dp) {
        // Uses the system resources, not a context's; at density 2.75, 16 dp gives 44 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        // Pixels from the given context's current metrics, so the value can change with
        // orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}

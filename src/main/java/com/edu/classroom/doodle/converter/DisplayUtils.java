/*
 * Converts between dp and pixels using a screen density that is cached in a shared static field.
 * The density is loaded lazily from the application context on the first conversion. It also
 * checks for extra-large screens and picks a stroke width by level. The value -1 marks the density
 * as not yet loaded.
 */
package com.edu.classroom.doodle.converter;

import android.content.Context;
import android.content.res.Configuration;

import com.edu.classroom.doodle.model.DoodleConfig;

/**
 * 画布的工具类
 */
public class DisplayUtils {
    /**
     * Any negative value means the density has not been loaded; any caller can overwrite it.
     */
    public static float density = -1F;

    private static void loadDensity(Context context) {
        try {
            // If reading the density throws, the field stays -1, so the next conversion tries to
            // load it again.
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // density stays unset on failure
        }
    }

    public static boolean isLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits of screenLayout; comparing with >= treats XLARGE and
        // any higher size code as large.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static float dpToPx(Context context, float dpValue) {
        if (density < 0) {
            loadDensity(context.getApplicationContext());
        }
        // Zero returns early and never touches the density.
        if (dpValue == 0) {
            return 0;
        }
        // For example, a density of 2.0 and 8 dp gives 16 px.
        return density * dpValue;
    }

    public static float pxToDp(Context context, float pxValue) {
        if (density < 0) {
            loadDensity(context.getApplicationContext());
        }
        if (pxValue == 0) {
            return 0;
        }
        return pxValue / density;
    }

    public static float scaleForLevel(Context context, int level, float strokeScale) {
        float widthScale;
        // Level 3 and above scale the given strokeScale by 0.2; at density 2, a strokeScale of 10
        // gives 0.2 * 20 = 4. Lower levels ignore both the context and strokeScale arguments and
        // read them from DoodleConfig.
        if (level >= 3) {
            widthScale = 0.2f * dpToPx(context, strokeScale);
        } else {
            widthScale = dpToPx(DoodleConfig.get().getContext(), DoodleConfig.get().getStrokeScale());
        }
        return widthScale;
    }
}

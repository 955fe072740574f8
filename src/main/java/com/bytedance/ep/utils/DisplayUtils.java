/*
 * Blends two ARGB colors by linear interpolation of each channel, then rounds the channels and
 * packs them back into one int.
 */
package com.bytedance.ep.utils;

import android.graphics.Color;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class DisplayUtils {
    public static ChangeQuickRedirect quickRedirect;
    private static int packArgb(float a, float r, float g, float b) {
        // Adding 0.5 before truncating rounds each channel to the nearest integer. The shifts
        // place alpha, red, green and blue at bits 24, 16, 8 and 0.
        return ((int)(a + 0.5f) << 24) | ((int)(r + 0.5f) << 16) |
                ((int)(g + 0.5f) << 8) | (int)(b + 0.5f);
    }


    public static int blendColors(int color1, int color2, float ratio) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{color1, color2, ratio}, null, quickRedirect, true, 31509);
        if (result.isSupported) {
            return (int) result.result;
        }

        // A ratio of 0 gives color1 and 1 gives color2. Opaque black and white at 0.5 give 127.5
        // per channel, rounded to 128, so the result is 0xFF808080.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
        return packArgb(a, r, g, b);
    }

}

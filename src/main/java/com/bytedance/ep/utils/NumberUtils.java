/*
 * Static numeric helpers for two-decimal formatting that rounds down, clamping, absolute value,
 * linear interpolation and picking between two floats. The first four methods first pass their
 * arguments to PatchProxy.proxy. When the result is marked supported, they return its value and
 * skip their own body.
 */
package com.bytedance.ep.utils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;

public final class NumberUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Random random = new Random();

    public static String formatDouble(double data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(data)}, null, changeQuickRedirect, true, 31684);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The pattern "0.##" keeps at most two fraction digits and drops trailing zeros. FLOOR
        // rounds toward negative infinity, so 3.456 gives "3.45", 2.0 gives "2" and -3.451 gives
        // "-3.46". Separators follow the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(data);
    }

    public static String formatCents(long data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(data)}, null, changeQuickRedirect, true, 31677);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The cent count is divided by 100 as a double before formatting, so 12345 becomes
        // "123.45" and 500 becomes "5".
        return formatDouble(data / 100d);
    }

    public static float clampFloat(float value, float min, float max) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(value), new Float(min), new Float(max)}, null, changeQuickRedirect, true, 31688);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // The value is first raised to min and then lowered to max. If min exceeds max the result
        // is max: value 4, min 5, max 3 gives 3. A NaN value stays NaN.
        return Math.min(max, Math.max(value, min));
    }

    public static int clampInt(int value, int min, int max) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(value), new Integer(min), new Integer(max)}, null, changeQuickRedirect, true, 31674);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Uses the same order as clampFloat, so value 9 with range 0..5 gives 5, and when min
        // exceeds max the result is max.
        return Math.min(max, Math.max(value, min));
    }

    public static float absFloat(float src) {
        // Zero also takes the negating branch, so 0.0f comes back as -0.0f, which still compares
        // equal to 0.
        return src > 0 ? src : -src;
    }

    // Returns the smaller of the two values.
    public static float maxFloat(float a, float b) {
        return a < b ? a : b;
    }

    public static float lerp(float s, float e, float t) {
        // The result is not clamped: t 0 gives s and t 1 gives e. With s 2 and e 6, t 0.25 gives 3
        // and t 1.5 gives 8.
        return s + (e - s) * t;
    }

    public static int clampIntRange(int num, int min, int max) {
        // Unlike clampInt, a value below min returns min even when min exceeds max: num 4, min 5,
        // max 3 gives 5.
        if (num < min) {
            num = min;
        } else if (num > max) {
            num = max;
        }
        return num;
    }
}

package com.bytedance.common.utility;

/**
 * Stand-in for the maker's utility library (not served): StringUtils under the short name some
 * callers use.
 */
public final class p {

    private p() {
    }

    /** True for null or empty text. */
    public static boolean a(String text) {
        return StringUtils.isEmpty(text);
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean b(String text) {
        return text == null || text.trim().isEmpty();
    }
}

package com.ta.utdid2.a.a;

/**
 * Stand-in for the string helpers of Alibaba's UTDID SDK (not served): a() tells an empty text.
 */
public class f {
    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }
}

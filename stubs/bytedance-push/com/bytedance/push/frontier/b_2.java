package com.bytedance.push.frontier;

/**
 * Stand-in for the maker's push SDK (not served): the ids, under the short names the code reads,
 * of the push messages that come over the app's long connection (the frontier): their service id
 * (a) and method id (b).
 */
public final class b_2 {
    public static final int a = 1;
    public static final int b = 1;

    private b_2() {
    }
}

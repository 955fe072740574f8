package com.bytedance.push.s;

/**
 * Stand-in for the maker's push SDK (not served): the process-check switch under the short name
 * the code imports. Reading a is reading PushProcessConfig.enableProcessCheck.
 */
public final class c_2 {
    public static boolean a = com.bytedance.push.process.PushProcessConfig.enableProcessCheck;

    private c_2() {
    }
}

/*
 * Stand-in for the log switch of the Cling UPnP build the project was made with (not served by
 * any registry), under the name its callers use: a(enabled, verbose) turns the log on or off, and
 * a and c write info and error lines to Android's log.
 */
package org.fourthline.cling.b;

import android.util.Log;

public final class a_2 {
    private static volatile boolean enabled = true;
    private static volatile boolean verbose;

    private a_2() {
    }

    public static void a(boolean enabled, boolean verbose) {
        a_2.enabled = enabled || verbose;
        a_2.verbose = verbose;
    }

    public static void a(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void c(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}

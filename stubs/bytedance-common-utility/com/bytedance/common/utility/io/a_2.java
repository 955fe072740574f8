// Stand-in for the maker's utility library (not served): IoUtils.delete under the short name some
// callers use.
package com.bytedance.common.utility.io;

public final class a_2 {
    private a_2() {
    }

    public static boolean a(String path) {
        return IoUtils.delete(path);
    }
}

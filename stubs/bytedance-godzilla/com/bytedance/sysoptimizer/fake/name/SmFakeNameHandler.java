package com.bytedance.sysoptimizer.fake.name;

import android.content.Context;

/** Stand-in for the maker's native system optimizers (sysoptimizer), which are not served: they patch the runtime from native code, which is not rebuilt, so this does nothing. */
public final class SmFakeNameHandler {
    private SmFakeNameHandler() {
    }

    public static void start(Context context) {
    }
}

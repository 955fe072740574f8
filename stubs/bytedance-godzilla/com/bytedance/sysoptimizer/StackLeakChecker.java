package com.bytedance.sysoptimizer;

import android.content.Context;

/** Stand-in for the maker's native system optimizers (sysoptimizer), which are not served: they patch the runtime from native code, which is not rebuilt, so this does nothing. */
public final class StackLeakChecker {
    public interface StackLeakListener {
        void onStackLeak(String threadName, long stackSize);
    }

    private StackLeakChecker() {
    }

    public static void registerStackLeakListener(StackLeakListener listener) {
    }

    public static void setInterval(int interval, long timeout) {
    }

    public static void enableChecker(Context context, String[] processNames) {
    }
}

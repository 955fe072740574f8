package com.bytedance.timonbase.scene.lifecycle;

import android.os.Process;

/** Stand-in for part of the maker's privacy SDK (timon), which is not served: this process's foreground state and when it last changed; background until told. */
public final class ForegroundMonitor {
    private static volatile ForegroundState state = new ForegroundState(Process.myPid(), false, System.currentTimeMillis());

    private ForegroundMonitor() {
    }

    public static ForegroundState getState() {
        return state;
    }

    public static void setForeground(boolean foreground) {
        if (state.getForeground() != foreground) {
            state = new ForegroundState(Process.myPid(), foreground, System.currentTimeMillis());
        }
    }
}

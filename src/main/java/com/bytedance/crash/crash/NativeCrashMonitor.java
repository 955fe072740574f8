/*
 * Records native crashes into a dump directory supplied by a CrashDumper and notifies registered
 * crash callbacks. The constructor starts the native bridge on that directory and sets the static
 * initialized flag. handleNativeCrash writes the maps and the native dump, passing the
 * initialized, enabled and forced flags. For a positive crash time it then loads the summary and
 * hands its stack trace to every NATIVE callback.
 */
package com.bytedance.crash.crash;

import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.game.GameScriptStacks;
import com.bytedance.crash.jni.NativeBridge;
import com.bytedance.crash.monitor.MonitorRegistry;
import com.bytedance.crash.monitor.MonitorSession;
import com.bytedance.crash.upload.UploadBlocker;
import com.bytedance.crash.util.DirectoryUtils;

import java.io.File;

public class NativeCrashMonitor {
    /**
     * Volatile, so values set through the setters or the constructor are visible to the thread
     * that handles the crash.
     */
    private static volatile boolean initialized;
    public static volatile boolean forced;
    public static volatile boolean enabled;
    private final CrashDumper dumpStore;

    public static void setForced(boolean forced) {
        NativeCrashMonitor.forced = forced;
    }

    public static void setEnabled(boolean enabled) {
        NativeCrashMonitor.enabled = enabled;
    }

    NativeCrashMonitor(Context ctx, CrashDumper dumpStore) {
        this.dumpStore = dumpStore;
        NativeBridge.init(ctx, dumpStore.getDumpDir());
        initialized = true;
    }

    private void notifyCallbacks(String stackTrace) {
        for (MonitorSession s : MonitorRegistry.getMonitors()) {
            for (ICrashCallback callback : s.getCrashCallbacks().getCallbacks(CrashType.NATIVE)) {
                // Each callback has its own catch, so one that throws does not stop the others
                // from running.
                try {
                    callback.onCrash(CrashType.NATIVE, stackTrace, null);
                } catch (Throwable e) {
                }
            }
        }
    }

    void handleNativeCrash(long crashTime) {
        dumpStore.dumpMaps();
        dumpStore.dumpNative(crashTime, initialized, enabled, forced);
        if (crashTime > 0) {
            File crashDir = dumpStore.getDumpDir();
            // When uploads to the native crash endpoint are blocked, the dump directory is emptied
            // before the summary is loaded from it.
            if (UploadBlocker.shouldBlock(null, "/monitor/collect/c/native_bin_crash")) {
                DirectoryUtils.clearDirectory(crashDir);
            }
            CrashSummary summary = CrashSummary.loadFromDirectory(crashDir);
            // Script stacks and callbacks are handled only for a summary whose type is NATIVE.
            if (summary != null && summary.mCrashType == CrashType.NATIVE) {
                GameScriptStacks.writeScriptStack(crashDir);
                String stack = summary.loadStackTrace();
                if (stack != null) {
                    notifyCallbacks(stack);
                }
            }
        }
    }
}

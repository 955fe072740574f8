/*
 * Keeps one MonitorManager per process, built from the first Context passed in. Building it takes
 * a process lock, creates a hook helper told whether the lock was won, and installs that helper.
 * The MonitorCore is made on first request and shares the same helper.
 */
package com.ss.alive.monitor;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.alive.monitor.process.ProcessHookHelper;

public class MonitorManager {

    /**
     * volatile so that the double-checked getInstance hands out a fully built manager.
     */
    private static volatile MonitorManager instance = null;

    public MonitorCore getMonitorCore() {
        if (monitorCore == null) {
            // Built with the application rather than a caller's context.
            monitorCore = new MonitorCore(application, hookHelper);
        }
        return monitorCore;
    }

    private MonitorCore monitorCore;

    private Application application;
    private boolean hasHooked;
    private final ProcessHookHelper hookHelper;
    private ProcessLock processLock = new ProcessLock("process.lock");
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MonitorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MonitorManager.class) {
                if (instance == null) {
                    // Later calls get this same instance, and any Context they pass is ignored.
                    instance = new MonitorManager(context);
                }
            }
        }
        return instance;
    }

    private MonitorManager(Context context) {
        if (context instanceof Application) {
            application = (Application) context;
        } else {
            application = (Application) context.getApplicationContext();
        }
        // tryLock needs the application resolved first, and its result tells the hook helper
        // whether this process won the lock.
        hasHooked = processLock.tryLock(application);
        hookHelper = new ProcessHookHelper(application, hasHooked);
        // The helper is installed only after it has been given the lock result.
        hookHelper.install();
    }
}

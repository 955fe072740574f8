/*
 * Creates monitors for the process and keeps static registries of them. Each factory initialises
 * ContextHolder, builds and records a monitor, then starts the crash core, or only event handling
 * for basic monitors, and most post a background task on RuntimeExecutor. Configured and timed
 * monitors become current and are handed to the global exception logger if it already exists. A
 * logger created later is built from whichever monitor is current at that moment.
 */
package com.bytedance.crash.monitor;

import android.content.Context;

import com.bytedance.crash.ContextHolder;
import com.bytedance.crash.CrashCore;
import com.bytedance.crash.ICommonParams;
import com.bytedance.crash.config2.ExceptionLogger;
import com.bytedance.crash.runtime.RuntimeExecutor;

import java.util.ArrayList;

public class MonitorRegistry {
    /**
     * Holds monitors from the configured, array and timed factories, while basic monitors are kept
     * only in allMonitors.
     */
    private static final ArrayList<MonitorSession> monitors = new ArrayList<>();
    private static CrashMonitor currentMonitor;
    private static final ArrayList<MonitorBase> allMonitors = new ArrayList<>();
    /**
     * Created on first request from the then-current monitor; the configured and timed factories
     * that run afterwards register their monitor on it through addMonitor.
     */
    private static ExceptionLogger globalEventLogger;



    public static ArrayList<MonitorSession> getMonitors() {
        return monitors;
    }

    public static CrashMonitor getCurrentMonitor() {
        return currentMonitor;
    }

    public static String getCurrentProcessName() {
        CrashMonitor monitor = currentMonitor;
        return monitor != null ? monitor.getProcessName() : null;
    }

    public static ExceptionLogger getGlobalEventLogger() {
        if (globalEventLogger == null) {
            synchronized (MonitorRegistry.class) {
                if (globalEventLogger == null) {
                    // currentMonitor is still null here if no configured or timed monitor has been
                    // created yet.
                    globalEventLogger = new ExceptionLogger(currentMonitor);
                }
            }
        }
        return globalEventLogger;
    }

    private static void setCurrentMonitor(CrashMonitor monitor) {
        currentMonitor = monitor;
    }

    public static MonitorSession createConfiguredMonitor(final Context context, ICommonParams commonParams) {
        ContextHolder.init(context);
        final ConfiguredMonitor monitor = new ConfiguredMonitor(commonParams);
        ExceptionLogger logger = globalEventLogger;
        if (logger != null) {
            logger.addMonitor(monitor);
        }
        MonitorRegistry.monitors.add(monitor);
        MonitorRegistry.allMonitors.add(monitor);
        // Set before CrashCore.initCrash, so the new monitor is already current when crash
        // handling starts.
        setCurrentMonitor(monitor);
        CrashCore.initCrash(context, ContextHolder.getRootDir());
        return monitor;
    }

    public static ArrayMonitor createArrayMonitor(final Context context, String processName, long startTime, String sessionId, String title, String[] items) {
        ContextHolder.init(context);
        // Unlike the configured and timed factories, this neither makes the monitor current nor
        // adds it to the global logger.
        final ArrayMonitor monitor = new ArrayMonitor(processName, startTime, sessionId, title, items);
        MonitorRegistry.monitors.add(monitor);
        MonitorRegistry.allMonitors.add(monitor);
        CrashCore.initCrash(context, ContextHolder.getRootDir());
        RuntimeExecutor.post(new Runnable() {
            @Override
            public void run() {
                new MonitorTask(monitor).execute();
            }
        });
        return monitor;
    }

    public static CrashMonitor createSessionMonitor(final Context context, String processName, final long startTime, long crashTime, String sessionId) {
        // Delegates with the arguments shifted, so crashTime becomes the uptime and startTime the
        // crash time; e.g. (1000, 5000) gives uptime 5000 and crash time 1000.
        return MonitorRegistry.createTimedMonitor(context, processName, startTime, crashTime, startTime, sessionId);
    }

    /**
     * Synchronized on the class, unlike the other factories; the monitor uses startTime as its
     * crash time, only event handling is initialised, and it is neither added to monitors nor made
     * current.
     */
    public synchronized static MonitorBase createBasicMonitor(final Context context, final String processName, final long startTime, long uptime, String sessionId) {
        ContextHolder.init(context);
        final MonitorBase result = new MonitorBase(processName, startTime, uptime, startTime, sessionId);
        MonitorRegistry.allMonitors.add(result);
        CrashCore.initEvent();
        RuntimeExecutor.post(new Runnable() {
            @Override
            public void run() {
                new MonitorTask(result).execute();
            }
        });
        return result;
    }

    public static CrashMonitor createTimedMonitor(final Context context, final String processName, long startTime, long uptime, long crashTime, String sessionId) {
        ContextHolder.init(context);
        final CrashMonitor monitor = new CrashMonitor(processName, startTime, uptime, crashTime, sessionId);
        MonitorRegistry.monitors.add(monitor);
        MonitorRegistry.allMonitors.add(monitor);
        ExceptionLogger logger = globalEventLogger;
        if (logger != null) {
            logger.addMonitor(monitor);
        }
        setCurrentMonitor(monitor);
        CrashCore.initCrash(context, ContextHolder.getRootDir());
        RuntimeExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Timed monitors get a MonitorUploader on the runtime thread, whereas array and
                // basic monitors get a MonitorTask.
                new MonitorUploader(monitor).execute();
            }
        });
        return monitor;
    }
}

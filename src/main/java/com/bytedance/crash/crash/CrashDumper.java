/*
 * Collects crash diagnostics into one dump directory by calling a series of dumper classes, each
 * guarded by its own AtomicBoolean so that repeated or concurrent calls run each dumper at most
 * once per instance. dumpCrash and dumpNative first record the earliest non-zero crash time and
 * its type, then run dumpAll, whose flags choose whether ThreadDumper, file descriptors and looper
 * events are included. The recorded type is later passed to the logcat buffer and native runtime
 * dumpers. fillJsonInfo works the other way: it reads what the dumpers stored in a directory into
 * a JSONObject and hands it to the current monitor's callback.
 */
package com.bytedance.crash.crash;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.anr.AnrDumper;
import com.bytedance.crash.callback.CrashCallback;
import com.bytedance.crash.custom.CustomDataDumper;
import com.bytedance.crash.dumper.EnvDumper;
import com.bytedance.crash.dumper.ExtraInfoDumper;
import com.bytedance.crash.dumper.FdDumper;
import com.bytedance.crash.dumper.LocaleInfo;
import com.bytedance.crash.dumper.LogDumper;
import com.bytedance.crash.dumper.LogcatDumper;
import com.bytedance.crash.dumper.MapsDumper;
import com.bytedance.crash.dumper.MemoryInfo;
import com.bytedance.crash.dumper.NativeDumper;
import com.bytedance.crash.dumper.ProcInfoDumper;
import com.bytedance.crash.dumper.Scraps;
import com.bytedance.crash.dumper.ThreadDumper;
import com.bytedance.crash.hotfile.LogFlusher;
import com.bytedance.crash.jni.NativeBridge;
import com.bytedance.crash.looper.LooperMonitor;
import com.bytedance.crash.monitor.MonitorBase;
import com.bytedance.crash.monitor.MonitorRegistry;
import com.bytedance.crash.report.ErrorReporter;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class CrashDumper {
    /**
     * Each flag is claimed by compareAndSet before its dumper runs, so only the first caller
     * dumps; a dumper that throws still leaves its flag set and is not retried.
     */
    private final AtomicBoolean mapsDumped = new AtomicBoolean(false);
    private final AtomicBoolean localeDumped = new AtomicBoolean(false);
    private final AtomicBoolean procInfoDumped = new AtomicBoolean(false);
    private final AtomicBoolean memoryDumped = new AtomicBoolean(false);
    private final AtomicBoolean scrapsDumped = new AtomicBoolean(false);
    private final AtomicBoolean eventsDumped = new AtomicBoolean(false);
    private final AtomicBoolean threadsDumped = new AtomicBoolean(false);
    private final AtomicBoolean anrDumped = new AtomicBoolean(false);
    private final AtomicBoolean processDumped = new AtomicBoolean(false);
    private final AtomicBoolean envDumped = new AtomicBoolean(false);
    private final AtomicBoolean fdsDumped = new AtomicBoolean(false);
    private final AtomicBoolean logcatDumped = new AtomicBoolean(false);
    private final AtomicBoolean runtimeDumped = new AtomicBoolean(false);
    /**
     * flushDumped guards LogFlusher.flush in dumpLogcat, while logcatDumped guards LogcatDumper in
     * dumpLogBuffer.
     */
    private final AtomicBoolean flushDumped = new AtomicBoolean(false);
    private final AtomicBoolean monitorDumped = new AtomicBoolean(false);

    private final File dumpDir;
    /**
     * Zero means no crash time has been recorded yet; updateEarliestCrash replaces it with the
     * smallest non-zero timestamp seen.
     */
    private long earliestTime;
    /**
     * Type of the earliest recorded crash, UNKNOWN until a non-zero timestamp arrives; read by
     * dumpLogBuffer and dumpRuntime.
     */
    private CrashType crashType;

    File getDumpDir() {
        return dumpDir;
    }

    private void dumpLocale() {
        if (localeDumped.compareAndSet(false, true)) {
            LocaleInfo.dump(dumpDir);
        }
    }

    private void dumpProcInfo() {
        if (procInfoDumped.compareAndSet(false, true)) {
            ProcInfoDumper.dump(dumpDir);
        }
    }

    private void dumpMemory() {
        if (memoryDumped.compareAndSet(false, true)) {
            MemoryInfo.dump(dumpDir);
        }
    }

    private void dumpScraps() {
        if (scrapsDumped.compareAndSet(false, true)) {
            Scraps.dump(dumpDir);
        }
    }

    private void dumpThreads() {
        if (threadsDumped.compareAndSet(false, true)) {
            LogDumper.dump(dumpDir);
        }
    }

    private void dumpAnr() {
        if (anrDumped.compareAndSet(false, true)) {
            AnrDumper.dump(dumpDir);
        }
    }

    private void dumpProcess() {
        if (processDumped.compareAndSet(false, true)) {
            ThreadDumper.dump(dumpDir);
        }
    }

    private void dumpEnv() {
        if (envDumped.compareAndSet(false, true)) {
            EnvDumper.dump(dumpDir);
        }
    }

    private void dumpFds() {
        if (fdsDumped.compareAndSet(false, true)) {
            FdDumper.dump(dumpDir);
        }
    }

    private void dumpLogcat() {
        if (flushDumped.compareAndSet(false, true)) {
            LogFlusher.flush();
        }
    }

    void dumpEvents() {
        if (eventsDumped.compareAndSet(false, true)) {
            LooperMonitor.dump(dumpDir);
        }
    }

    /**
     * Unlike the other dump steps, a failure here is caught and reported under NPTH_DUMP instead
     * of reaching the caller.
     */
    void dumpMaps() {
        try {
            if (mapsDumped.compareAndSet(false, true)) {
                MapsDumper.dump(dumpDir);
            }
        } catch (Throwable e) {
            ErrorReporter.report("NPTH_DUMP", e);
        }
    }

    void dumpLogBuffer() {
        if (logcatDumped.compareAndSet(false, true)) {
            LogcatDumper.dump(dumpDir, crashType);
        }
    }

    private void dumpRuntime() {
        if (runtimeDumped.compareAndSet(false, true)) {
            NativeDumper.dump(dumpDir, crashType);
        }
    }

    /**
     * Returns quietly when no monitor is registered or its callback is null; the flag is only
     * claimed once a callback exists, so a later call can still dump after one appears.
     */
    private void dumpMonitorData() {
        if (MonitorRegistry.getCurrentMonitor() == null) {
            return;
        }

        CrashCallback callback = MonitorRegistry.getCurrentMonitor().getConfig();
        if (callback != null && monitorDumped.compareAndSet(false, true)) {
            callback.dump(dumpDir);
        }
    }

    /**
     * dumpCrash uses the value returned from NativeBridge as the timestamp it passes to
     * dumpNative.
     */
    private long getNativeValue(long defaultValue) {
        return NativeBridge.a(defaultValue);
    }


    CrashDumper(File dumpDir) {
        this.dumpDir = dumpDir;
        this.earliestTime = 0;
        this.crashType = CrashType.UNKNOWN;
    }

    private static void reportToMonitor(JSONObject object, File file) {
        MonitorBase monitor = MonitorRegistry.getCurrentMonitor();
        if (monitor == null) {
            return;
        }
        CrashCallback callback = monitor.getConfig();
        if (callback != null) {
            callback.pushTo(object, file);
        }
    }

    /**
     * Synchronized so time and type always change together. Example: with earliestTime 0, a call
     * with 1500 stores 1500; a later 1200 replaces it, 1800 does not, and 0 is always ignored.
     */
    private synchronized void updateEarliestCrash(CrashType crashType, long timestamp) {
        if (timestamp != 0 && (earliestTime == 0 || this.earliestTime > timestamp)) {
            //更新非0的较早的崩溃
            earliestTime = timestamp;
            this.crashType = crashType;
        }
    }

    /**
     * 向JSONObject追加数据。
     */
    static void fillJsonInfo(JSONObject json, File dumpDir) {
        // The monitor callback is called after the other dumpers have pushed their data but before
        // logcat data is added, so it cannot see that last part.
        MemoryInfo.pushTo(json, dumpDir);
        LooperMonitor.restore(json, dumpDir);
        CustomDataDumper.pushTo(json, dumpDir);
        LogDumper.pushTo(json, dumpDir);
        ExtraInfoDumper.pushTo(json, dumpDir);
        AnrDumper.pushTo(json, dumpDir);
        ThreadDumper.pushTo(json, dumpDir);
        Scraps.pushTo(json, dumpDir);
        reportToMonitor(json, dumpDir);
        LogcatDumper.pushTo(json, dumpDir);
    }

    /**
     * Runs every step in a fixed order; since each step guards itself, calling this again only
     * fills in steps that were skipped earlier because their flag was false.
     */
    private void dumpAll(boolean needTimestamp, boolean needFd, boolean needEvents) {
        dumpLocale();
        dumpProcInfo();
        dumpMemory();
        dumpScraps();
        if (needEvents) {
            dumpEvents();
        }
        dumpThreads();

        dumpAnr();

        if (needTimestamp) {
            dumpProcess();
        }
        dumpEnv();
        if (needFd) {
            dumpFds();
        }
        // dumpLogBuffer and dumpRuntime read crashType, so both callers record the crash before
        // reaching this point.
        dumpMonitorData();
        dumpLogBuffer();
        dumpRuntime();
        dumpLogcat();
    }


    /**
     * Records the crash as NATIVE first; the dumpLogcat argument becomes dumpAll's needTimestamp,
     * so it decides whether ThreadDumper runs.
     */
    void dumpNative(long timestamp, boolean dumpLogcat, boolean needFd, boolean needEvents) {
        updateEarliestCrash(CrashType.NATIVE, timestamp);

        dumpAll(dumpLogcat, needFd, needEvents);
    }

    /**
     * @param crashType 崩溃类型，具体见 CrashType 信息
     * @param crashTime 崩溃时间
     */
    void dumpCrash(CrashType crashType, long crashTime, boolean needFd, boolean needEvents) {
        // Any throwable from recording or dumping is caught and reported under NPTH_DUMP, so a
        // failing dumper does not escape to the caller.
        try {
            updateEarliestCrash(crashType, crashTime);
            // The caller's type is recorded first; dumpNative then relabels the crash NATIVE only
            // if this value is non-zero and earlier. Example: crashTime 2000 with 1900 returned
            // ends as NATIVE at 1900, while 0 or 2100 keeps the caller's type.
            long timestamp = getNativeValue(crashTime);
            // Passing true means the ThreadDumper step always runs on this path.
            dumpNative(timestamp, true, needFd, needEvents);
        } catch (Throwable e) {
            ErrorReporter.report("NPTH_DUMP", e);
        }
    }
}

/*
 * Keeps one process-wide ANR monitor that starts a native watcher and a dump scanner, funnels
 * polled and signalled ANR events into a single recorder task, and later uploads what was saved
 * under its anr directory. checkAnr is polled: while enabled, it asks the scanner about an ANR at
 * most once per two-minute window, then opens the task with an automatic entry and a second entry
 * that carries the saved trace text. onAnrDetected, and checkAnr while disabled, feed the task's
 * detection side instead. uploadAll walks the saved timestamp folders, uploading or deleting each
 * one. Most static entry points do nothing until init has created the instance.
 */
package com.bytedance.crash.anr;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.crash.CrashConfig2;
import com.bytedance.crash.crash.CrashCallback;
import com.bytedance.crash.crash.CrashReportUtils;
import com.bytedance.crash.report.ErrorReporter;
import com.bytedance.crash.monitor.CrashMonitor;
import com.bytedance.crash.runtime.RuntimeExecutor;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.JSONUtils;
import com.bytedance.crash.util.ProcessUtils;

import java.io.File;
import java.io.FilenameFilter;

import org.json.JSONObject;

public class AnrMonitor implements CrashCallback {
    /** 上报Anr的间隔，单位毫秒 */
    private static final long REPORT_ANR_INTERVAL = 120 * 1000L;
    /**
     * Created once by init and never replaced afterwards.
     */
    private static AnrMonitor instance;
    /**
     * The "anr" subdirectory under the path given to init; the scanner and every recorder write
     * into it, and uploadPending scans it.
     */
    final File anrDir;

    /**
     * 最后上报anr的时间戳
     */
    private static long lastAnrTime;

    private final AnrDumpScanner stateCollector;
    private final AnrNativeStarter nativeStarter = new AnrNativeStarter();

    /**
     * The ANR recording task currently in progress; cleared by {@link #resetTask()}.
     */
    private AnrRecorder anrTask;
    /**
     * Toggled by start and pause so the native starter and scanner are started once per pause
     * cycle; isRunning reads it.
     */
    private boolean started = false;
    /**
     * Set from outside and selects which branch checkAnr takes.
     */
    private static boolean enabled;

    /**
     * Synchronized so that concurrent calls build a single monitor. Later calls ignore their
     * arguments and only restart the existing instance if it was paused.
     */
    public static synchronized void init(Context context, File path) {
        if (instance == null) {
            instance = new AnrMonitor(context, path);
        }
        instance.start();
    }

    private AnrMonitor(final Context context, final File subPath) {
        this.anrDir = FileUtils2.getSubDirectory(subPath, "anr");
        this.stateCollector = new AnrDumpScanner(context, anrDir);
    }

    private void start() {
        if (started) {
            return;
        }
        started = true;
        // The native starter is kicked off before the scanner starts.
        nativeStarter.start2();
        stateCollector.start();
    }

    public static void pauseIfRunning() {
        if (instance != null) {
            instance.pause();
        }
    }

    private void pause() {
        if (started) {
            started = false;
            nativeStarter.stop();
            stateCollector.stop();
        }
    }

    /**
     * Returns the current recorder, or creates one stamped with this event's time and auto flag.
     * It returns null when the existing task's hasAnr(auto) is true, so the caller drops the
     * event.
     */
    private synchronized AnrRecorder getOrCreateTask(long time, boolean auto) {
        if (anrTask == null) {
            anrTask = new AnrRecorder(stateCollector, anrDir, time, auto);
        } else if (anrTask.hasAnr(auto)) {
             return null;
        }
        return anrTask;
    }

    /**
     * Routes to the recorder's onAnrRecorded. A null task means the event was dropped.
     */
    private void beginRecord(long time, boolean auto, File anrFontDir) {
        AnrRecorder t = getOrCreateTask(time, auto);
        if (t != null) {
            t.onAnrRecorded(time, auto, anrFontDir);
        }
    }

    /**
     * Same lookup as beginRecord, but routes to onAnrDetected.
     */
    private void endRecord(long time, boolean auto, File anrEndDir) {
        AnrRecorder t = getOrCreateTask(time, auto);
        if (t != null) {
            t.onAnrDetected(time, auto, anrEndDir);
        }
    }

    /**
     * Worked example: lastAnrTime is 0 and currentTime is 1000000, so the gap of 1000000 is at
     * least 120000 and the scanner is asked. After a hit at time t, the next query waits until t +
     * 120000.
     */
    public static void checkAnr() {
        if (!AnrMonitor.isRunning()) {
            return;
        }
        try {
            long currentTime = System.currentTimeMillis();
            if (AnrMonitor.isEnabled()) {
                //上报间隔
                long timeInterval = lastAnrTime - currentTime;
                if (Math.abs(timeInterval) >= REPORT_ANR_INTERVAL) {
                    boolean hasAnr = instance.stateCollector.hasAnr();
                    if (hasAnr) {
                        // Stored before any recording, so even if a later step throws, the next
                        // query is still held off for two minutes.
                        lastAnrTime = currentTime;
                        // First entry has auto set to true and no file. The second call uses auto
                        // false with the saved info, and it can still be dropped if the task
                        // already has that kind.
                        instance.beginRecord(currentTime, true, null);
                        String traces = instance.stateCollector.readAnrInfo(50);
                        // An empty read is replaced by a fixed placeholder, so a saved info entry
                        // is still produced.
                        if (TextUtils.isEmpty(traces)) {
                            traces = "silent anr no anr info";
                        }

                        instance.beginRecord(currentTime, false,
                                             instance.stateCollector.saveAnrInfo(traces, currentTime));
                    }
                }
            } else {
                // While disabled, every poll pushes an automatic detection, with no interval
                // check.
                instance.endRecord(currentTime, true, null);
            }
        }catch (Throwable e) {
            // Any Throwable is reported under NPTH_ANR_ERROR instead of escaping to the poller.
            reportError(e);
        }
    }

    /**
     * @param time 消息发生的时间
     */
    public static void onAnrDetected(long time, File logFontDir) {
        if (!AnrMonitor.isRunning()) {
            return;
        }
        try {
            // Signal-side detection is recorded with auto set to false and the caller's log
            // directory.
            instance.endRecord(time, false, logFontDir);
        } catch (Throwable e) {
            reportError(e);
        }
    }

    static void reportError(Throwable e) {
        ErrorReporter.reportError("NPTH_ANR_ERROR", e);
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static boolean isEnabled() {
        return enabled;
    }
    public static boolean isRunning() {
        // False before init and after pause.
        return instance != null && instance.started;
    }

    /**
     * Builds a crash_data_check event from the stored report's header, data and file details, then
     * sends it.
     */
    @Override
    public void collectCrashData(File crashFile, JSONObject object) {
        JSONObject data = new JSONObject();
        // -1 when the data cannot be parsed, 1 when the main stack does not start with "at"
        int hasNativeStack = -1;
        // Example: "  at foo" trims to text starting with "at", giving 0. A missing
        // mainStackFromTrace reads as "", giving 1. A missing or unparsable "data" string throws,
        // leaving -1.
        try {
            hasNativeStack = !new JSONObject(object.optString("data"))
                    .optString("mainStackFromTrace").trim().startsWith("at") ? 1 : 0;
        } catch (Throwable e) {
            //ignore
        }

        JSONUtils.putValueIfValid(data, "crash_type", "anr");
        CrashReportUtils.addCheckItem(1, hasNativeStack, "has_native_stack", data);
        CrashReportUtils.addFileInfo(data, crashFile);
        CrashReportUtils.addHeaderInfo(object, data);
        CrashReportUtils.addDataInfo(object, data);

        new ErrorReporter.CrashDataCheck("crash_data_check", data).send();
    }

    /**
     * Afterwards, the next begin or end call creates a fresh recorder.
     */
    static void resetTask() {
        if (instance != null) {
            instance.clearTask();
        }
    }

    /**
     * Uses the same monitor lock as getOrCreateTask.
     */
    private synchronized void clearTask() {
        instance.anrTask = null;
    }

    public static void uploadAll(CrashMonitor crashMonitor) {
        try {
            if (instance != null) {
                instance.uploadPending(crashMonitor);
            }
        } catch (Exception e) {
            ErrorReporter.reportException("NPTH_ANR_ERROR_upload", e);
        }
    }

    /**
     * Lists the ANR directories named {@code <timestamp>-<number>}.
     */
    private File[] listAnrDirs() {
        // Accepts names of exactly two dash-separated numbers: "12345-2" passes, while "12345",
        // "abc-1" and "1-2-3" fail.
        return anrDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                String[] split = name.split("-");
                if (split.length != 2) {
                    return false;
                }
                try {
                    //校验是否是时间戳命名的
                    Long.parseLong(split[0]);
                    Integer.parseInt(split[1]);
                    return true;
                } catch (Throwable e) {
                    return false;
                }
            }
        });
    }

    private File[] listTimestampDirs(File dir) {
        // Keeps only directories whose whole name parses as a long, so "12345" passes and
        // "12345-1" does not.
        return dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File parentDir, String name) {
                File dir = new File(parentDir, name);
                if (!dir.isDirectory()) {
                    return false;
                }
                try {
                    Long.parseLong(name);
                    return true;
                } catch (Throwable e) {
                    return false;
                }
            }
        });
    }

    private void uploadPending(CrashMonitor crashMonitor) {
        try {
            // Exit info is collected first. A failure is reported and the folder scan still runs.
            stateCollector.collectExitInfos(anrDir);
        } catch (Exception e) {
            reportError(e);
        }

        File[] rootFolders = listAnrDirs();
        for (File rootFolder : rootFolders) {
            File[] innerFolders = listTimestampDirs(rootFolder);

            for (File logFolder : innerFolders) {
                AnrSummary summary = AnrSummary.load(logFolder);
                File hasCrashFile = new File(logFolder, "hasCrash");
                // The hasCrash marker is checked before the summary: such folders are deleted and
                // reported, never uploaded.
                if (hasCrashFile.exists()) {
                    FileUtils2.deleteRecursively(logFolder);
                    reportError(new Exception("has crash before"));
                    continue;
                }
                if (summary != null) {
                    // Disaster-drop folders are deleted silently.
                    if (summary.isDisasterDrop()) {
                        FileUtils2.deleteRecursively(logFolder);
                        continue;
                    }
                    // ANR info is preferred over a plain stack, which uploads with the flag set to
                    // true. A summary with neither is left on disk.
                    if (summary.hasAnrInfo()) {
                        summary.upload(crashMonitor, false, this, null);
                    } else if (summary.hasStack()) {
                        summary.upload(crashMonitor, true, this, null);
                    }
                } else {
                    // Folders whose summary failed to load are deleted and reported.
                    FileUtils2.deleteRecursively(logFolder);
                    reportError(new Exception("invalid summary : neither AnrInfo nor Stack"));
                }
            }

            // Re-lists after processing. The root folder goes once no timestamp folder remains,
            // and other files inside it do not keep it.
            if (listTimestampDirs(rootFolder).length == 0) {
                FileUtils2.deleteRecursively(rootFolder);
            }
        }
    }

    public static void updateConfig(final String key, final CrashConfig2 config) {
        // The main-process and instance checks run when the posted task executes, not when
        // updateConfig is called.
        RuntimeExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (ProcessUtils.isMainProcess() && instance != null) {
                    instance.stateCollector.updateConfig(key, config);
                }
            }
        });
    }
}

/*
 * Tracks one ANR occurrence for a process started at startTime, keeping its files under
 * dir/<CrashDirs.getDirName()>/<startTime>. Either entry point increments pendingCount, stores the
 * ANR start time or a dump's parsed time, flushes extra data, hands the report file to registered
 * callbacks and listeners, then calls tryFinish, which decrements the count. Only when the count
 * drops to zero does tryFinish search for a dump file. An ANR start with no dump yet arms a
 * 35-second timeout that reruns tryFinish and, if still no dump is found, resets the monitor and
 * deletes the log directory.
 */
package com.bytedance.crash.anr;

import android.text.TextUtils;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.AnrListener;
import com.bytedance.crash.crash.CrashDirs;
import com.bytedance.crash.jni.NativeBridge;
import com.bytedance.crash.monitor.MonitorRegistry;
import com.bytedance.crash.monitor.MonitorSession;
import com.bytedance.crash.runtime.RuntimeExecutor;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.JSONUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class AnrRecorder {
    private final AnrDumpScanner fileResolver;
    private final File logDir;
    private final long startTime;
    /**
     * Balances each accepted entry or timeout against one tryFinish; it goes negative only after
     * the directory is deleted.
     */
    private final AtomicInteger pendingCount;
    private final AnrTimestamps eventLog;
    private final ExtraDataCollector extraCollector;
    private final Runnable timeoutTask;

    /**
     * Set only by the timeout task, so tryFinish can tell an expired wait from an ordinary finish.
     */
    private volatile boolean dumpPending;
    private long anrTimestamp;   // anr记录时间
    private long crashTimestamp; // dump 文件中解析出的时间

    private void flushExtra() {
        extraCollector.flush();
    }

    /**
     * Increment then tryFinish nets to zero, so the timeout finishes only if no other entry is in
     * flight: 0 → 1 → 0 proceeds, 1 → 2 → 1 returns.
     */
    private void markPending() {
        dumpPending = true;
        pendingCount.incrementAndGet();
        tryFinish();
    }

    /** 没有未完成的任务时收尾; 找到 dump 文件时 120 秒后重置 */
    private void tryFinish() {
        if (pendingCount.decrementAndGet() > 0) {
            return;
        }

        eventLog.markStep(13);
        // A dump not yet passed in is looked up by pid and start time, then moved into logDir.
        if (crashTimestamp == 0) {
            File dumpFile = fileResolver.findDumpFile(android.os.Process.myPid(), startTime);
            synchronized (this) {
                crashTimestamp = archiveAndParse(dumpFile);
            }
        }

        // A parsed time of 0 counts as no dump, as does a missing file.
        if (crashTimestamp != 0) {
            NativeBridge.notifyAnrDumpFound();
            RuntimeExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnrMonitor.resetTask();
                }
            }, 2 * 60 * 1000);
            return;
        }

        // Without the timeout having fired, the 35-second wait may still turn up a dump, so
        // nothing is reset.
        if (!dumpPending) {
            return;
        }

        AnrMonitor.resetTask();

        // From 0 this gives -1 and deletes logDir; the next entry then increments to 0 and is
        // rejected.
        if (pendingCount.decrementAndGet() < 0) {
            FileUtils2.deleteRecursively(logDir);
        }
    }

    /**
     * Returns the time parsed from the file name, or 0 for a null or missing file; the name is
     * read before the rename.
     */
    private long archiveAndParse(File file) {
        long result = 0;
        if (file != null && file.exists()) {
            result = AnrDumpScanner.parseTimestamp(file.getName());
            file.renameTo(new File(logDir, AnrStateCollector.newFileName()));
        }
        return result;
    }

    /**
     * An empty or unreadable report skips all callbacks and listeners.
     */
    private void notifyCallbacks(File file) {
        String content = FileUtils2.readFileToString(file);
        if (TextUtils.isEmpty(content)) {
            return;
        }

        for (MonitorSession monitor : MonitorRegistry.getMonitors()) {
            for (ICrashCallback callback : monitor.getUserData().getCrashCallbacks(CrashType.ANR)) {
                // Each callback is guarded separately so one throwing callback does not stop the
                // rest.
                try {
                    callback.onCrash(CrashType.ANR, content, null);
                } catch (Throwable throwable) {
                    AnrMonitor.reportError(throwable);
                }
            }

            List<AnrListener> listeners = monitor.getUserData().getLogFilters();
            if (listeners.size() == 0) {
                continue;
            }

            JSONObject json;
            String stacks = null;
            // Thread stacks are rebuilt for each session that has listeners; if building fails,
            // listeners still run with null stacks.
            try {
                json = new JSONObject();
                JSONObject threadStacks = AnrFeatureSource.create(logDir, android.os.Process.myPid()).collectThreadStacks();
                if (!JSONUtils.isEmptyObject(threadStacks)) {
                    json.put("all_thread_stacks", threadStacks);
                }
                String extraData = extraCollector.collectData();
                if (!TextUtils.isEmpty(extraData)) {
                    json.put("data", extraData);
                }
                stacks = json.toString();
            } catch (Throwable ignored) {
            }
            for (AnrListener listener : listeners) {
                try {
                    listener.onAnr(content, null, stacks);
                } catch (Throwable throwable) {
                    AnrMonitor.reportError(throwable);
                }
            }
        }
    }

    /**
     * 是否有 anr
     * @param isStart true: 检查 anr 记录时间
     *                false: 检查 dump 文件时间
     */
    boolean hasAnr(boolean isStart) {
        return isStart ? anrTimestamp != 0 : crashTimestamp != 0;
    }

    /**
     * 是否在 35 秒内
     */
    static boolean isWithinWindow(long timeA, long timeB) {
        // For example 10000 and 44000 differ by 34000 and pass; 10000 and 46000 differ by 36000
        // and fail.
        return Math.abs(timeA - timeB) <= 35 * 1000;
    }

    private File resolveDir(File dir, long time) {
        return FileUtils2.getSubDirectory(FileUtils2.getSubDirectory(dir, CrashDirs.getDirName()), String.valueOf(time));
    }

    /**
     * Path used together with the 35-second timeout; an ANR start waits for a dump, and a later
     * dump cancels the wait.
     */
    void onAnrDetected(long timestamp, boolean isStart, File file) {
        if (!updateAnr(timestamp, isStart, file)) {
            return;
        }

        flushExtra();

        // 通知已注册的回调
        if (file != null) {
            notifyCallbacks(file);
        }
        // 关闭任务
        tryFinish();
    }

    /**
     * Like updateAnr, but an ANR start also creates a new_anr marker in logDir and no timeout is
     * armed or cancelled.
     */
    private boolean startAnr(long timestamp, boolean isStart, File file) {
        if (pendingCount.incrementAndGet() <= 0) {
            return false;
        }
        if (isStart) {
            try {
                new File(logDir, "new_anr").createNewFile();
            } catch (Exception ignored) {
            }
            synchronized (this) {
                anrTimestamp = timestamp;
            }
            eventLog.markStepTime(2, timestamp);
        } else {
            synchronized (this) {
                crashTimestamp = archiveAndParse(file);
            }
            eventLog.markStepTime(3, timestamp);
        }
        return true;
    }


    private boolean updateAnr(long timestamp, boolean isStart, File file) {
        if (pendingCount.incrementAndGet() <= 0) {
            return false;
        }
        if (isStart) {
            synchronized (this) {
                anrTimestamp = timestamp;
            }

            // 记录anr时间
            eventLog.markStepTime(2, timestamp);
            // The wait is armed only when no dump time is known yet.
            if (crashTimestamp == 0) {
                // 35秒后回调任务 进入 markPending
                RuntimeExecutor.postDelayed(timeoutTask, 35 * 1000);
            }
        } else {
            // A dump arriving after the start makes the pending timeout unnecessary.
            if (anrTimestamp != 0) {
                RuntimeExecutor.cancel(timeoutTask);
            }
            synchronized (this) {
                crashTimestamp = archiveAndParse(file);
            }
            eventLog.markStepTime(3, timestamp);
        }
        return true;
    }

    void onAnrRecorded(long timestamp, boolean isStart, File file) {
        if (!startAnr(timestamp, isStart, file)) {
            return;
        }

        flushExtra();

        if (file != null) {
            // 通知已注册的回调
            notifyCallbacks(file);
        }
        // 关闭任务
        tryFinish();
    }

    AnrRecorder(AnrDumpScanner fileResolver, File dir, long startTime, boolean anr) {
        this.fileResolver = fileResolver;
        this.startTime = startTime;
        // Times only the directory creation; a nonzero duration is logged as step 1.
        long start = System.currentTimeMillis();
        logDir = resolveDir(dir, startTime);
        long duration = System.currentTimeMillis() - start;
        pendingCount = new AtomicInteger(0);
        eventLog = new AnrTimestamps(logDir);
        if (duration > 0) {
            eventLog.markStepTime(1, duration);
        }
        eventLog.restoreStepTime(4, startTime);
        extraCollector = ExtraDataCollector.create(logDir, startTime, anr, eventLog);
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                markPending();
            }
        };
    }
}

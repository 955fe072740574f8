package com.bytedance.crash.anr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.crash.CrashConfig2;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.ProcessUtils;

import java.io.File;

/**
 * Stand-in for part of the maker's crash SDK (npth), which is not served: finds ANRs. The SDK learns of an ANR from the system's signal, read by its native part, which
 * is not rebuilt; instead a watchdog thread posts a ping to the main looper every second, and once a
 * ping has waited {@value #ANR_TIMEOUT_MS} ms (the system's input-dispatch timeout) the main thread
 * counts as not responding and the monitor checks for an ANR. The ANR info is the main thread's stack.
 */
class AnrDumpScanner {
    static final long ANR_TIMEOUT_MS = 5000;
    private final File anrDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile long pingSince;
    private volatile Thread watchdog;

    AnrDumpScanner(Context context, File anrDir) {
        this.anrDir = anrDir;
    }

    private static long now() {
        return System.nanoTime() / 1000000;
    }

    void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (watchdog == Thread.currentThread()) {
                    if (pingSince == 0) {
                        pingSince = now();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                pingSince = 0;
                            }
                        });
                    } else if (hasAnr()) {
                        AnrMonitor.checkAnr();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "NPTH-AnrWatch");
        thread.setDaemon(true);
        watchdog = thread;
        thread.start();
    }

    void stop() {
        Thread thread = watchdog;
        watchdog = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** The main thread has not taken a ping for the ANR timeout. */
    boolean hasAnr() {
        long since = pingSince;
        return since != 0 && now() - since >= ANR_TIMEOUT_MS;
    }

    /** The ANR info: the process, how long the main thread has not responded, and its stack (at most maxLines lines). */
    String readAnrInfo(int maxLines) {
        long since = pingSince;
        StringBuilder info = new StringBuilder("ANR in ").append(ProcessUtils.getProcessName()).append('\n')
                .append("Reason: main thread not responding for ").append(since == 0 ? 0 : now() - since).append(" ms\n");
        int lines = 2;
        for (StackTraceElement frame : Looper.getMainLooper().getThread().getStackTrace()) {
            if (lines++ >= maxLines) {
                break;
            }
            info.append("at ").append(frame).append('\n');
        }
        return info.toString();
    }

    /** Writes the ANR info to a file named by its time, which AnrRecorder then archives. */
    File saveAnrInfo(String traces, long time) {
        File file = new File(anrDir, "anr_" + time + ".txt");
        FileUtils2.writeString(file, traces);
        return file;
    }

    /** The system's records of earlier exits by ANR are read by the native part (not rebuilt): none. */
    void collectExitInfos(File dir) {
    }

    void updateConfig(String key, CrashConfig2 config) {
    }

    /** The native part's ANR trace dump of this process; not rebuilt, so none. */
    File findDumpFile(int pid, long startTime) {
        return null;
    }

    /** The time in an ANR file's name (its digits); 0 when there is none. */
    static long parseTimestamp(String name) {
        String digits = name.replaceAll("[^0-9]", "");
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

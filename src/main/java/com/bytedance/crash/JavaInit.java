package com.bytedance.crash;

import android.os.Process;
import android.util.Log;

import com.bytedance.crash.config.UrlConfig;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.hotfile.LogFlusher;
import com.bytedance.crash.looper.LooperMonitor;
import com.bytedance.crash.monitor.MonitorRegistry;
import com.bytedance.crash.monitor.MonitorSession;
import com.bytedance.crash.upload.CrashUploader;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.NPTHLog;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Java crash part of the maker's crash SDK (npth): the default uncaught-exception
 * handler. A crash is written to files/npth/java/(crash time)/crash.json with its stack, thread,
 * user data, the main looper's messages and the app's log files; the monitor's JAVA callbacks are
 * told; the report is sent to the server and its folder removed once the server took it. The
 * handler installed before goes on handling the crash. CrashCore installs it too (once), and
 * UploadScheduler sends the reports an earlier run left.
 */
public final class JavaInit implements Thread.UncaughtExceptionHandler {
    private static JavaInit handler;
    private static final long START_TIME = System.currentTimeMillis();
    private final Thread.UncaughtExceptionHandler previous;

    private JavaInit(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /** Installs the handler once. */
    public static synchronized void init() {
        if (handler == null) {
            handler = new JavaInit(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    private static File crashRoot() {
        File root = ContextHolder.getRootDir();
        return root == null ? null : new File(root, "java");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            report(thread, throwable);
        } catch (Throwable e) {
            NPTHLog.logError("NPTH_JAVA", e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private void report(Thread thread, Throwable throwable) throws Exception {
        long crashTime = System.currentTimeMillis();
        String stack = Log.getStackTraceString(throwable);
        MonitorSession monitor = MonitorRegistry.getCurrentMonitor();
        File root = crashRoot();
        if (monitor == null || root == null) {
            return;
        }
        File dir = FileUtils2.getSubDirectory(root, String.valueOf(crashTime));

        JSONObject data = new JSONObject();
        data.put("stack", stack);
        data.put("thread", thread.getName());
        data.put("crash_time", crashTime);
        data.put("custom", new JSONObject(monitor.getUserData().getUserDataMap(CrashType.JAVA)));
        LooperMonitor.dump(dir);
        LooperMonitor.restore(data, dir);
        JSONArray logFiles = collectLogFiles(crashTime);
        if (logFiles.length() > 0) {
            data.put("alog_files", logFiles);
        }
        JSONObject report = new JSONObject();
        report.put("header", Header.createHeader(monitor, crashTime, CrashType.JAVA, Process.myPid()).getHeaderJson());
        report.put("data", data);
        FileUtils2.writeString(new File(dir, "crash.json"), report.toString());

        List<ICrashCallback> callbacks = monitor.getUserData().getCrashCallbacks(CrashType.JAVA);
        for (ICrashCallback callback : callbacks) {
            try {
                callback.onCrash(CrashType.JAVA, stack, thread);
            } catch (Throwable e) {
                NPTHLog.logError("NPTH_JAVA_CALLBACK", e);
            }
        }
        send(dir);
    }

    private static JSONArray collectLogFiles(long crashTime) {
        LogFlusher.flush();
        JSONArray files = new JSONArray();
        for (String file : LogFlusher.getHotFiles(crashTime)) {
            files.put(file);
        }
        return files;
    }

    /** Sends one crash folder's report; the folder is removed once the server took it. */
    private static boolean send(File dir) {
        String report = FileUtils2.readFileToString(new File(dir, "crash.json"));
        if (report == null || CrashUploader.upload(UrlConfig.getJavaCrashUploadUrl(), report)) {
            FileUtils2.deleteRecursively(dir);
            return true;
        }
        return false;
    }

    private static boolean isEarlier(File dir) {
        try {
            return Long.parseLong(dir.getName()) < START_TIME;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Sends the reports that an earlier run could not (folders named by a crash time before this run). */
    public static void uploadPending() {
        File root = crashRoot();
        File[] dirs = root == null ? null : root.listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if (dir.isDirectory() && isEarlier(dir) && !send(dir)) {
                return;
            }
        }
    }
}

/*
 * Static entry point of the crash SDK, routing public setup and report calls to the monitors,
 * dumpers and uploaders. Setup runs through two lazily created singletons guarded by
 * double-checked locking. AsyncInitializer posts the event-side initializers to RuntimeExecutor.
 * CrashInitializer sets up directories, the ANR monitor and dumping on the calling thread, then
 * posts the remaining crash components. The SDK counts as ready once the CrashInitializer instance
 * exists, and most report methods return early until then.
 */
package com.bytedance.crash;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.crash.anr.AnrMonitor;
import com.bytedance.crash.anr.AnrDumper;
import com.bytedance.crash.config.CrashConfig;
import com.bytedance.crash.crash.CrashDirs;
import com.bytedance.crash.custom.CustomDataDumper;
import com.bytedance.crash.dump.DumpHelper;
import com.bytedance.crash.ensure.EnsureInit;
import com.bytedance.crash.event.EventDispatcher;
import com.bytedance.crash.game.GameCrashReporter;
import com.bytedance.crash.game.GameScriptStacks;
import com.bytedance.crash.general.GeneralInit;
import com.bytedance.crash.hotfile.FileCallback;
import com.bytedance.crash.hotfile.HotFileSource;
import com.bytedance.crash.hotfile.LogFlusher;
import com.bytedance.crash.report.ErrorReporter;
import com.bytedance.crash.report.InitTracer;
import com.bytedance.crash.runtime.RuntimeEvent;
import com.bytedance.crash.runtime.RuntimeExecutor;
import com.bytedance.crash.upload.CrashUploader;
import com.bytedance.crash.upload.UploadBlocker;
import com.bytedance.crash.upload.UploadScheduler;
import com.bytedance.crash.upload.UploadTask;
import com.bytedance.crash.util.NPTHLog;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.apm.api.IFdCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrashCore {

    /**
     * Set only through setInitialized; the init paths shown here do not change it.
     */
    private static boolean initialized;
    private static volatile int processType;
    private static volatile String processName;

    public static void initEvent() {
        AsyncInitializer.startAsync();
    }

    public static void startMonitor() {
        CrashConfig.markStarted();
    }

    public static void stopMonitor() {
        CrashConfig.markReady();

    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static int getProcessType() {
        return processType;
    }

    public static String getProcessName() {
        return processName;
    }

    /**
     * Drops the event when initCrash has not completed or when the event name is null or empty.
     */
    public static void reportEvent(String event, Map<? extends String, ? extends String> eventMap, Map<String, String> mapData, EventParams params) {
        if (!isSdkReady()) {
            return;
        }

        if (TextUtils.isEmpty(event)) {
            return;
        }

        EventDispatcher.dispatch(event, eventMap, mapData, params);
    }


    public static void reportThrowable(Throwable throwable) {
        if (!ReportHolder.getInstance().isReportErrorEnable()) {
            return;
        }
    }


    public static void setInitialized(final boolean value) {
        initialized = value;
    }

    /**
     * Becomes true once createInstance assigns the instance, which happens only after
     * initCrashModules returns, so calls made during initialization still see false.
     */
    public static boolean isSdkReady() {
        return CrashInitializer.isInstanceCreated();
    }

    public static boolean isMonitorEnabled() {
        return CrashConfig.isStarted();
    }

    /**
     * Requires both completed crash init and a running AnrMonitor.
     */
    public static boolean isSdkStarted() {
        if (!isSdkReady()) {
            return false;
        }
        return AnrMonitor.isRunning();
    }

    public static void startMonitoring() {
        if (!isSdkReady()) {
            return;
        }

        AnrMonitor.pauseIfRunning();
    }

    private static void initEventComponents() {
        NPTHLog.logInfo("initAsyncForEvent");
        ErrorReporter.init();
        GeneralInit.init();
        EnsureInit.init();
    }

    /**
     * Runs on the worker thread after UploadBlocker.init. The event-side steps come first, so
     * crash setup does not depend on initEvent having been called.
     */
    private static void initCrashComponents() {
        NPTHLog.logInfo("initAsyncForCrash");
        initEventComponents();
        DumpHelper.init();
        CrashDirs.prepare();
        // A throw from native setup is swallowed so that Java-side setup still runs.
        try {
            NativeInit.init();
        } catch (Throwable e) {
        }
        // If JavaInit throws, LogFlusher.init is skipped, but the data dumper and upload scheduler
        // below still initialize.
        try {
            JavaInit.init();
            LogFlusher.init();
        } catch (Throwable e) {
        }

        CustomDataDumper.init();
        UploadScheduler.init();
        // register a default fd check that reports an empty list
        ServiceManager.registerInstance(IFdCheck.class, new IFdCheck() {
            @Override
            public List<String> getFdList() {
                return new ArrayList<>();
            }
        });

    }

    public static void setListener(BytesProcessor monitorBytesProcessor) {
        CrashConfig.setProcessor(monitorBytesProcessor);
    }

    public static void reportCrashInfo(StackProvider stackProvider) {
        if (!isSdkReady()) {
            return;
        }

        GameScriptStacks.setStackProvider(stackProvider);
    }

    public static void uploadCrash(UploadTask crashTask) {
        CrashUploader.upload(crashTask);
    }

    /**
     * Uses the same readiness and empty-name checks as reportEvent, without the extra maps.
     */
    public static void reportMessage(String event) {
        if (!isSdkReady()) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            return;
        }

        EventDispatcher.dispatch(event);
    }

    /**
     * The volatile writes make the new values visible to threads that call the getters. The two
     * fields are written one after the other, not together as one atomic step.
     */
    static void setProcess(int type, String name) {
        processType = type;
        processName = name;
    }

    static class AsyncInitializer {
        private static AsyncInitializer instance;

        /**
         * Calls after the first do nothing, because work is scheduled only in the constructor.
         */
        static void startAsync() {
            ensureStarted();
        }

        /**
         * Creating the singleton is what schedules the work, so the event components are posted at
         * most once.
         */
        private AsyncInitializer() {
            postInit();
        }

        private void postInit() {
            RuntimeExecutor.post(new Runnable() {
                @Override
                public void run() {
                    initEventComponents();
                }
            });
        }

        /**
         * The unlocked check skips the lock once the instance exists. The second check inside the
         * lock stops two racing threads from both constructing it.
         */
        static void ensureStarted() {
            if (instance != null) {
                return;
            }

            synchronized (AsyncInitializer.class) {
                if (instance != null) {
                    return;
                }

                instance = new AsyncInitializer();
            }
        }
    }

    public static void initCrash(Context appContext, File crashPath) {
        CrashInitializer.init(appContext, crashPath);
    }

    /**
     * Passes the version code and config straight to AnrMonitor, with no readiness check.
     */
    public static void registerCallback(String versionCode, CrashConfig2 crashConfig) {
        AnrMonitor.updateConfig(versionCode, crashConfig);
    }

    public static void reportCustomLog(String customLog, String stackTrace, String gpuInfo) {
        if (!isSdkReady()) {
            return;
        }

        GameCrashReporter.report(customLog, stackTrace, gpuInfo);
    }

    /**
     * Ignores a null, empty or nonexistent path. Unlike the report methods, it does not wait for
     * initCrash.
     */
    public static void reportFile(String logPath, FileCallback callback, HotFileSource source) {
        if (TextUtils.isEmpty(logPath) || !new File(logPath).exists()) {
            return;
        }
        LogFlusher.flush(logPath, callback, source);
    }

    public static void onCustomLog(String log) {

    }

    public static void onRuntimeEvent(RuntimeEvent event) {
    }

    public static boolean isReportDisabled() {
        return false;
    }

    static class CrashInitializer {
        private static CrashInitializer instance;

        static boolean isInstanceCreated() {
            return instance != null;
        }

        static void init(Context appContext, File baseDir) {
            createInstance(appContext, baseDir);
        }

        private CrashInitializer(Context appContext, File baseDir) {
            initCrashModules(appContext, baseDir);
        }

        /**
         * The constructor runs inside the lock, so a concurrent caller blocks until the whole
         * module setup has finished and then returns at the second check.
         */
        static void createInstance(Context appContext, File baseDir) {
            if (instance != null) {
                return;
            }

            synchronized (CrashInitializer.class) {
                if (instance != null) {
                    return;
                }

                instance = new CrashInitializer(appContext, baseDir);
            }
        }

        /**
         * Runs on the caller's thread. Directory validity is checked before CrashDirs.init, then
         * AnrMonitor receives the same directory, then DumpHelper starts, and InitTracer marks
         * each stage.
         */
        private void initCrashModules(Context appContext, File baseDir) {
            // AnrDumper is initialised only when the given base directory passes validation.
            if (CrashDirs.isValid(baseDir)) {
                AnrDumper.init();
            }
            CrashDirs.init(appContext, baseDir);
            InitTracer.trace("Crash_Init");


            AnrMonitor.init(appContext, baseDir);
            InitTracer.trace("Anr_Init");

            DumpHelper.start();

            // 以下内容放在默认线程进行
            RuntimeExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // UploadBlocker is set up before the crash components. This task may start
                    // before createInstance assigns the instance, so isSdkReady can still report
                    // false while it runs.
                    UploadBlocker.init();
                    initCrashComponents();
                }
            });

            // Marks only that the work was posted, not that it has finished.
            InitTracer.trace("DefaultWorkThread_Init");
        }

    }

}

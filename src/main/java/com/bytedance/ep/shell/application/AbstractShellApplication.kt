/*
 * Drives app startup by queuing startup tasks, each built from a ShellTaskIds value, that value's
 * string-resource label, a process mode, a thread mode, sometimes other task ids, and a Runnable
 * that calls one private initializer in the companion object. attachBaseContext queues crash
 * reporting first, startAllTasks queues the main wave and startDeferredTasks queues security,
 * final init, network, AppLog and monitor start. Every companion initializer receives the
 * AbstractShellApplication, so it can reach the wrapped Application and the private helpers
 * initGodzilla and setupCrashOptimizers. Several initializers hand control to ShellBuildConfig's
 * init delegate at fixed points, and subclasses adjust behaviour through the open hooks.
 */
package com.bytedance.ep.shell.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import com.bytedance.common.utility.Logger
import com.bytedance.crash.Npth
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.launch.TaskDelayer
import com.bytedance.ep.business_utils.security.SecurityService
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.i_applog.IAppLogService
import com.bytedance.ep.i_applog.config.AppLogConfig
import com.bytedance.ep.i_applog.config.AppLogParams
import com.bytedance.ep.lifecycle.ActivityLifecycleListener
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.settings.listener.SettingsListener
import com.bytedance.ep.shell.ShellBuildConfig
import com.bytedance.ep.shell.applog.ShellEnvironment
import com.bytedance.ep.shell.params.CommonParams
import com.bytedance.ep.shell.cache.ShellTaskIds
import com.bytedance.ep.shell.statistics.StatisticsInitializer
import com.bytedance.ep.shell.downloader.DownloadInitializer
import com.bytedance.ep.shell.logger.AgileLogPrinter
import com.bytedance.ep.shell.logger.DownloadLogPrinter
import com.bytedance.ep.shell.logger.LoggerAdapter
import com.bytedance.ep.shell.monitor.MonitorInitializer
import com.bytedance.ep.shell.network.TTNetNetworkDepend
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.BuildProperties
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.CoverFileUtils
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.platform.godzilla.plugin.StartType
import com.bytedance.router.j
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.bytedance.sysoptimizer.HeapGCOptimizer
import com.bytedance.sysoptimizer.LayoutInflaterAsyncCrashOptimizer
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer
import com.bytedance.sysoptimizer.TransactionTooLargeOpt
import com.ep.android.launcher.task.b_2
import com.ep.android.launcher.constants.ProcessMode
import com.ep.android.launcher.constants.TaskThreadMode
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.AppLog
import org.json.JSONObject

/**
 * Wraps an Application rather than extending it, so the hosting Application must forward
 * attachBaseContext and call startAllTasks and startDeferredTasks itself; isDebug is stored but
 * the logging setup computes its own debug flag from the channel and update state.
 */
@Suppress("PropertyName")
abstract class AbstractShellApplication(
    val application: Application,
    val isDebug: Boolean
) {
    /**
     * Every schedule method passes a ShellTaskIds value here as a resource id, so each task id
     * must also be a valid string resource, or getString throws Resources.NotFoundException before
     * the task is built.
     */
    fun getStringById(resId: Int): String {
        return application.getString(resId)
    }

    /**
     * Unlike most tasks, this one sets no ProcessMode; its Runnable only initializes TaskDelayer.
     */
    private fun scheduleLaunchTask() {
        b_2.a(application).a(ShellTaskIds.taskDelayer)
            .a(getStringById(ShellTaskIds.taskDelayer))
            .a(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .a(Runnable { initLaunchTask() })
            .n()
    }

    /**
     * Runs the delegate's onSettingsInit hook and then loads local settings, in every process
     * mode.
     */
    private fun scheduleSettingsTask() {
        b_2.a(application).a(ShellTaskIds.settings).a(getStringById(ShellTaskIds.settings)).a(ProcessMode.ALL)
            .a(TaskThreadMode.RUN_WITHOUT_LAUNCHER).a(Runnable { runSettingsTasks() }).n()
    }

    /**
     * The late and final init tasks only forward to the delegate's onLateInit and onFinalInit
     * hooks; the network task lists finalInit among its ids.
     */
    private fun scheduleLateInitTask() {
        b_2.a(application).a(ShellTaskIds.lateInit).a(getStringById(ShellTaskIds.lateInit)).a(ProcessMode.ALL)
            .a(TaskThreadMode.RUN_WITHOUT_LAUNCHER).a(Runnable { runLateInit() }).n()
    }

    private fun scheduleFinalInitTask() {
        b_2.a(application).a(ShellTaskIds.finalInit).a(getStringById(ShellTaskIds.finalInit)).a(ProcessMode.ALL)
            .a(TaskThreadMode.RUN_WITHOUT_LAUNCHER).a(Runnable { runFinalInit() }).n()
    }

    /**
     * Shared preferences are set up in every process; the Runnable captures this instance and
     * passes it to the companion initializer.
     */
    private fun scheduleSpInit() {
        b_2.a(application).a(ShellTaskIds.sharedPrefs).a(getStringById(ShellTaskIds.sharedPrefs)).a(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .a(ProcessMode.ALL).a(Runnable { initSharedPrefs(this) }).n()
    }

    /**
     * Called only at the end of initCrashReporting, after Npth.init succeeds; if any earlier crash
     * step throws, none of these optimizers are applied.
     */
    private fun setupCrashOptimizers() {
        ReceiverRegisterCrashOptimizer.fix(application)
        LayoutInflaterAsyncCrashOptimizer.fix(application)
        BadParcelableCrashOptimizer.fix(application)
        EnterTransitionCrashOptimizer.fix(application)

        // The numeric arguments here are passed through unchanged; the optimize call is made only
        // on 64-bit processes.
        HeapGCOptimizer.heapOptimizeSwitchOff(true)
        HeapGCOptimizer.heapExpand(application, 60, false)
        if (Process.is64Bit()) {
            HeapGCOptimizer.optimize(application, 6F, 2F, 1F)
        }

        // TransactionTooLargeOpt is started only on Android 10 (API 29) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TransactionTooLargeOpt.start(application)
        }
    }

    private fun scheduleMonitorInit() {
        b_2.a(application).a(ShellTaskIds.monitorInit).a(getStringById(ShellTaskIds.monitorInit)).a(ProcessMode.ALL)
            .a(TaskThreadMode.RUN_WITHOUT_LAUNCHER).a(Runnable { initMonitor(this) }).n()
    }

    /**
     * Monitor start runs as CPU-intensive and also names the appLog, network and earlyInit ids, so
     * its setup refers to tasks queued both in startAllTasks and startDeferredTasks.
     */
    private fun scheduleMonitorStart() {
        b_2.a(application).a(ShellTaskIds.monitorStart).a(getStringById(ShellTaskIds.monitorStart)).a(ProcessMode.ALL)
            .a(TaskThreadMode.CPU_INTENSIVE)
            .a(ShellTaskIds.appLog, ShellTaskIds.network, ShellTaskIds.earlyInit).a(Runnable { startMonitor(this) }).n()
    }

    /**
     * The only task restricted to ProcessMode.MAIN; it uses MAIN_RIGHT_NOW, so activity callbacks
     * are registered from the main thread.
     */
    private fun scheduleLifecycleCallbacks() {
        b_2.a(application).a(ShellTaskIds.lifecycleCallbacks).a(getStringById(ShellTaskIds.lifecycleCallbacks)).a(ProcessMode.MAIN)
            .a(TaskThreadMode.MAIN_RIGHT_NOW).a(Runnable { registerActivityCallbacks(this) }).n()
    }

    /**
     * Names the lateInit and network ids alongside its own; the network id is itself queued in
     * startDeferredTasks just before this call.
     */
    private fun scheduleAppLogInit() {
        b_2.a(application).a(ShellTaskIds.appLog).a(getStringById(ShellTaskIds.appLog)).a(ProcessMode.ALL)
            .a(TaskThreadMode.RUN_WITHOUT_LAUNCHER).a(ShellTaskIds.lateInit, ShellTaskIds.network)
            .a(Runnable { initAppLog(this) }).n()
    }

    /**
     * The spread of a one-element array passes the settings id the same way the other methods pass
     * several ids; no ProcessMode is set here.
     */
    private fun scheduleDownloaderInit() {
        b_2.a(application).a(ShellTaskIds.downloader).a(getStringById(ShellTaskIds.downloader))
            .a(TaskThreadMode.CPU_INTENSIVE).a(*arrayOf(ShellTaskIds.settings))
            .a(Runnable { initDownloader(this) }).n()
    }

    private fun scheduleSecurityInit() {
        b_2.a(application).a(ShellTaskIds.security).a(getStringById(ShellTaskIds.security))
            .a(TaskThreadMode.RUN_WITHOUT_LAUNCHER).a(ProcessMode.ALL)
            .a(Runnable { initSecurity(this) }).n()
    }

    /**
     * Local-test builds add the localTest id to the ids listed for the network task; for example,
     * a release channel passes only security and finalInit.
     */
    private fun scheduleNetworkInit() {
        val builder = b_2.a(application).a(ShellTaskIds.network).a(getStringById(ShellTaskIds.network)).a(ProcessMode.ALL)
            .a(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
        if (ChannelUtil.isLocalTest()) {
            builder.a(ShellTaskIds.security, ShellTaskIds.finalInit, ShellTaskIds.localTest)
        } else {
            builder.a(ShellTaskIds.security, ShellTaskIds.finalInit)
        }
        builder.a(Runnable { initNetwork(this) }).n()
    }

    /**
     * Router setup uses MAIN_RIGHT_NOW in every process, like the lifecycle task but not limited
     * to the main process.
     */
    private fun scheduleRouterInit() {
        b_2.a(application).a(ShellTaskIds.router).a(TaskThreadMode.MAIN_RIGHT_NOW).a(ProcessMode.ALL)
            .a(getStringById(ShellTaskIds.router)).a(Runnable { initRouter(this) }).n()
    }

    /**
     * The only task given an error callback: AlogInitErrorCallback reports failures from this
     * logging task.
     */
    private fun scheduleLoggingInit() {
        b_2.a(application).a(getStringById(ShellTaskIds.logging)).a(ShellTaskIds.logging)
            .a(ProcessMode.ALL).a(TaskThreadMode.CPU_INTENSIVE)
            .a(AlogInitErrorCallback())
            .a(Runnable { initLogging(this) }).n()
    }

    private fun scheduleStatisticsInit() {
        b_2.a(application).a(ShellTaskIds.statistics).a(getStringById(ShellTaskIds.statistics)).a(ProcessMode.ALL)
            .a(TaskThreadMode.RUN_WITHOUT_LAUNCHER).a(Runnable { initStatistics(this) }).n()
    }

    /**
     * Public so that attachBaseContext, and subclasses, can queue crash reporting before the other
     * startup tasks.
     */
    fun scheduleCrashReporting() {
        b_2.a(application).a(ShellTaskIds.crashReporting).a(getStringById(ShellTaskIds.crashReporting)).a(ProcessMode.ALL)
            .a(TaskThreadMode.RUN_WITHOUT_LAUNCHER).a(Runnable { initCrashReporting(this) }).n()
    }

    /**
     * Always returns true when it completes; any exception thrown while building propagates to
     * initCrashReporting's catch block, which reports it.
     */
    private fun initGodzilla(): Boolean {
        val builder = com.bytedance.platform.godzilla.a_2.a_3(application)
        builder.a(com.bytedance.platform.godzilla.anr.c_2())
        builder.a(com.bytedance.platform.godzilla.a.e())
        builder.a(com.bytedance.platform.godzilla.a.d_2())
        builder.a(com.bytedance.platform.godzilla.anr.a_2())
        builder.a(com.bytedance.platform.godzilla.a.a_2())
        builder.a(com.bytedance.platform.godzilla.a.c_2(application))
        builder.a(com.bytedance.platform.godzilla.a.d.c_2())

        // 检测是否开启了ANR检测
        if (isAnrEnabled()) {
            // Runs only when isAnrEnabled returns true, which the base class always does;
            // subclasses override isAnrEnabled to skip this call.
            com.bytedance.platform.godzilla.a.c.c_2().b()
        }

        builder.a(com.bytedance.platform.godzilla.sysopt.i())
        builder.a(com.bytedance.platform.godzilla.sysopt.j())

        // The lambda receives a class name and a cost value and sends them to logIdleTaskCost as a
        // debug line.
        builder.a(com.bytedance.platform.godzilla.anr.b_2 { clazzName, costTime ->
            logIdleTaskCost(clazzName, costTime)
        })
        builder.a(com.bytedance.platform.godzilla.a.b_2())
        builder.a(com.bytedance.platform.godzilla.a.a.a_2())
        builder.a(com.bytedance.platform.godzilla.sysopt.h(application, 10, 10000000L, arrayOf("libhwui.so", "libsysoptimizer.so"), null))
        // The init delegate gets the builder before it is finished, so it can add its own entries
        // after the fixed ones above.
        ShellBuildConfig.getInitDelegate().onGodzillaInit(builder)

        // The builder is finalized only after the delegate hook, so entries added later are not
        // included.
        com.bytedance.platform.godzilla.a_2.a(builder.a()).b()

        AppLogger.debug("SuperbApplication", "init godzilla")

        return true
    }

    open fun initOnInit() {

    }

    /**
     * Public, with an extra b(0) setting not used by the other tasks; the Runnable only calls the
     * delegate's onEarlyInit hook.
     */
    fun scheduleEarlyInit() {
        b_2.a(application).a(ShellTaskIds.earlyInit).a(getStringById(ShellTaskIds.earlyInit)).a(ProcessMode.ALL)
            .a(TaskThreadMode.RUN_WITHOUT_LAUNCHER).b(0).a(Runnable { runEarlyInit() }).n()
    }

    /**
     * Queues the first wave of tasks in this order; the ids named by later tasks, such as settings
     * for the downloader, are queued here before those tasks.
     */
    open fun startAllTasks() {
        scheduleSpInit()
        scheduleLaunchTask()

        scheduleSettingsTask()
        scheduleMonitorInit()

        scheduleEarlyInit()

        scheduleLifecycleCallbacks()

        scheduleLoggingInit()
        scheduleRouterInit()
        scheduleStatisticsInit()

        scheduleDownloaderInit()
        scheduleLateInitTask()
    }

    /**
     * Only queues crash reporting; the base context is not used by this implementation.
     */
    open fun attachBaseContext(base: Context) {
        scheduleCrashReporting()
    }

    open fun isAnrEnabled(): Boolean {
        return true
    }

    /**
     * The second wave; security and finalInit are queued before network, which names them, and
     * network before AppLog, which names it.
     */
    open fun startDeferredTasks() {
        scheduleSecurityInit()
        scheduleFinalInitTask()

        scheduleNetworkInit()
        scheduleAppLogInit()

        scheduleMonitorStart()
    }

    companion object {

        private fun runEarlyInit() {
            ShellBuildConfig.getInitDelegate().onEarlyInit()
        }

        private fun runLateInit() {
            ShellBuildConfig.getInitDelegate().onLateInit()
        }

        private fun runFinalInit() {
            ShellBuildConfig.getInitDelegate().onFinalInit()
        }

        private fun flushLogAsync() {
            ALog.asyncFlush()
        }

        private fun initLaunchTask() {
            TaskDelayer.init()
        }

        private fun runSettingsTasks() {
            ShellBuildConfig.getInitDelegate().onSettingsInit()

            SettingsFacade.getInstance().loadLocalSettings()
        }

        /**
         * Companion functions take the wrapper as a parameter because they are called from
         * Runnables and have no instance of their own.
         */
        private fun initSharedPrefs(app: AbstractShellApplication) {
            SharedPrefsUtil.init(app.application)
        }

        private fun initMonitor(app: AbstractShellApplication) {
            MonitorInitializer.initMonitor(app.application)
        }

        private fun startMonitor(app: AbstractShellApplication) {
            MonitorInitializer.startMonitorWhenReady(app.application)
        }

        /**
         * Two callbacks are registered: ActivityUtils' own callbacks first, then a listener that
         * tracks the resumed activity and forwards creation to AppLog.
         */
        private fun registerActivityCallbacks(app: AbstractShellApplication) {
            app.application.registerActivityLifecycleCallbacks(ActivityUtils.LifecycleCallbacks())
            app.application.registerActivityLifecycleCallbacks(object : ActivityLifecycleListener() {
                override fun onActivityResumed(activity: Activity) {
                    AppHolder.setTopActivity(activity)
                }

                // AppLog may not be initialized yet when early activities are created, so the
                // service is null-checked and any throwable is logged instead of breaking activity
                // creation.
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    try {
                        if (AppLogServiceLocator.getService() != null) {
                            AppLogServiceLocator.getService().onActivityCreate(activity)
                        }
                    } catch (throwable: Throwable) {
                        AppLogger.errorWithThrowable("ShellApplication", "applog on Activity Create error", throwable)
                    }
                }
            })
        }

        private fun initAppLog(app: AbstractShellApplication) {
            try {
                // The AppLogService lookup may return null, in which case the safe call skips
                // initialization without error.
                val manager = com.bytedance.news.common.service.manager.d.a(IAppLogService::class.java)
                manager?.init(
                    true,
                    object : AppLogConfig {
                        override fun getContext(): Context {
                            return app.application
                        }

                        override fun getAppLogParams(): AppLogParams {
                            return ShellEnvironment.getInstance()
                        }

                        // The channel is the release_build build property, falling back to an
                        // empty string when it is absent.
                        override fun getChannel(): String {
                            return BuildProperties.inst(getContext()).getString("release_build", "")
                        }
                    }
                )
            } catch (t: Throwable) {
                // Failure is both logged and reported, but execution continues so the settings
                // listener below is still registered.
                AppLogger.errorWithThrowable("AppLogInitializer", "app log init failed", t)
                EnsureManager.ensureNotReachHere(t)
            }

            val manager = SettingsFacade.getInstance()

            // On every settings change the tourist mode is recomputed and pushed to AppLog, so
            // AppLog follows the latest settings rather than a value read once at startup.
            manager?.addListener(object : SettingsListener() {
                override fun onSettingsChanged(json: JSONObject) {
                    super.onSettingsChanged(json)
                    val touristMode = TouristModeChecker.isTouristMode()
                    AppLogger.info("AppLogTask", "touristMode $touristMode")
                    AppLog.setTouristMode(touristMode)
                }
            })
        }

        private fun initDownloader(app: AbstractShellApplication) {
            DownloadInitializer.getInstance().initialize(app.application, false)
        }

        private fun initSecurity(app: AbstractShellApplication) {
            SecurityService.init(app.application)
        }

        private fun initNetwork(app: AbstractShellApplication) {
            try {
                AppLogger.debug("ShellApplication", "network init")

                // Any failure reading or applying the asset config, such as a missing file, is
                // logged and the remaining network setup below still runs.
                val inputStream = app.application.getAssets().open("network_params_filter_config.json")
                var commonParams = CoverFileUtils.readStreamToString(inputStream, null)
                com.bytedance.frameworks.baselib.network.a.d.a().a(commonParams)
            } catch (e: Exception) {
                AppLogger.errorWithThrowable("ShellApplication", "setLocalCommonParamsConfig error", e)
            }
            // Network setup happens after the common-params step; the delegate's onNetworkInit
            // hook runs last, once the network layer has its dependency.
            com.ss.android.socialbase.basenetwork.NetworkInitializer.getInstance().init(TTNetNetworkDepend(app.application))
            ShellBuildConfig.getInitDelegate().onNetworkInit(app.application)
        }

        /**
         * The application is handed over first, then the app scheme and extension schemes from
         * AppConfig, and only afterwards the delegate's onRouterInit hook.
         */
        private fun initRouter(app: AbstractShellApplication) {
            j.a(app.application)
            j.a(AppConfig.getAppScheme())
                .a(AppConfig.getExtendsSchemes())
            ShellBuildConfig.getInitDelegate().onRouterInit()
        }

        /**
         * Order matters: the Godzilla setup and Npth configuration come before Npth.init, the
         * REGISTER_EXCEPTION step follows it, and crash optimizers are applied last; a throw at
         * any step skips all later ones and is reported.
         */
        private fun initCrashReporting(app: AbstractShellApplication) {
            try {
                app.initGodzilla()
                val npthConfig = Npth.getConfigManager()
                // Debug mode is on for local-test channels or when AppConfig.hasUpdate is set, the
                // same rule initLogging uses.
                npthConfig.setDebugMode(ChannelUtil.isLocalTest() || AppConfig.hasUpdate)
                Npth.getConfigManager().setCurrentProcessName(com.ss.android.common.util.f.c(app.application))
                val params = CommonParams(app.application)
                params.put("aid", ShellBuildConfig.getAppInfo().getAid())
                Npth.init(app.application, params, true, true, true)
                com.bytedance.platform.godzilla.a_2.a().a(StartType.REGISTER_EXCEPTION)
                app.setupCrashOptimizers()
            } catch (t: Throwable) {
                EnsureManager.ensureNotReachHere(t)
            }
        }

        private fun initStatistics(app: AbstractShellApplication) {
            StatisticsInitializer.init(app.application)
        }

        private fun initLogging(app: AbstractShellApplication) {
            // Debug builds pass level 2 to both loggers; otherwise the utility logger and
            // launcher/downloader printers get 7 and AppLogger gets 6, with AppLogger output also
            // disabled.
            val isDebug = ChannelUtil.isLocalTest() || AppConfig.hasUpdate
            val superbLogger = if (isDebug) 2 else 7
            val alogLevel = if (isDebug) 2 else 6
            Logger.setLogLevel(superbLogger)
            Logger.registerLogHandler(LoggerAdapter())

            com.ep.android.launcher.c.a_2.a(superbLogger)
            com.ep.android.launcher.c.a_2.a(AgileLogPrinter())
            com.ss.android.socialbase.downloader.f.a_2.a(superbLogger)
            com.ss.android.socialbase.downloader.f.a_2.a(DownloadLogPrinter())

            AppLogger.setLogLevel(alogLevel)
            AppLogger.setLogEnabled(isDebug)

            // Shared by both overrides below: the file query updates it and the status check reads
            // it, so the status reflects the most recent successful query.
            var logFiles: List<String> = ArrayList()
            com.monitor.cloudmessage.a_2.a(object : com.monitor.cloudmessage.b.c_2() {
                override fun a(): com.monitor.cloudmessage.entity.b_2 {
                    val fileExists = logFiles.isNotEmpty()
                    // An empty list, including before any query, reports failure with the message
                    // "alog file not get".
                    return com.monitor.cloudmessage.entity.b_2.a(fileExists, if (fileExists) "" else "alog file not get", null)
                }

                override fun a(startTime: Long, endTime: Long, params: JSONObject): List<String> {
                    // Only a range with startTime before endTime triggers a flush and lookup; for
                    // example, equal timestamps return the previous list unchanged, initially
                    // empty.
                    if (startTime < endTime) {
                        ALog.asyncFlush()
                        try {
                            // Waits one second after the asynchronous flush before listing files;
                            // if interrupted, the interruption is reported and the lookup still
                            // proceeds.
                            Thread.sleep(1000L)
                        } catch (e: InterruptedException) {
                            EnsureManager.ensureNotReachHere(e)
                        }
                        logFiles = ALog.getALogFiles(startTime, endTime)
                    }
                    return logFiles
                }
            })

            // The builder receives 10 * 1024 * 1024 = 10,485,760 and 1024 * 1024 = 1,048,576 along
            // with a true flag.
            val config = com.ss.android.agilelogger.a_2.a_3(app.application)
                .a(1024 * 1024 * 10)
                .b(1024 * 1024)
                .a(true)
                .a()

            ALog.init(config)
            ALog.setDebug(false)
            // Falls back to a path derived from the app context when the config is null, so Npth
            // always receives a log path.
            val alogPath: String = if (config != null) {
                config.g()
            } else {
                com.ss.android.agilelogger.utils.a_2.a(AppHolder.getAppContext()).absolutePath
            }

            // Npth gets the log path and a flush callback, letting crash collection flush pending
            // log output.
            Npth.enableALogCollector(alogPath, { flushLogAsync() }, com.bytedance.crash.a.b_2())
        }


        private fun logIdleTaskCost(clazzName: String, taskCost: Long) {
            AppLogger.debug("ITaskCostTimeCallback", "Idle task: $clazzName cost time $taskCost")
        }
    }

    /**
     * Calls the parent handler first, then reports the exception with the message "Alog init
     * error"; attached only to the logging task.
     */
    class AlogInitErrorCallback : com.ep.android.launcher.b.a_2() {
        override fun a(task: b_2, e: Exception, limitTime: Int) {
            super.a(task, e, limitTime)
            EnsureManager.ensureNotReachHere(e, "Alog init error")
        }
    }

}

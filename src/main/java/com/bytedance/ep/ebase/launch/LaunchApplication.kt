package com.bytedance.ep.ebase.launch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import com.alvabex.feature.projectscreen.adapter.ProjectScreenManager
import com.bytedance.apm.ApmAgent
import com.bytedance.common.utility.Logger
import com.bytedance.crash.Npth
import com.bytedance.crash.hotfile.HotFileFinder
import com.bytedance.crash.util.ProcessUtils
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.launch.TaskDelayer
import com.bytedance.ep.business_utils.urls.Urls
import com.bytedance.ep.ebase.activity.ActivityTracker
import com.bytedance.ep.ebase.applog.AppLogConfigHolder
import com.bytedance.ep.ebase.deeplink.DeepLinkHandler
import com.bytedance.ep.ebase.flutter.FlutterBootstrap
import com.bytedance.ep.ebase.classroom.ClassroomListenerImpl
import com.bytedance.ep.ebase.goodsbridge.GoodsFlutterBridge
import com.bytedance.ep.ebase.growth.GrowthBridge
import com.bytedance.ep.ebase.homework.HomeworkBridge
import com.bytedance.ep.ebase.update.UpdateChecker
import com.bytedance.ep.ebase.webbridge.JsBridgeHandler
import com.bytedance.ep.ebase.webbridge.WebUrlProcessor
import com.bytedance.ep.ebase.l.PushHandler
import com.bytedance.ep.ebase.o.SettingsInitializer
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.i_applog.IAppLogService
import com.bytedance.ep.i_live_broadcast.ILiveBroadcastService
import com.bytedance.ep.i_applog.config.AppLogConfig
import com.bytedance.ep.i_applog.config.AppLogParams
import com.bytedance.ep.i_classroom.IClassroomService
import com.bytedance.ep.i_growth.IGrowthService
import com.bytedance.ep.i_homework.IHomeworkService
import com.bytedance.ep.i_update.IUpdateService
import com.bytedance.ep.i_video_lesson.IVideoLessonService
import com.bytedance.ep.i_im.IPlatform
import com.bytedance.ep.i_im.IPlatformGiving
import com.bytedance.ep.i_push.IPushService
import com.bytedance.ep.i_web.IWebService
import com.bytedance.ep.i_ws_channel.IWsChannelService
import com.bytedance.ep.i_im.IIMService
import com.bytedance.ep.libra.AbTestManager
import com.bytedance.ep.m_push.PushManager
import com.bytedance.ep.m_video_lesson.video.screencast.ScreenCastReporter
import com.bytedance.ep.quality.QualityStatInit
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.settings.callback.SettingsListener
import com.bytedance.ep.shell.ShellBuildConfig
import com.bytedance.ep.shell.applog.AppInfoHolder
import com.bytedance.ep.shell.cache.ImageLoadManager
import com.bytedance.ep.shell.crash.CommonParamsProvider
import com.bytedance.ep.shell.init.StartupConfig
import com.bytedance.ep.shell.logger.AgileLogPrinter
import com.bytedance.ep.shell.logger.LoggerAdapter
import com.bytedance.ep.shell.network.TTNetNetworkDepend
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.BuildProperties
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.CoverFileUtils
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.webui.WebUiRegistry
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.platform.godzilla.plugin.Plugin
import com.bytedance.platform.godzilla.plugin.StartType
import com.bytedance.platform.godzilla.sysopt.StackCheckPlugin
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.bytedance.sysoptimizer.HeapGCOptimizer
import com.bytedance.sysoptimizer.LayoutInflaterAsyncCrashOptimizer
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer
import com.bytedance.sysoptimizer.TransactionTooLargeOpt
import com.ep.android.launcher.callback.TaskListener
import com.ep.android.launcher.constants.ProcessMode
import com.ep.android.launcher.constants.TaskThreadMode
import com.ep.android.launcher.log.Logger2
import com.ep.android.launcher.task.LaunchTask
import com.ep.android.launcher.task.Launcher
import com.ss.alog.core.ALogFileWriter
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.AppLog
import com.ss.android.message.AppProvider
import com.ss.android.socialbase.basenetwork.NetworkInitializer
import com.ss.android.socialbase.downloader.downloader.Downloader
import java.io.File
import java.io.IOException
import org.json.JSONObject

/**
 * The program's launch tasks, as the shell application schedules them. Each is a LaunchTask whose
 * id is a string resource and whose name is that string; the launcher framework runs each as its
 * thread mode says (the run-without-launcher ones as they are submitted, the others once the
 * launcher starts), after the tasks it names as prerequisites, and in debug mode records their
 * times and dumps the task graph once all have run.
 */
class LaunchApplication private constructor(
    val application: Application,
    val isDebug: Boolean
) {

    /** The plugins initGodzilla starts; the exception handlers among them start after Npth. */
    private val godzillaPlugins = ArrayList<Plugin>()

    private fun getStringById(resId: Int): String {
        return application.getString(resId)
    }

    /**
     * Shared preferences are opened as soon as this task is submitted, before any activity reads
     * them.
     */
    private fun scheduleSpInit() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_shared_prefs)
            .setName(getStringById(R.string.launch_task_shared_prefs)).setProcessMode(ProcessMode.ALL)
            .setThreadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .setRunnable { SharedPrefsUtil.init(application) }.submit()
    }

    /**
     * The image pipeline (Fresco with the shell's caches, executors, decoders and monitor) is set
     * up as soon as this task is submitted, before any screen shows an image.
     */
    private fun scheduleImageLoadInit() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_image_load)
            .setName(getStringById(R.string.launch_task_image_load)).setProcessMode(ProcessMode.ALL)
            .setThreadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .setRunnable { ImageLoadManager.init(application) }.submit()
    }

    private fun scheduleLaunchTask() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_delayer)
            .setName(getStringById(R.string.launch_task_delayer))
            .setThreadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .setRunnable { TaskDelayer.init() }.submit()
    }

    /**
     * The settings stored on the device are loaded at once, in every process.
     */
    private fun scheduleSettingsTask() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_settings)
            .setName(getStringById(R.string.launch_task_settings)).setProcessMode(ProcessMode.ALL)
            .setThreadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .setRunnable { runSettingsTasks() }.submit()
    }

    private fun runSettingsTasks() {
        // as the app's start-up task does: the facade starts and hands each change on to Flutter
        SettingsInitializer.init(application)
        SettingsFacade.getInstance().loadLocalSettings()
        QualityStatInit.init(application)
    }

    private fun scheduleMonitorInit() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_monitor_init)
            .setName(getStringById(R.string.launch_task_monitor_init)).setProcessMode(ProcessMode.ALL)
            .setThreadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .setRunnable { ApmAgent.start(application, isDebug) }.submit()
    }

    /**
     * Registered at once on the main thread of the main process, so activities created during
     * start-up are seen too.
     */
    private fun scheduleLifecycleCallbacks() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_lifecycle_callbacks)
            .setName(getStringById(R.string.launch_task_lifecycle_callbacks)).setProcessMode(ProcessMode.MAIN)
            .setThreadMode(TaskThreadMode.MAIN_RIGHT_NOW)
            .setRunnable { registerActivityCallbacks() }.submit()
    }

    private fun registerActivityCallbacks() {
        application.registerActivityLifecycleCallbacks(ActivityUtils.ActivityCallbacks())
        application.registerActivityLifecycleCallbacks(TopActivityTracker)
        // Each started screen takes the eye-protection tint the user chose.
        EyeProtectionManager.registerCallbacks()
    }

    /**
     * Keeps AppHolder's top activity current, tells the app log of each activity created and hands
     * each resume and pause on to the app's activity tracker (app log, settings, push badge).
     */
    private object TopActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            AppHolder.setTopActivity(activity)
            ActivityTracker.onActivityResumed(activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            try {
                // The surrounding catch keeps a failure in AppLog from breaking activity creation.
                AppLogServiceLocator.getService()?.onActivityCreate(activity)
            } catch (throwable: Throwable) {
                AppLogger.errorWithThrowable("ShellApplication", "applog on Activity Create error", throwable)
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {
            ActivityTracker.onActivityPaused(activity)
        }
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private fun scheduleLoggingInit() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_logging)
            .setName(getStringById(R.string.launch_task_logging))
            .setProcessMode(ProcessMode.ALL).setThreadMode(TaskThreadMode.CPU_INTENSIVE)
            .setCallback(AlogInitErrorCallback())
            .setRunnable { initLogging() }.submit()
    }

    /**
     * Debug logging is on for local-test channels and whenever AppConfig.hasUpdate is set. The
     * app's log lines are written under files/alog by ALog's writer; a Java crash flushes them
     * and its report carries this run's log file.
     */
    private fun initLogging() {
        val isDebug = ChannelUtil.isLocalTest() || AppConfig.hasUpdate
        // 7 for these loggers but 6 for AppLogger in release, 2 for both in debug.
        val superbLogger = if (isDebug) 2 else 7
        val alogLevel = if (isDebug) 2 else 6
        Logger.setLogLevel(superbLogger)
        Logger.registerLogHandler(LoggerAdapter())

        Logger2.setLevel(superbLogger)
        Logger2.setListener(AgileLogPrinter())

        AppLogger.setLogLevel(alogLevel)
        AppLogger.setLogEnabled(isDebug)

        val alogDir = File(application.filesDir, "alog")
        val writer = ALogFileWriter.install(alogDir)
        ALog.setDebug(false)
        Npth.enableALogCollector(alogDir.absolutePath, {
            try {
                writer.flush()
            } catch (e: IOException) {
                AppLogger.errorWithThrowable("ShellApplication", "alog flush error", e)
            }
        }, HotFileFinder())
    }

    /** A failed logging task is reported; the tasks after it still run. */
    private class AlogInitErrorCallback : TaskListener {
        override fun onPrepare(task: LaunchTask?) {}
        override fun onBeforeRun(task: LaunchTask?) {}
        override fun onAfterRun(task: LaunchTask?, processTime: Long, beginTime: Long) {}
        override fun onSuccess(task: LaunchTask?, processTime: Long, beginTime: Long) {}

        override fun onFailed(task: LaunchTask?, e: Exception?, type: Int) {
            EnsureManager.ensureNotReachHere(e, "Alog init error")
        }
    }

    /**
     * The network start, as the shell's network task: the common params filter config from the
     * app's assets (when it has one), then the network SDK on the app's depend.
     */
    private fun scheduleNetworkInit() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_network)
            .setName(getStringById(R.string.launch_task_network)).setProcessMode(ProcessMode.ALL)
            .setThreadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .setRunnable { initNetwork() }.submit()
    }

    private fun initNetwork() {
        try {
            val inputStream = application.assets.open("network_params_filter_config.json")
            com.bytedance.frameworks.baselib.network.a.d.a().a(CoverFileUtils.readStreamToString(inputStream, null))
        } catch (e: Exception) {
            AppLogger.errorWithThrowable("ShellApplication", "setLocalCommonParamsConfig error", e)
        }
        NetworkInitializer.getInstance().init(TTNetNetworkDepend(application))
    }

    private fun scheduleDownloaderInit() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_downloader)
            .setName(getStringById(R.string.launch_task_downloader))
            .setThreadMode(TaskThreadMode.CPU_INTENSIVE).setIds(R.string.launch_task_settings)
            .setRunnable { Downloader.getInstance(application) }.submit()
    }

    private fun scheduleAppLogInit() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_app_log)
            .setName(getStringById(R.string.launch_task_app_log)).setProcessMode(ProcessMode.ALL)
            .setThreadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .setRunnable { initAppLog() }.submit()
    }

    private fun initAppLog() {
        try {
            ServiceManager.getService(IAppLogService::class.java)?.init(
                true,
                object : AppLogConfig {
                    override fun getContext(): Context {
                        return application
                    }

                    override fun getAppLogParams(): AppLogParams {
                        return AppInfoHolder.appInfoProvider
                    }

                    override fun getChannel(): String {
                        // A missing property gives an empty channel string.
                        return BuildProperties.inst(getContext()).getString("release_build", "")
                    }
                }
            )
        } catch (t: Throwable) {
            AppLogger.errorWithThrowable("AppLogInitializer", "app log init failed", t)
            EnsureManager.ensureNotReachHere(t)
        }

        // Once the ids are acquired, the settings are synced and push starts (as the shell's start-up task does).
        AppLog.setConfigUpdateListener(AppLogConfigHolder.getInstance(application))
        // The experiment SDK starts with the app log: its AB version goes into the log's header.
        AbTestManager.init(application)
        // Attached even when the init above fails, so tourist mode still follows later settings.
        SettingsFacade.getInstance().addListener(object : SettingsListener() {
            override fun onSettingsWithFlag(b: Boolean, jsonObject: JSONObject?) {
                val touristMode = TouristModeChecker.isTouristMode()
                AppLogger.info("AppLogTask", "touristMode $touristMode")
                AppLog.setTouristMode(touristMode)
            }
        })
    }

    /**
     * Push works in the main process once the app log is up: the push SDK gets the application and
     * the app's click handler, and once the device and install ids are known the push service starts
     * (out of tourist mode it hands them to the SDK, whose own push channel registers and pulls the
     * device's messages from the push server).
     */
    private fun schedulePushInit() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_push)
            .setName(getStringById(R.string.launch_task_push)).setProcessMode(ProcessMode.MAIN)
            .setThreadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).setIds(R.string.launch_task_app_log)
            .setRunnable { initPush() }.submit()
    }

    private fun initPush() {
        AppProvider.initApp(application)
        // The app's push service: a clicked push opens its page once the privacy terms are taken
        // (PushHandler); it starts when the app log has the ids (AppLogConfigHolder).
        ServiceManager.getService(IPushService::class.java)?.init(PushHandler())
        com.bytedance.push.PushClient.a().a(PushManager.pushInterface)
    }

    private fun scheduleCrashReporting() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_crash_reporting)
            .setName(getStringById(R.string.launch_task_crash_reporting)).setProcessMode(ProcessMode.ALL)
            .setThreadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .setRunnable { initCrashReporting() }.submit()
    }

    /**
     * The sequence is fixed: Godzilla first, then the Npth settings, then Npth.init, then the
     * exception handlers and the crash optimizers. Any failure skips every step after it and is
     * only reported.
     */
    private fun initCrashReporting() {
        try {
            initGodzilla()
            val npthConfig = Npth.getConfigManager()
            // The same debug condition that initLogging uses.
            npthConfig.setDebugMode(ChannelUtil.isLocalTest() || AppConfig.hasUpdate)
            Npth.getConfigManager().setCurrentProcessName(ProcessUtils.getProcessName())
            val params = CommonParamsProvider(application)
            params.addParam("aid", AppInfoHolder.appInfoProvider.getAppId().toString())
            Npth.init(application, params, true, true, true)
            godzillaPlugins.filter { it.startType == StartType.REGISTER_EXCEPTION }.forEach { it.start() }
            setupCrashOptimizers()
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        }
    }

    /**
     * The system-stability plugins of this build, the stack checker and the shell's own: each is
     * initialised, and those that start at once are started; the exception handlers wait for
     * Npth.
     */
    private fun initGodzilla() {
        godzillaPlugins.add(StackCheckPlugin(application, 10, 10000000L, arrayOf("libhwui.so", "libsysoptimizer.so"), null))
        godzillaPlugins.add(com.bytedance.ep.shell.crash.LaunchPlugin())
        godzillaPlugins.add(com.bytedance.ep.shell.crash.NetworkPlugin())
        godzillaPlugins.add(com.bytedance.ep.shell.crash.StoragePlugin())
        godzillaPlugins.forEach { it.init(application) }
        godzillaPlugins.filter { it.startType == StartType.IMMEDIATE }.forEach { it.start() }
        AppLogger.debug("SuperbApplication", "init godzilla")
    }

    private fun setupCrashOptimizers() {
        ReceiverRegisterCrashOptimizer.fix(application)
        LayoutInflaterAsyncCrashOptimizer.fix(application)
        BadParcelableCrashOptimizer.fix(application)
        EnterTransitionCrashOptimizer.fix(application)

        HeapGCOptimizer.heapOptimizeSwitchOff(true)
        HeapGCOptimizer.heapExpand(application, 60, false)
        // This heap tuning is applied only in 64-bit processes.
        if (Process.is64Bit()) {
            HeapGCOptimizer.optimize(application, 6F, 2F, 1F)
        }

        // The transaction-size workaround is started only on Android Q (API 29) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TransactionTooLargeOpt.start(application)
        }
    }

    /**
     * What the shell reads of the app: the launcher's settings, the loaded patches (none: the
     * hot-fix runtime is not in this build) and the signed-in user.
     */
    private object AppStartupConfig : StartupConfig {
        override fun getTimeoutMillis(): Long = 60000L

        override fun isEnabled(): Boolean = true

        override fun getChannel(): String = AppConfig.getChannel()

        override fun getUrls(): List<String> = listOf(Urls.getDefaultBaseUrl())

        override fun getPatchInfo(): List<String> = emptyList()

        override fun getUserId(): Long =
            ServiceManager.getService(IAccountService::class.java)?.getCurUser()?.userId ?: 0L
    }

    /**
     * Crash reporting is scheduled here, earlier than any task in startAllTasks, so failures later
     * in start-up are captured.
     */
    fun attachBaseContext(base: Context) {
        Launcher.getInstance(application).setDebugMode(isDebug)
        ShellBuildConfig.shellDepend = AppStartupConfig
        // The app's services come from the service registry as they are asked for; the gift
        // dialog's service is handed the platform that shows it.
        ServiceManager.getService(IPlatformGiving::class.java)
            ?.registryPlatform(ServiceManager.getService(IPlatform::class.java))
        scheduleCrashReporting()
    }

    /**
     * Submits every task, then starts the launcher, which runs those not yet run. Scheduling
     * order does not set execution order; the prerequisites declared on each task do.
     */
    fun startAllTasks() {
        // The launch times that the home screen hands to Flutter start here.
        LaunchHelper.recordAppCreated()
        scheduleSpInit()
        scheduleLaunchTask()
        scheduleImageLoadInit()

        scheduleSettingsTask()
        scheduleMonitorInit()
        scheduleNetworkInit()
        // The Flutter host: the engine's start, its native routes and the router's interceptors.
        FlutterBootstrap.init(application)
        // The deep-link SDK: an app link (https, on the app's link host) opens the page its scheme names.
        DeepLinkHandler.init(application)
        // The account service: the account SDK's session, its token and platforms, the signed-in user.
        ServiceManager.getService(IAccountService::class.java)?.init(application)
        // The classroom SDK on the signed-in account (ClassroomInitializer); its events go on to Flutter.
        ServiceManager.getService(IClassroomService::class.java)?.initClassroomSDK(application, ClassroomListenerImpl)
        // The long connection (push, IM, background messages); it follows the user's sign-in.
        ServiceManager.getService(IWsChannelService::class.java)?.initWsChannel(application)
        // The IM service: the IM SDK on the app's bridge, its Flutter channel and message observer.
        ServiceManager.getService(IIMService::class.java)?.init(application)
        // The live broadcast service: a sign-out leaves the live room the user is in.
        ServiceManager.getService(ILiveBroadcastService::class.java)?.init(application)
        // The video lesson service: lesson downloads, and valid courses checked on sign-in and on
        // the channel's order messages; orders open on the Flutter goods page.
        ServiceManager.getService(IVideoLessonService::class.java)?.init(application, GoodsFlutterBridge)
        // The growth service takes its score config from the Flutter growth channel.
        ServiceManager.getService(IGrowthService::class.java)?.init(application, GrowthBridge)
        // The homework service (its cache and the formula renderer) tells Flutter of paper changes.
        ServiceManager.getService(IHomeworkService::class.java)?.init(application, HomeworkBridge)
        // The update service takes its dependencies from the app's update checker.
        ServiceManager.getService(IUpdateService::class.java)?.init(application, UpdateChecker.instance)
        // The messages that web pages post to native go on to Flutter.
        ServiceManager.getService(IWebService::class.java)?.init(JsBridgeHandler())
        // The web pages' user agent carries the app's version, and their URLs pass the network's filter.
        WebUiRegistry.registerDepend(WebUrlProcessor())
        // Casting to a TV: each cast plugin creates its controller from this chain when registered.
        ProjectScreenManager.init(application, reporter = ScreenCastReporter())

        scheduleLifecycleCallbacks()

        scheduleLoggingInit()

        scheduleDownloaderInit()
        startDeferredTasks()
        Launcher.getInstance(application).start()
    }

    private fun startDeferredTasks() {
        scheduleAppLogInit()
        schedulePushInit()
    }

    /**
     * Once the privacy terms are taken in full: the push service hands the device's ids to the push
     * SDK (it holds them back in tourist mode).
     */
    fun initAfterFullAgree() {
        ServiceManager.getService(IPushService::class.java)?.start()
    }

    /** Once the privacy terms are answered: the app log follows the mode the user chose. */
    fun initAfterPrivacyAgree() {
        AppLog.setTouristMode(TouristModeChecker.isTouristMode())
    }

    companion object {
        /** The start of this process's application (the privacy screens go on with it). */
        @Volatile
        private var instance: LaunchApplication? = null

        @JvmStatic
        fun create(application: Application, isDebug: Boolean): LaunchApplication {
            return LaunchApplication(application, isDebug).also { instance = it }
        }

        @JvmStatic
        fun getInstance(): LaunchApplication = instance!!
    }
}

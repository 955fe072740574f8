/*
 * Sets up the TTWebSdk web view once per process and connects its logs, events, metrics and task
 * scheduling to the app's logging, analytics, APM and executors. init runs the order-sensitive
 * setup synchronously, ending with TTWebSdk.initTTWebView, then hands the remaining callback
 * registrations and the startup report to a background task. Event callbacks, the app-info getter
 * and the startup report only take effect when isMainProcess is true. The private classes at the
 * bottom are adapters the SDK calls back into, and they forward to this object's reporting methods
 * or to executors. Reporting helpers replace missing JSON with fresh objects and log or drop
 * failures instead of throwing.
 */
package com.bytedance.ep.m_web.ttwebview

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.b.c_2
import com.bytedance.crash.CrashType
import com.bytedance.crash.Npth
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.AbiUtils
import com.bytedance.ep.utils.AppUtils
import com.bytedance.ep.utils.bundle.BundleJsonUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.lynx.webview.TTWebSdk.ScheduleTaskType
import com.bytedance.lynx.webview.TTWebSdk.TaskType
import com.bytedance.lynx.webview.bean.LoadType
import com.bytedance.lynx.webview.internal.AppInfo
import com.bytedance.lynx.webview.internal.a_2
import com.bytedance.lynx.webview.internal.e
import com.bytedance.lynx.webview.internal.l
import com.bytedance.lynx.webview.sdkadapt.Version
import com.bytedance.lynx.webview.util.i
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.android.common.util.f
import org.json.JSONObject
import java.util.HashMap
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Process-wide singleton, so the flags below are shared by every caller in the process.
 */
object TTWebViewInit {

    /**
     * Set only after init finishes without throwing, so a failed attempt leaves it false and a
     * later init call tries again.
     */
    private var initialized = false
    private var isMainProcess = false
    /**
     * Built lazily on the main looper, so anything posted through getHandler runs on the UI
     * thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Synchronized so concurrent callers cannot both pass the initialized check and set up the SDK
     * twice.
     */
    @Synchronized
    fun init(context: Context, configServers: Array<String>, reverseMap: Map<String, String>) {
        // Below API 21 nothing is set up and initialized stays false.
        if (Build.VERSION.SDK_INT < 21) {
            return
        }

        if (initialized) {
            return
        }

        try {
            val startTime = System.currentTimeMillis()
            // The app handler is installed before anything else, so tasks the SDK posts during the
            // rest of init already reach AppHandler.
            registerAppHandler()
            // Defaults to true when the setting is missing, so TTNetAdapter is installed unless
            // the setting turns it off.
            val useTtnet: Boolean = SettingsFacade.getInstance().getSettingOrDefault("use_ttnet_network", true, "webview_settings")
            if (useTtnet) {
                i.a = TTNetAdapter()
            }
            // This flag gates the event callback below, registerAppInfoGetter and reportStartup,
            // so it must be set before those run.
            isMainProcess = f.b(context)
            TTWebSdk.setRunningProcessName(f.c(context))
            registerLogCallback(context)

            registerEventCallback(context)
            // Main process gets 15 * 1024 * 1024 = 15,728,640 bytes, other processes 5,242,880
            // bytes.
            val cacheSize: Int = if (isMainProcess) 15 * 1024 * 1024 else 5 * 1024 * 1024
            TTWebSdk.setHttpCacheSize(cacheSize)

            // Any primary ABI other than arm64-v8a, such as armeabi-v7a, is reported as 32.
            if ("arm64-v8a" == AbiUtils.getPrimaryAbi()) {
                TTWebSdk.setHostAbi("64")
            } else {
                TTWebSdk.setHostAbi("32")
            }
            TTWebSdk.initTTWebView(context)

            // Everything in initInBackground runs after init returns, so init does not wait for
            // it.
            c_2.a().execute {
                initInBackground(context, startTime, configServers, reverseMap)
            }

            // Set as soon as the background work is queued, not when it completes.
            initialized = true
        } catch (e: Throwable) {
            // Errors are reported through EnsureManager and not rethrown, so callers of init never
            // see an exception.
            EnsureManager.ensureNotReachHere(e, "Init ttwebview failed! ")
        }
    }

    fun getHandler(): Handler {
        return mainHandler
    }

    private fun registerAppHandler() {
        TTWebSdk.setAppHandler(AppHandler())
    }

    /**
     * The steps run in order inside one try, so a throw from one step skips all the steps after
     * it.
     */
    private fun initInBackground(context: Context, startTime: Long, configServers: Array<String>, reverseMap: Map<String, String>) {
        try {
            registerCallbacks(context)
            // Measured from the start of init, so it includes the synchronous setup and the wait
            // before this task started.
            val startupDuration = System.currentTimeMillis() - startTime
            reportStartup(startupDuration)
            registerAppInfoGetter(context, configServers, reverseMap)
            registerMetricsCallback(context)
        } catch (ex: Throwable) {
            AppLogger.errorWithThrowable("TTWebViewInit", "initCategoryAndSettings", ex)
        }
    }

    /**
     * Only the main process reports, and the reporting calls are posted to the main thread.
     */
    private fun reportStartup(startupDuration: Long) {
        if (!isMainProcess) {
            return
        }
        AppUtils.runOnMainThread {
            val stateName = "startUp"
            val extras = JSONObject()
            extras.put("UseStatus", com.bytedance.lynx.webview.b_2.a())
            // 启动耗时也上传一份
            reportStatus(
                "ttwebveiw_sdk_detail",
                2,
                stateName,
                startupDuration,
                extras)
            // Added after reportStatus has run, so only the APM call receives both UseStatus and
            // the startUp duration in extras.
            extras.put(stateName, startupDuration)
            com.bytedance.apm.ApmMonitor.a("websdk_exception", 2, extras, null)
        }
    }

    private fun registerCallbacks(context: Context) {
        Npth.registerSdk(2444, Version.d)
        // The same builder serves every crash type; its type argument is ignored.
        Npth.addAttachUserData({ buildCrashUserData(it) }, CrashType.ALL)
        com.bytedance.lynx.webview.b_2.a(context) { message ->
            logError(message)
        }
    }

    private fun registerMetricsCallback(context: Context) {
        com.bytedance.lynx.webview.b_2.a(context) { category, serviceMetrics, commonMetrics ->
            reportByCategory(category, serviceMetrics, commonMetrics)
        }
    }

    private fun registerEventCallback(context: Context) {
        if (!isMainProcess) {
            return
        }
        com.bytedance.lynx.webview.b_2.a(context, EventListener2())
    }

    private fun registerLogCallback(context: Context) {
        com.bytedance.lynx.webview.b_2.a(context, LogListener())
    }

    /**
     * Later puts replace earlier ones, so UseStatus, url and the two version codes win over equal
     * keys from the b_2.f() map, while WebViewType can be replaced by it.
     */
    private fun buildCrashUserData(@Suppress("UNUSED_PARAMETER") type: CrashType): Map<String, String> {
        val userData = HashMap<String, String>()
        userData["WebViewType"] = getWebViewType()
        userData.putAll(com.bytedance.lynx.webview.b_2.f())
        userData["UseStatus"] = com.bytedance.lynx.webview.b_2.a().toString()
        userData["url"] = com.bytedance.lynx.webview.b_2.e()
        userData["so_Local_version_code"] = com.bytedance.lynx.webview.b_2.d()
        userData["so_Load_version_code"] = com.bytedance.lynx.webview.b_2.c()
        // git_sha and git_branch are added only when the value is non-null and not blank.
        AppConfig.getCommit()?.takeIf { it.isNotBlank() }?.let {
            userData["git_sha"] = it
        }
        AppConfig.getBranch()?.takeIf { it.isNotBlank() }?.let {
            userData["git_branch"] = it
        }
        com.bytedance.lynx.webview.b_2.b()
        return userData
    }

    /**
     * Outside the main process no getter is registered with the SDK.
     */
    private fun registerAppInfoGetter(context: Context, configServers: Array<String>, reverseMap: Map<String, String>) {
        if (!isMainProcess) {
            return
        }
        val getter = AppInfoGetter(context, configServers, reverseMap)
        TTWebSdk.setAppInfoGetter(getter)
    }

    private fun logError(message: String) {
        AppLogger.error("TTWebViewInit", message)
    }

    /**
     * JSONObject(Map) copies the two maps, and any exception while reporting is dropped.
     */
    private fun reportByCategory(category: String?, serviceMetrics: Map<String, String>, commonMetrics: Map<String, String>) {
        try {
            val serviceJson = JSONObject(serviceMetrics)
            val commonJson = JSONObject(commonMetrics)
            // Only the three listed categories keep their name; any other category, null included,
            // is sent as ttwebview_performance, so "ttwebview_gpu" becomes ttwebview_performance.
            when (category) {
                "ttwebview_pv" -> reportEvent("ttwebview_pv", serviceJson, commonJson)
                "ttwebview_net" -> reportEvent("ttwebview_net", serviceJson, commonJson)
                "ttwebview_memory" -> reportEvent("ttwebview_memory", serviceJson, commonJson)
                else -> reportEvent("ttwebview_performance", serviceJson, commonJson)
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Sends the same payload to AppLog and ApmMonitor. The version code is put into the caller's
     * object as returned, not converted to a string, and a null jsonObject gets no version code.
     */
    private fun reportEvent(eventName: String, jsonObject: JSONObject?, commonJson: JSONObject?) {
        try {
            jsonObject?.put("sdk_update_version_code", AppConfig.getUpdateVersionCode())

            AppLogNewUtils.onEventV3(eventName, BundleJsonUtils.mergeJson(jsonObject, commonJson))
            com.bytedance.apm.ApmMonitor.a(eventName, jsonObject, commonJson)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * A null jsonObject or commonJson is replaced by an empty object. When jsonObject is given,
     * status and version code are written into the caller's own object.
     */
    fun reportEvent(eventName: String, status: Int, jsonObject: JSONObject?, commonJson: JSONObject?) {
        val extras = JSONObject()
        val defaultCommonJson = JSONObject()

        val extendsJson = commonJson ?: defaultCommonJson
        val extendsData = jsonObject ?: extras
        try {
            extendsData.put("status", status)
            extendsData.put("sdk_update_version_code", AppConfig.getUpdateVersionCode().toString())
            AppLogNewUtils.onEventV3(eventName, BundleJsonUtils.mergeJson(extendsData, extendsJson))
        } catch (ignored: Throwable) {
            AppLogger.error("TTWebViewInit", ignored.toString())
        }
    }

    private fun reportStatus(eventName: String, status: Int, stringKey: String?, longValue: Any?, extras: JSONObject?) {
        val jsonObject = JSONObject()
        val commonJson = JSONObject()

        try {
            jsonObject.put("status", status)
            jsonObject.put(stringKey ?: "", longValue)
            jsonObject.put("sdk_update_version_code", AppConfig.getUpdateVersionCode())
            AppLogNewUtils.onEventV3(eventName, BundleJsonUtils.mergeJson(jsonObject, extras ?: commonJson))
        } catch (ignored: Exception) {
        }
    }

    /**
     * Null inputs are replaced by empty objects. Any error is logged rather than thrown.
     */
    fun reportApm(serverType: String, status: Int, jsonObject: JSONObject?, commonJson: JSONObject?) {
        val extras = JSONObject()
        val defaultCommonJson = JSONObject()
        val extendsJson = commonJson ?: defaultCommonJson

        try {
            com.bytedance.apm.ApmMonitor.a(serverType, status, jsonObject ?: extras, extendsJson)
        } catch (ignored: Throwable) {
            AppLogger.error("TTWebViewInit", ignored.toString())
        }
    }

    /**
     * Returns the enum constant's name, either TTWEBVIEW or SYSTEMWEBVIEW.
     */
    fun getWebViewType(): String {
        return if (TTWebSdk.isTTWebView()) LoadType.TTWEBVIEW.name else LoadType.SYSTEMWEBVIEW.name
    }
}

/**
 * Holds the init arguments so the full AppInfo can be built whenever the SDK asks for it.
 */
private class AppInfoGetter(
    private val context: Context,
    private val configServers: Array<String>,
    private val reverseMap: Map<String, String>,
) : a_2 {

    /**
     * Built without the context, servers or map held by this getter.
     */
    override fun a(): AppInfo {
        return WebViewAppInfo.buildDefaultAppInfo()
    }

    override fun b(): AppInfo {
        return WebViewAppInfo.buildAppInfo(context, configServers, reverseMap)
    }
}

/**
 * Both callbacks post to the main thread and send the same AppLog event, and differ only in the
 * APM service name.
 */
private class EventListener2 : e {
    override fun b(status: Int, extraMessage: JSONObject?, jsonObject: JSONObject?) {
        AppUtils.runOnMainThread {
            TTWebViewInit.reportEvent("ttwebveiw_sdk_detail", status, extraMessage, jsonObject)

            // Runs after reportEvent, which has already written status and sdk_update_version_code
            // into a non-null extraMessage, so APM receives those fields too.
            TTWebViewInit.reportApm("websdk_important", status, extraMessage, jsonObject)
        }
    }

    override fun a(status: Int, extraMessage: JSONObject?, jsonObject: JSONObject?) {

        AppUtils.runOnMainThread {
            TTWebViewInit.reportEvent("ttwebveiw_sdk_detail", status, extraMessage, jsonObject)
            TTWebViewInit.reportApm("websdk_exception", status, extraMessage, jsonObject)
        }
    }
}

/**
 * Maps b to info, c to debug and a to error, keeping the tag and content unchanged.
 */
private class LogListener : l {
    override fun b(tag: String, content: String) {
        AppLogger.info(tag, content)
    }

    override fun c(tag: String, content: String) {
        AppLogger.debug(tag, content)
    }

    override fun a(tag: String, content: String) {
        AppLogger.error(tag, content)
    }
}

/**
 * Receives the SDK's tasks and runs each one on the executor or handler that its task type or
 * delay selects.
 */
private class AppHandler : TTWebSdk.b_2 {
    /**
     * The runnable is wrapped in a TimerTask for the schedule call; a failure to schedule is
     * logged and the runnable does not run.
     */
    override fun a(runnable: Runnable, millis: Long) {
        AppLogger.info("TTWebViewInit", "setAppHandler#postDelayedTask: delayMillis=$millis")
        try {
            c_2.b().schedule(
                object : TimerTask() {
                    override fun run() {
                        runnable.run()
                    }
                },
                millis,
                TimeUnit.MILLISECONDS
            )
        } catch (e: Throwable) {
            AppLogger.errorWithThrowable("TTWebViewInit", "setAppHandler#postDelayedTask", e)
        }
    }

    override fun a(runnable: Runnable, type: ScheduleTaskType) {
        AppLogger.info("TTWebViewInit", "setAppHandler#postScheduleTask: type=$type")
        try {
            when (type) {
                // PreInit goes through the TaskType overload as IO, so it runs on the shared IO
                // executor.
                ScheduleTaskType.PreInit -> a(runnable, TaskType.IO)
                // DexCompile runs right away on the thread that posted it.
                ScheduleTaskType.DexCompile -> runnable.run()
                // Download is delayed by 30 seconds, passed as 30,000 milliseconds to the delay
                // overload.
                ScheduleTaskType.Download -> a(runnable, TimeUnit.SECONDS.toMillis(30))
                else -> Unit
            }
        } catch (e: Throwable) {
            AppLogger.errorWithThrowable("TTWebViewInit", "setAppHandler#postScheduleTask", e)
        }
    }

    /**
     * A type not named below gets the same executor as Normal, and a failure to submit is logged
     * and drops the runnable.
     */
    override fun a(runnable: Runnable, type: TaskType) {
        AppLogger.info("TTWebViewInit", "setAppHandler#postTask: type=$type")
        try {
            when (type) {
                TaskType.IO -> com.bytedance.ep.utils.ExecutorProvider.getIoExecutor().execute(runnable)
                TaskType.Normal -> c_2.a().execute(runnable)
                TaskType.Background -> c_2.c().execute(runnable)
                TaskType.Single -> c_2.e().execute(runnable)
                // The handler comes from the main looper, so HandlerThread tasks run on the UI
                // thread.
                TaskType.HandlerThread -> TTWebViewInit.getHandler().post(runnable)
                else -> c_2.a().execute(runnable)
            }
        } catch (e: Throwable) {
            AppLogger.errorWithThrowable("TTWebViewInit", "setAppHandler#postTask", e)
        }
    }
}

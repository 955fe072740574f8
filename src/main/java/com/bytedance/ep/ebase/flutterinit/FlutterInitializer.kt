/*
 * Starts the Flutter engine at most once, and only when the device has a network connection. init
 * checks the flag and connectivity, then initFlutter sets up the booster, turns on delayed engine
 * pre-creation and passes an InitParamsProvider through the VesselManager chain initVessel,
 * initEngine, withDynamic. The provider supplies the application context, app and device details,
 * a monitor map keyed by the app id, and three executors. A call made while offline leaves the
 * flag unset, so a later call can still initialize.
 */
package com.bytedance.ep.ebase.flutterinit

import android.app.Application
import android.content.Context
import com.bytedance.common.utility.concurrent.ExecutorProvider
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.utils.ThreadPoolManager
import com.bytedance.flutter.FlutterBoosterManager
import com.bytedance.flutter.vessel.VesselEnvironment
import com.bytedance.flutter.vessel.VesselManager
import com.ss.android.common.util.ConnectivityUtils
import java.util.concurrent.Executor

/**
 * 负责flutter引擎的初始化
 */
object FlutterInitializer {

    /**
     * Becomes true only after a call that found a connection, and is never reset.
     */
    private var initialized = false

    private fun initFlutter(application: Application) {
        FlutterBoosterManager.init(application)
        // 启用延迟预创建引擎
        VesselEnvironment.enableDelayPreCreateEngine = true
        val flutterParams = InitParamsProvider(application)
        // The chain runs after enableDelayPreCreateEngine is set, and every argument except the
        // application is null.
        VesselManager.getInstance()
                .initVessel(flutterParams)
                .initEngine(null)
                .withDynamic(application, null, null)
    }

    fun init(application: Application) {
        // 只初始化一次
        if (!initialized && ConnectivityUtils.isConnected(application)) {
            // The flag is set before initFlutter runs, so if initFlutter throws, later calls will
            // not try again.
            initialized = true
            initFlutter(application)
        }
    }

    /**
     * 向[VesselManager.InitParamsGetter]提供一些参数
     */
    class InitParamsProvider(private val application: Application) : VesselManager.InitParamsGetter() {
        override fun context(): Context {
            return application
        }

        override fun threadPoolGetter(): VesselManager.IThreadPoolGetter? {
            return ThreadPoolProvider()
        }

        override fun monitorType(): MutableMap<String, Int> {
            val monitorTypes = HashMap<String, Int>()
            // Single entry: the app id as text mapped to 1, so an app id of 1234 gives {"1234":
            // 1}.
            monitorTypes[AppConfig.getAppId().toString()] = 1
            return monitorTypes
        }

        override fun appInfo(): MutableMap<String, String> {
            val appInfo = HashMap<String, String>()
            appInfo.put("appId", AppConfig.getAppId().toString())
            appInfo.put("appName", AppConfig.getInternalAppName())
            appInfo.put("appVersion", AppConfig.getSsVersionName())
            appInfo.put("channel", AppConfig.getChannel())
            // 设备id为空时不传
            AppLogServiceLocator.getService().deviceId?.takeIf { it.isNotBlank() }?.let {
                appInfo.put("deviceId", it)
            }
            // appId, appName, appVersion, channel and updateVersionCode are always present;
            // deviceId is present only when it is non-blank.
            appInfo.put("updateVersionCode", AppConfig.getUpdateVersionCode().toString())
            return appInfo
        }

        /**
         * threadPoolGetter returns a new instance on each call, and each getter forwards to
         * ThreadPoolManager or ExecutorProvider.
         */
        class ThreadPoolProvider : VesselManager.IThreadPoolGetter {
            override fun getIOThreadPool(): Executor {
                return ThreadPoolManager.ioThreadPool()
            }

            override fun getCpuThreadPool(): Executor {
                return ExecutorProvider.getCPUThreadPool()
            }

            override fun getSerialThreadPool(): Executor {
                return ExecutorProvider.getSerialThreadPool()
            }
        }
    }
}

/*
 * Drives application start-up. attachBaseContext publishes the app to AppHolder, records network
 * availability in imageTrimEnabled and builds the LaunchApplication task set. onCreate then routes
 * through onCreateHook, which decides whether performCreate runs. performCreate wires task
 * reporting into LaunchMonitor, calls the superclass onCreate and starts the launch tasks unless
 * the web service asks for independent initialisation. attachBaseContext must run before
 * performCreate, because launchTask is lateinit and is only assigned there.
 */
package com.bytedance.ep.ebase

import android.content.Context
import android.util.Log

import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.monitor.LaunchMonitor
import com.bytedance.ep.i_web.IWebService
import com.bytedance.ep.settings.SettingsManager
import com.bytedance.ep.shell.TrimMemoryApplication
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.ExecutorProvider
import com.bytedance.push.process.PushProcessChecker
import com.bytedance.push.process.PushProcessConfig
import com.bytedance.ug.sdk.deeplink.ZlinkApi
import com.ep.android.launcher.callback.TaskListener
import com.ep.android.launcher.task.Launcher
import com.ep.android.launcher.task.LaunchTask
import com.bytedance.ep.ebase.launch.LaunchApplication
import com.bytedance.news.common.service.manager.ext.ServiceLocator
import com.ss.android.common.util.ConnectivityUtils

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

open class EPApplication : TrimMemoryApplication() {

    /**
     * Assigned in attachBaseContext; reading it in performCreate before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var launchTask: LaunchApplication

    /**
     * Returns the Application itself rather than whatever the base context would report as its
     * application context.
     */
    override fun getApplicationContext(): Context {
        return this
    }

    /**
     * Runs at construction, before attachBaseContext, so LaunchMonitor hears of the start before
     * any lifecycle callback.
     */
    init {
        LaunchMonitor.onAppStart()
    }

    private fun registerLaunchCallbacks() {
        // Installed before super.onCreate and startAllTasks so the tasks the Launcher runs
        // afterwards are reported. onBeforeRun maps to onTaskStart, onAfterRun to onTaskEnd and
        // onFailed to onTaskFinish, while onPrepare and onSuccess report nothing.
        Launcher.getInstance(this).setLaunchMonitor(object : TaskListener {
            override fun onAfterRun(task: LaunchTask?, processTime: Long, beginTime: Long) {
                LaunchMonitor.onTaskEnd(task?.name, imageTrimEnabled)
            }

            override fun onPrepare(task: LaunchTask?) {
            }

            override fun onBeforeRun(task: LaunchTask?) {
                LaunchMonitor.onTaskStart(task?.name, imageTrimEnabled)
            }

            override fun onSuccess(task: LaunchTask?, processTime: Long, beginTime: Long) {

            }

            override fun onFailed(task: LaunchTask?, e: java.lang.Exception?, type: Int) {
                LaunchMonitor.onTaskFinish(task?.name, imageTrimEnabled)
            }

        })
    }

    /**
     * Read from the main_settings group under trim_image_memory; false when the setting is absent.
     */
    override fun isTrimImageMemory(): Boolean {
        return SettingsManager.getInstance().getSettingOrDefault("trim_image_memory", false,
            "main_settings")
    }

    // Reflection tweaks that keep the hidden API warning from being shown.
    private fun disableHiddenApiWarning() {
        // Skips both reflection steps unless hasUpdate is true; attachBaseContext sets it to
        // false, so this runs only if it is set true again before performCreate gets here.
        if (!AppConfig.hasUpdate) {
            return
        }

        // Each reflection step has its own try, so a failure in the first still lets the second
        // run; failures are only printed.
        try {
            val packageClass = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor: Constructor<*> = packageClass.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        try {
            // Despite the variable names, this targets ActivityThread: it fetches the current
            // instance through currentActivityThread and sets that instance's
            // mHiddenApiWarningShown field to true.
            val vmRuntimeClass: Class<*> = Class.forName("android.app.ActivityThread")
            val getRuntime: Method = vmRuntimeClass.getDeclaredMethod("currentActivityThread")
            getRuntime.isAccessible = true
            val runtime: Any = getRuntime.invoke(null)
            val setHiddenApiExemptions: Field = vmRuntimeClass.getDeclaredField("mHiddenApiWarningShown")
            setHiddenApiExemptions.isAccessible = true
            setHiddenApiExemptions.setBoolean(runtime, true)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    public fun performCreate() {
        if (imageTrimEnabled) {
            LaunchMonitor.onAppCreate()
        }

        registerLaunchCallbacks()

        super.onCreate()
        ExecutorProvider.shutdownNormalExecutor()

        val webService = ServiceLocator.getService(IWebService::class)

        // When the web service says this process needs independent initialisation, start-up stops
        // here: no deep-link lifecycle registration, no launch tasks and no onAppCreateEnd report.
        // A null service compares unequal to true and start-up continues.
        if (webService?.needInitIndependent(this) == true) {
            return
        }
        ZlinkApi.registerLifeCycle(this as android.app.Application)

        // Runs the tasks built in attachBaseContext, each reported through the listener registered
        // above.
        launchTask.startAllTasks()

        disableHiddenApiWarning()


        if (imageTrimEnabled) {
            LaunchMonitor.onAppCreateEnd()
        }
    }

    /**
     * Does no work itself, so the push process check in onCreateHook decides whether any start-up
     * happens.
     */
    override fun onCreate() {
        onCreateHook(this)
    }


    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppHolder.applicationContext = this
        AppHolder.application = this

        // Reset on every attach, which leaves disableHiddenApiWarning a no-op unless hasUpdate is
        // later set to true.
        AppConfig.hasUpdate = false

        // Network availability at attach time becomes imageTrimEnabled. That value gates the
        // app-create reports, is passed with every task report and is handed to
        // LaunchApplication.create.
        imageTrimEnabled = ConnectivityUtils.isNetworkAvailable(base)

        launchTask = LaunchApplication.create(this, imageTrimEnabled)
        launchTask.attachBaseContext(base)
    }

    companion object {
        // When the push process check is on, the real start-up only runs where the checker allows it.
        @JvmStatic
        fun onCreateHook(application: EPApplication) {
            Log.d("PushStarter", "hook of Application.onCreate by Lancet")
            // With the check off, performCreate always runs. With it on, it runs only when
            // shouldInit is true for this process; otherwise onCreate does nothing further, not
            // even super.onCreate.
            if (!PushProcessConfig.enableProcessCheck) {
                application.performCreate()
            } else {
                if (PushProcessChecker.shouldInit(application)) {
                    application.performCreate()
                }
            }
        }
    }
}

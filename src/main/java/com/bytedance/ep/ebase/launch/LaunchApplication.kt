package com.bytedance.ep.ebase.launch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.ep.business_utils.urls.Urls
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil
import com.ep.android.launcher.constants.ProcessMode
import com.ep.android.launcher.constants.TaskThreadMode
import com.ep.android.launcher.task.LaunchTask
import com.ep.android.launcher.task.Launcher

/**
 * The program's launch tasks. Each is a LaunchTask whose id is a string resource and whose name is
 * that string; the launcher framework runs each as its thread mode says (the run-without-launcher
 * ones as they are submitted, the others once the launcher starts), and in debug mode records
 * their times and dumps the task graph once all have run.
 */
class LaunchApplication private constructor(
    val application: Application,
    val isDebug: Boolean
) {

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
     * The settings stored on the device are loaded at once, in every process.
     */
    private fun scheduleSettingsTask() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_settings)
            .setName(getStringById(R.string.launch_task_settings)).setProcessMode(ProcessMode.ALL)
            .setThreadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .setRunnable { runSettingsTasks() }.submit()
    }

    private fun runSettingsTasks() {
        val settings = SettingsFacade.getInstance()
        settings.init(application, Urls.getDefaultBaseUrl(), null)
        settings.loadLocalSettings()
    }

    /**
     * Registered at once on the main thread of the main process, so activities created during
     * start-up are seen too.
     */
    private fun scheduleLifecycleCallbacks() {
        LaunchTask.newBuilder(application).setId(R.string.launch_task_lifecycle_callbacks)
            .setName(getStringById(R.string.launch_task_lifecycle_callbacks)).setProcessMode(ProcessMode.MAIN)
            .setThreadMode(TaskThreadMode.MAIN_RIGHT_NOW)
            .setRunnable { application.registerActivityLifecycleCallbacks(TopActivityTracker) }.submit()
    }

    /**
     * Keeps AppHolder's top activity current.
     */
    private object TopActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            AppHolder.setTopActivity(activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    fun attachBaseContext(base: Context) {
        Launcher.getInstance(application).setDebugMode(isDebug)
    }

    /**
     * Submits every task, then starts the launcher, which runs those not yet run.
     */
    fun startAllTasks() {
        scheduleSpInit()
        scheduleSettingsTask()
        scheduleLifecycleCallbacks()
        Launcher.getInstance(application).start()
    }

    companion object {
        @JvmStatic
        fun create(application: Application, isDebug: Boolean): LaunchApplication {
            return LaunchApplication(application, isDebug)
        }
    }
}

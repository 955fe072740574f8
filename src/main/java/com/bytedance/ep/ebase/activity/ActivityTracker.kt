/*
 * Keeps a weak reference to the resumed activity and fans resume and pause events out to the app
 * log service, the slide ActivityTracker and the push service. A pause also saves settings. The
 * remaining hook callbacks are empty, and onActivityResult returns false for every result.
 */
package com.bytedance.ep.ebase.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message

import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.i_push.IPushService
import com.bytedance.ep.settings.SettingsManager
import com.bytedance.ies.uikit.base.AppHooks
import com.bytedance.news.common.service.manager.ServiceManager

import java.lang.ref.WeakReference

@Suppress("UNUSED")
object ActivityTracker : WeakHandler.IHandler, AppHooks.ActivityLifecycleHook, AppHooks.ActivityResultHook,
    AppHooks.AppBackgroundHook, AppHooks.InitHook {

    /**
     * Weak so a tracked activity can still be garbage collected. It is cleared on pause, so
     * currentActivity is null between a pause and the next resume.
     */
    private var currentActivityRef: WeakReference<Activity>? = null
    /**
     * Looked up once, when the object is first initialised; if it is null, the push service is
     * never told of resumes or pauses.
     */
    private val pushService: IPushService? = ServiceManager.getService(IPushService::class.java)

    val currentActivity: Activity?
        get() = currentActivityRef?.get()

    override fun onInit(context: Context) {
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    override fun onActivityResumed(activity: Activity) {
        if (AppLogServiceLocator.getService() != null) {
            AppLogServiceLocator.getService().onResume(activity)
        }
        currentActivityRef = WeakReference(activity)
        com.bytedance.ep.uikit.base.slide.ActivityTracker.setCurrentActivity(activity)
        pushService?.onActivityResumed()
    }

    override fun onActivityPaused(activity: Activity) {
        if (AppLogServiceLocator.getService() != null) {
            AppLogServiceLocator.getService().onPause(activity)
        }
        currentActivityRef?.clear()
        // Settings are saved on every pause, using the paused activity as the context.
        SettingsManager.getInstance().saveSettings(activity)
        pushService?.onActivityPaused()
    }

    override fun onAppBackgroundSwitch(isBackground: Boolean) {

    }

    override fun handleMsg(msg: Message) {
    }
}

/*
 * Supplies empty bodies for every Application.ActivityLifecycleCallbacks method, so a subclass
 * such as the tracker's callback object overrides only the events it handles.
 */
package com.bytedance.timonbase.scene.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Abstract only so it is not registered on its own, since every callback here does nothing.
 */
abstract class ActivityCallbacksAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }
}

/*
 * Follows activity lifecycle events to tell when the app gains or loses its activities and its
 * foreground status, and notifies each LifecycleListener in its set on those changes. register
 * hooks the callback object into the Application: created and started events add an entry to
 * activityNames, and stopped and destroyed events remove it. The cached flags hasActivities and
 * foreground make listeners fire only when a value changes. Background-duration queries read a
 * ForegroundState that SceneConfig selects, taken from either ForegroundStateHolder or
 * ForegroundMonitor.
 */
package com.bytedance.timonbase.scene.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.timonbase.scene.config.SceneConfig
import com.bytedance.timonbase.scene.state.ForegroundStateHolder

object ForegroundTracker {
    /**
     * Last known answer to whether activityNames held any entry; stop and destroy compare it with
     * the new answer, so onAllActivitiesStopped fires only when it goes from true to false.
     */
    private var hasActivities: Boolean = false
    /**
     * Last foreground value seen by the callbacks: it is set to true on create or start, and to
     * the resolved state's flag on stop or destroy.
     */
    private var foreground: Boolean = false

    /**
     * Keyed by Activity.hashCode(), so an activity that is created and then started takes one
     * entry; whether the map is empty decides hasActivities.
     */
    private val activityNames = HashMap<Int, String>()
    /**
     * Insertion-ordered, so listeners are called in the order they were added, and a listener
     * added twice is held once.
     */
    private val listeners = LinkedHashSet<LifecycleListener>()

    /**
     * Uses the holder's state when SceneConfig.useStateHolder() is true, and ForegroundMonitor's
     * state otherwise.
     */
    private fun resolveState(): ForegroundState {
        return if (SceneConfig.useStateHolder()) ForegroundStateHolder?.getForegroundState()!! else ForegroundMonitor.getState()
    }

    /**
     * Returns the time elapsed since the state's time, but only once the app has been in
     * background for the configured threshold, else 0. For example, with a threshold of 5000 a
     * state 1000 ms old gives 0, and one 8000 ms old gives about 8000.
     */
    fun getBackgroundMillis(): Long {
        val backgroundThreshold = SceneConfig.getBackgroundThreshold()
        val millis = if (isBackgroundFor(backgroundThreshold))
            (System.currentTimeMillis() - resolveState().time)
        else 0L
        return millis
    }

    private val lifecycleCallbacks = object : ActivityCallbacksAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityNames[activity.hashCode()] = activity.javaClass.simpleName
            // For the first activity after none were tracked, the monitor is set to foreground
            // before listeners get onFirstActivityStarted.
            if (!hasActivities) {
                ForegroundMonitor.setForeground(true)
                for (listener in listeners) {
                    listener.onFirstActivityStarted()
                }
            }
            // Fires onForeground only when the cached flag was false, so repeated create or start
            // events in one foreground stretch notify once.
            if (!foreground) {
                for (listener in listeners) {
                    listener.onForeground()
                }
            }
            // Both flags are set after the checks above, so those checks compare against the state
            // from before this event.
            hasActivities = true
            foreground = true
        }

        // Handled the same way as creation, and the hashCode key makes a second event for the same
        // activity add no new entry.
        override fun onActivityStarted(activity: Activity) {
            activityNames[activity.hashCode()] = activity.javaClass.simpleName
            if (!hasActivities) {
                ForegroundMonitor.setForeground(true)
                for (listener in listeners) {
                    listener.onFirstActivityStarted()
                }
            }
            if (!foreground) {
                for (listener in listeners) {
                    listener.onForeground()
                }
            }
            hasActivities = true
            foreground = true
        }

        override fun onActivityStopped(activity: Activity) {
            activityNames.remove(activity.hashCode())
            // This local shadows the field, which is reached below as
            // ForegroundTracker.hasActivities.
            val hasActivities = activityNames.isNotEmpty()
            if (!hasActivities) {
                // setForeground(false) and onAllActivitiesStopped run only when the cached value
                // was true, so a later event that leaves the map empty does not repeat them.
                if (ForegroundTracker.hasActivities != hasActivities) {
                    ForegroundMonitor.setForeground(false)
                    for (listener in listeners) {
                        listener.onAllActivitiesStopped()
                    }
                }
            }
            // The background check reads the resolved state, not the map, so onBackground depends
            // on what the holder or monitor reports after the setForeground call above.
            val foreground = resolveState().foreground
            if (!foreground) {
                if (ForegroundTracker.foreground != foreground) {
                    for (listener in listeners) {
                        listener.onBackground()
                    }
                }
            }
            // Both caches take this event's values whether or not any listener fired.
            ForegroundTracker.foreground = foreground
            ForegroundTracker.hasActivities = hasActivities
        }

        // Handled the same way as stopping; if the activity was already removed on stop the map
        // does not change, and the cached flags prevent a second notification.
        override fun onActivityDestroyed(activity: Activity) {
            activityNames.remove(activity.hashCode())
            val hasActivities = activityNames.isNotEmpty()
            if (!hasActivities) {
                if (ForegroundTracker.hasActivities != hasActivities) {
                    ForegroundMonitor.setForeground(false)
                    for (listener in listeners) {
                        listener.onAllActivitiesStopped()
                    }
                }
            }
            val foreground = resolveState().foreground
            if (!foreground) {
                if (ForegroundTracker.foreground != foreground) {
                    for (listener in listeners) {
                        listener.onBackground()
                    }
                }
            }
            ForegroundTracker.foreground = foreground
            ForegroundTracker.hasActivities = hasActivities
        }
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * True only when the resolved state is background and at least millis have passed since its
     * time; with millis 0 any background state counts.
     */
    fun isBackgroundFor(millis: Long): Boolean {
        val foregroundState = resolveState()
        return !foregroundState.foreground && System.currentTimeMillis() -
                foregroundState.time >= millis
    }

    /**
     * Listeners run synchronously inside the Android lifecycle callbacks, so a slow listener
     * delays the activity event that triggered it.
     */
    interface LifecycleListener {
        /**
         * Called when an activity is created or started while no activity was tracked.
         */
        fun onFirstActivityStarted()

        /**
         * Called when the last tracked activity stops or is destroyed.
         */
        fun onAllActivitiesStopped()

        /**
         * Called when an activity is created or started while the app was not in the foreground.
         */
        fun onForeground()

        /**
         * Called when the foreground state turns to background after an activity stops or is destroyed.
         */
        fun onBackground()
    }
}

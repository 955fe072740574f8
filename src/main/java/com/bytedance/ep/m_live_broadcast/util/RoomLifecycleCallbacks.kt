package com.bytedance.ep.m_live_broadcast.util

import android.app.Activity
import com.bytedance.ep.lifecycle.ActivityLifecycleAdapter

// Reports the watch duration when an activity stops and restarts the timer then and when the app
// returns to the foreground.
class RoomLifecycleCallbacks(
    private val proxy: ClassroomListenerProxy
) : ActivityLifecycleAdapter() {

    private var resumedActivity: Activity? = null
    private var inBackground = false

    /**
     * A stop in any app activity, not only the classroom, reports the time since the last join,
     * report or return to the foreground.
     */
    override fun onActivityStopped(activity: Activity) {
        proxy.reportWatchDuration()
        proxy.enterTimeMillis = System.currentTimeMillis()
        // No other activity resumed since this one, so the app went to the background.
        if (resumedActivity == null || activity === resumedActivity) {
            resumedActivity = null
            inBackground = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Restarting the timer only when returning from the background means a report covers only
        // foreground time.
        if (inBackground) proxy.enterTimeMillis = System.currentTimeMillis()
        inBackground = false
        resumedActivity = activity
    }

}

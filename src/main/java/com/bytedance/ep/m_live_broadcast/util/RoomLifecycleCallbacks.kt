package com.bytedance.ep.m_live_broadcast.util

import android.app.Activity
import com.bytedance.ep.lifecycle.ActivityLifecycleAdapter

// Reports the watch duration when an activity stops and restarts the timer when one resumes.
class RoomLifecycleCallbacks(
    private val proxy: ClassroomListenerProxy
) : ActivityLifecycleAdapter() {

    /**
     * A stop in any app activity, not only the classroom, reports the time since the last join or
     * resume.
     */
    override fun onActivityStopped(activity: Activity) {
        proxy.reportWatchDuration()
    }

    override fun onActivityResumed(activity: Activity) {
        // Restarting the timer on resume means a report covers only foreground time since then.
        proxy.enterTimeMillis = System.currentTimeMillis()
    }

}

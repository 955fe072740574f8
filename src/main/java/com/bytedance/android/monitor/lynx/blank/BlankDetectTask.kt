/*
 * A TimerTask that starts a coverage check on a LynxView through ViewPerfMonitor and marks a
 * "blank" task as running. Each progress callback stores the covered fraction. Values below the
 * threshold, or every value in debuggable builds, go to BlankDataStore and are reported. The store
 * only has a record when forceCheck is set or the build is debuggable, so otherwise those calls do
 * nothing.
 */
package com.bytedance.android.monitor.lynx.blank

import android.view.View
import com.bytedance.android.monitor.HybridMonitor
import com.bytedance.android.monitor.lynx.LynxMonitorManager
import com.bytedance.android.monitor.lynx.data.entity.ViewTimingData
import com.lynx.tasm.LynxView
import java.util.TimerTask

class BlankDetectTask(private val view: LynxView) : TimerTask() {
    var forceCheck = false

    private var threshold = 0.05
    private val isDebugCheck: Boolean
        get() = forceCheck || HybridMonitor.isDebuggable()

    override fun run() {
        // A view with zero width or height skips the whole check and is never marked as running.
        if (view.width == 0 || view.height == 0) return
        if (isDebugCheck) {
            BlankDataStore.register(view)
        }
        LynxMonitorManager.inst().markTaskRunning(view, "blank")
        val startTime = System.currentTimeMillis()

        ViewPerfMonitor.monitor(
            view,
            "",
            object : ViewPerfMonitor.ViewCallback {
                private var timingData = ViewTimingData()

                override fun onProgress(aView: View, type: String, progress: Float) {
                    timingData.progress = progress
                    // For example, in a release build 0.03 is reported and 0.5 is dropped. This
                    // check looks only at isDebuggable, not forceCheck.
                    if (!HybridMonitor.isDebuggable() && progress >= threshold) {
                        return
                    }
                    BlankDataStore.updateProgress(view, progress)
                    BlankDataStore.report(view)
                }

                override fun onDurations(view: View, type: String, start: Long, end: Long) {
                    // Duration is the wall-clock time since this task began the check. It does not
                    // use the start and end values passed to this callback.
                    timingData.duration = System.currentTimeMillis() - startTime
                    timingData.requestId = start
                    timingData.startTime = end
                    LynxMonitorManager.inst().reportBlankTiming(view as LynxView, timingData)
                }
            }
        )
    }
}

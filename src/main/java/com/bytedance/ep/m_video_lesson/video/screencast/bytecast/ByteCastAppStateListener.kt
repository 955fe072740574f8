package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log.ByteCastLogger
import com.bytedance.ep.utils.ActivityUtils

/**
 * Starts the cast foreground service when the app goes to the background
 * and stops it again when the app comes back to the foreground.
 */
class ByteCastAppStateListener : ActivityUtils.AppForegroundListener {

    private var serviceBound = false

    /**
     * Returns early when casting is unavailable, and does nothing when the host is gone or says no
     * foreground service is needed.
     */
    override fun onAppBackground() {
        if (!ByteCastHelper.isCastAvailable()) return
        ByteCastHelper.hostRefValue.get()?.let {
            if (it.needsForegroundService()) {
                ByteCastLogger.info("ByteCastHelper#onAppBackground: start foreground service.")
                ByteCastHelper.castService?.let { service ->
                    service.bindService()
                    serviceBound = true
                }
            }
        }
    }

    /**
     * Mirrors onAppBackground: unbinds whenever onAppBackground bound the service, so a bind
     * always gets its matching unbind.
     */
    override fun onAppForeground() {
        if (!serviceBound) return
        serviceBound = false
        ByteCastLogger.info("ByteCastHelper#onAppForeground: stop foreground service.")
        ByteCastHelper.castService?.unbindService()
    }
}

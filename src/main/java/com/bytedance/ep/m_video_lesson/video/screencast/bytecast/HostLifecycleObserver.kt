/*
 * When the observed host reaches ON_DESTROY, this observer unregisters itself, tears down
 * ByteCastHelper and stops the cast proxy server. All other lifecycle events are ignored.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log.ByteCastLogger

internal class HostLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The observer removes itself first, so the destroyed owner no longer references it.
            source.lifecycle.removeObserver(this)
            ByteCastLogger.log("ByteCastHelper#attach: destroy, because of host lifecycle move to destroy!")
            ByteCastHelper.destroy()
            CastProxyHelper.stopServer()
        }
    }
}

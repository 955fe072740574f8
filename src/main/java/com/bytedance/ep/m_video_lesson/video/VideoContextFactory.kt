/*
 * Builds a VideoContext for a VideoLessonActivity and attaches the lesson's handlers to it.
 * createVideoContext takes the context from VideoContext.a(activity) and empties the video
 * container. It then registers a lifecycle handler, a duration logger, a play listener and a
 * FullscreenChangeHandler, in that order. Each call creates new handler instances.
 */
package com.bytedance.ep.m_video_lesson.video

import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.host.PlayerHost
import com.bytedance.ep.m_video_lesson.video.logger.VideoLessonDurationLogger
import com.bytedance.ep.m_video_lesson.video.screencast.ScreenCastStateProvider
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.api.j
import com.ss.android.videoshop.api.m
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.mediaview.SimpleMediaView

class VideoContextFactory {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun createVideoContext(activity: VideoLessonActivity): VideoContext {
            // A supported proxy result replaces the whole build, and none of the registrations
            // below happen.
            val result = PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 21036)
            if (result.isSupported) {
                return result.result as VideoContext
            } else {
                val videoContext: VideoContext = VideoContext.a(activity)
                val container = activity.findViewById<ViewGroup>(VideoLessonResources.IdRes.video_container)
                // The layout must contain video_container: a null lookup makes removeAllViews
                // throw.
                container.removeAllViews()
                // a(container) (the player library's short name; what it attaches the container as is not told):
                // videoContext.a(container)
                videoContext.e(true)
                val videoCover = activity.findViewById<SimpleMediaView>(VideoLessonResources.IdRes.simple_media_view)
                // With as?, an activity that isn't a PlayerHost yields a handler with no host, and
                // that handler's full-screen exit call then does nothing.
                val videoLifecycleHandler = VideoLifecycleVideoHandler(activity as? PlayerHost)
                // The same handler instance is registered twice: once as j, together with the
                // activity's Lifecycle, and once as h. The userPaused and shouldResumeOnExit flags
                // it keeps are therefore shared between both kinds of callback.
                videoContext.a(activity.lifecycle, videoLifecycleHandler as j)
                videoContext.a(videoLifecycleHandler as h)
                val loggerHandler = VideoLessonDurationLogger(videoContext)
                // The logger observes the activity's lifecycle directly, besides being registered
                // on the context as h.
                loggerHandler.observeLifecycle(activity)
                videoContext.a(loggerHandler as h)
                val listener = LessonVideoListener(activity)
                val fullScreenMaskView = activity.findViewById<View>(VideoLessonResources.IdRes.full_screen_mask_view)
                // The listener needs the mask view and the cast state provider set before
                // registerVideoPlayListener hands it to the context.
                listener.setFullScreenMaskView(fullScreenMaskView)
                // The cast throws if the activity doesn't implement ScreenCastStateProvider.
                listener.setScreencastController(activity as ScreenCastStateProvider)
                videoContext.registerVideoPlayListener(listener)
                videoContext.a(FullscreenChangeHandler() as m)
                return videoContext
            }
        }
    }
}

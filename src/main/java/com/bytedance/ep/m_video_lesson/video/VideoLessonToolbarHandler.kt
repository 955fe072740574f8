/*
 * Maps each ToolBarOverlay callback onto an action of the VideoLessonActivity it wraps. These
 * actions include opening download or more-action UI, starting screen casting, requesting overlay
 * permission, exiting full screen and switching lesson. The handler keeps no state beyond the
 * activity. It reads the current lesson, course detail and VideoContext from the activity on every
 * call. Several callbacks choose between sending a PlayerEvent through the activity's VideoContext
 * and showing a fragment panel, then track or log the action. Each body is skipped when PatchProxy
 * reports the call as supported.
 */
package com.bytedance.ep.m_video_lesson.video

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.bytedance.ep.log.VideoPlayLogUtils
import com.bytedance.ep.m_video.entity.courseId
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.LessonDownloadDataSource
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.LessonDownloadPanelFragment
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.panel.BottomMoreActionPanel
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.utils.OverlayPermissionHelper
import com.bytedance.ep.m_video_lesson.utils.helper.getScreenStatusDesc
import com.bytedance.ep.m_video_lesson.utils.helper.getVideoContext
import com.bytedance.ep.m_video_lesson.video.layer.host.PlayerHost
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolBarOverlay
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHelper
import com.bytedance.ep.uikit.base.toJson
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.context.VideoContext

class VideoLessonToolbarHandler(private val videoLessonActivity: VideoLessonActivity) : ToolBarOverlay {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun isShowing(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21035)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The result is the activity's canShowQuickLook() value, not anything kept here.
        return videoLessonActivity.canShowQuickLook()
    }

    override fun resetHideTimer() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21032).isSupported) {
            OverlayPermissionHelper.requestOverlayPermission(videoLessonActivity, 1001)
        }
    }

    override fun hideControls() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21028).isSupported) {
            val videoContext = getVideoContext(videoLessonActivity)
            // A null context, or a q()?.t() that isn't true (null counts as not true), sends
            // SHOW_DOWNLOAD_LAYER through VideoContext.a(activity); otherwise the download panel
            // fragment is shown. Example: getVideoContext returns null, so the event carries
            // course_id, which is null when there is no current lesson, and course_detail.
            if (videoContext == null || videoContext.q()?.t() != true) {
                VideoContext.a(videoLessonActivity).a(c_2(PlayerEvent.SHOW_DOWNLOAD_LAYER, mapOf<String, Any?>("course_id" to videoLessonActivity.currentLesson?.courseId, "course_detail" to videoLessonActivity.courseDetail2)))
            } else {
                // If the activity isn't a LessonDownloadDataSource, the method returns here, and
                // the download tracking below is skipped too.
                val dataSource = videoLessonActivity as? LessonDownloadDataSource ?: return
                // The "setting" inner source matches the source reported to
                // reportPlayDownloadPageShow below.
                LessonDownloadPanelFragment.newInstance(videoContext.q().courseId, LessonDownloadPanelFragment.PageType.COURSE_PLAY_PAGE, innerEnterFrom = "setting", outerEnterFrom = "video_play_page")
                        .setDataSource(dataSource)
                        .show(videoLessonActivity, videoContext.f())
            }

            val lesson = videoLessonActivity.currentLesson
            // Tracking needs a current lesson; it runs after either branch, including when only
            // the event was sent.
            lesson?.let {
                val courseId = it.courseId
                val lessonId = videoLessonActivity.currentLessonId
                DownloadTracker.instance.reportDownloadEnterClick(courseId, lessonId)
                DownloadTracker.instance.reportPlayDownloadPageShow(courseId, "setting")
            }
        }
    }

    override fun consumeTouch(exitFullScreen: Boolean): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>((if (exitFullScreen) 1 else 0).toByte()), this, changeQuickRedirect, false, 21030)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The PlayerHost cast throws if the activity isn't one. Outside the proxy path the method
        // returns false, so the touch is never reported as consumed.
        if (exitFullScreen) {
            (videoLessonActivity as PlayerHost).exitFullScreenPlay()
        }
        return false
    }

    override fun setLockedState(isFullScreen: Boolean, locked: Boolean) {
        if (!PatchProxy.proxy(arrayOf<Any?>((if (isFullScreen) 1 else 0).toByte(), (if (locked) 1 else 0).toByte()), this, changeQuickRedirect, false, 21033).isSupported) {
            // setPendingSeek gets z() of the activity's VideoContext, or false when that is null.
            videoLessonActivity.setPendingSeek(VideoContext.a(videoLessonActivity)?.z() ?: false)

            // The block starts only once the activity's lifecycle is at least RESUMED, and it is
            // cancelled if the activity is destroyed first.
            videoLessonActivity.lifecycleScope.launchWhenResumed {
                ByteCastHelper.attach(videoLessonActivity)
                val statusInfo = ByteCastHelper.getCurrentDevice()
                // A current cast device is played directly. With none, the device list page opens
                // and receives isFullScreen twice: as an argument and as the "full_screen" extra.
                if (statusInfo != null) {
                    ByteCastHelper.play(statusInfo)
                } else {
                    val bundle = Bundle().apply {
                        putBoolean("full_screen", isFullScreen)
                    }
                    ByteCastHelper.jumpToDeviceListPage(videoLessonActivity, isFullScreen, bundle)
                }
            }
        }
    }

    override fun onLayoutChanged() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21031).isSupported) {
            videoLessonActivity.switchToNextLesson(false)
        }
    }

    /**
     * No-op: the delay value is ignored.
     */
    override fun setAutoHideDelay(delay: Int) {
    }

    /**
     * No-op: the dragging state is ignored.
     */
    override fun setDragging(dragging: Boolean) {
    }

    override fun setControlsState(showPanel: Boolean, fullScreenOnly: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (showPanel) 1 else 0).toByte(), (if (fullScreenOnly) 1 else 0).toByte()), this, changeQuickRedirect, false, 21029).isSupported) {
            return
        }
        // extra feeds the panel in the false branch and, serialized with toJson, the click log in
        // both branches.
        val extra = videoLessonActivity.videoLogger.videoLoggerExtra
        // true sends SHOW_MORE_ACTION_LAYER with the course, lesson and course detail; false
        // builds a BottomMoreActionPanel, which then always receives showPanel as false.
        if (showPanel) {
            VideoContext.a(videoLessonActivity).a(c_2(PlayerEvent.SHOW_MORE_ACTION_LAYER, mapOf<String, Any?>("course_id" to videoLessonActivity.currentLesson?.courseId, "lesson_id" to videoLessonActivity.currentLessonId, "course_detail" to videoLessonActivity.courseDetail2)))
        } else {
            BottomMoreActionPanel.newInstance(extra, videoLessonActivity.courseDetail2, videoLessonActivity.currentLessonId, showPanel, fullScreenOnly, videoLessonActivity.isShowingCutWhilePlaying()).show(videoLessonActivity)
        }

        val videoContext = getVideoContext(videoLessonActivity)
        // Without a VideoContext the click is still logged, with a null screen status.
        val screenStatusDesc = if (videoContext != null) getScreenStatusDesc(videoContext) else null
        VideoPlayLogUtils.logMoreFunctionClick(
                screenStatus = screenStatusDesc,
                params = extra.toJson()
        )
    }
}

/*
 * Hosts a CacheDownloadPanelLayer inside the player's dialog layer. setupContent creates the
 * panel, so the lateinit field must be set before either event branch or showCourseDetail runs.
 * handleVideoEvent pulls the course id and detail out of the event payload and hands them to the
 * panel's initLoad, and every event is still forwarded to the base class.
 */
package com.bytedance.ep.m_video_lesson.video.layer.download

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.BaseVideoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.ss.android.videoshop.event.Event

/**
 * Player layer hosting the download panel; reacts to SHOW_DOWNLOAD_LAYER to load a course and to
 * event 115 to call showPanel.
 */
class DownloadPanelLayer : BaseVideoLayer(PlayerEvent.SHOW_DOWNLOAD_LAYER) {
    /**
     * Accessing this before setupContent throws UninitializedPropertyAccessException.
     */
    private lateinit var panelView: CacheDownloadPanelLayer

    override fun getLayerType(): Int {
        return LayerIds.downloadPanelLayerId()
    }

    fun showPanel() {
        panelView.release()
    }

    /**
     * Clears the layer view after the base release runs.
     */
    override fun onRelease() {
        super.onRelease()
        clearLayerView()
    }

    /**
     * Fixed 362dp dialog height, converted to px.
     */
    override fun getDialogHeight(): Int {
        return ResourceUtils.dpToPxInt(362)
    }

    override fun handleVideoEvent(event: Event?): Boolean {
        // A null event maps to type 0 and matches neither branch.
        if ((event?.eventType ?: 0) == PlayerEvent.SHOW_DOWNLOAD_LAYER) {
            // If the payload is not a Map, this and the detail both become null.
            val payload = event?.payload as? Map<String, Any?>
            val courseDetail = payload?.get("course_detail") as? CourseDetailInfoResponse

            // The id comes from the course detail first, then a Long "course_id" in the payload
            // (an Int there does not match), else -1.
            val courseId =
                    courseDetail?.course?.courseInfo?.courseId ?: payload?.get("course_id") as? Long ?: -1L
            showCourseDetail(courseId, courseDetail)
        } else if ((event?.eventType ?: 0) == 115) {
            showPanel()
        }
        // Both branches still defer to the base handler, so base-layer handling is not skipped.
        return super.handleVideoEvent(event)
    }

    fun showCourseDetail(courseId: Long, courseDetail: CourseDetailInfoResponse?) {
        panelView.initLoad(courseId, courseDetail)
    }

    override fun setupContent(context: Context, inflater: LayoutInflater, parentView: ConstraintLayout) {
        // A new panel is created on each setupContent call.
        panelView = CacheDownloadPanelLayer(context)
        panelView.innerEnterFrom = "setting"
        panelView.outerEnterFrom = "video_play_page"
        // Expects the panel's layout to contain the loading view.
        panelView.findViewById<LoadingView>(VideoLessonResources.IdRes.loadingView)
                .setBackgroundColor(ResourceUtils.getViewColor(panelView, VideoLessonResources.ColorId.loadingBackground))
        // -1 is MATCH_PARENT, so the panel fills the parent in both directions.
        parentView.addView(panelView, ViewGroup.LayoutParams(-1, -1))
    }
}

package com.bytedance.ep.m_video_lesson.video.layer.screen_capture

import android.graphics.Point
import android.view.ViewGroup
import com.bytedance.ep.m_video.entity.courseId
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.e.a.b_2
import com.ss.android.videoshop.event.g

/**
 * Takes the player's frame when a capture is asked for and keeps it for the lesson, with the
 * capture's flash in [ScreenCaptureView] (written from its callers: the layer controller adds it,
 * its view is `screenCaptureView`). It hears the event before [ScreenCaptureLayer], which lists
 * the lesson's captures.
 */
class ScreenCaptureMaskLayer : b_2() {

    internal lateinit var screenCaptureView: ScreenCaptureView

    override fun b(): Int = LayerIds.instance.getScreenCaptureMaskLayerId()

    public override fun c(): ArrayList<Int> = arrayListOf(PlayerEvent.SCREEN_CAPTURE)

    public override fun a(event: g?): Boolean {
        if (event?.g() == PlayerEvent.SCREEN_CAPTURE && ::screenCaptureView.isInitialized) {
            val frame = VideoContext.a(S())?.P() ?: return false
            screenCaptureView.showScreenshot(frame, Point(A_().width, A_().height), T().courseId, T().lessonId)
        }
        return false
    }

    public override fun a(events: List<Int?>, player: o?) {
        super.a(events, player)
        if (!::screenCaptureView.isInitialized) {
            screenCaptureView = ScreenCaptureView(S())
            a(screenCaptureView, A_(), ViewGroup.LayoutParams(-1, -1))
        }
    }
}

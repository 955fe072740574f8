package com.bytedance.ep.m_video_lesson.video.layer.more

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.log.VideoPlayLogUtils
import com.bytedance.ep.m_video.entity.VideoEntityUtils
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager
import com.bytedance.ep.m_video_lesson.utils.OverlayPermissionHelper
import com.bytedance.ep.m_video_lesson.utils.helper.getVideoLoggerExtraJson
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.BaseVideoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.gesture.GestureLayer
import com.bytedance.ep.m_video_lesson.video.layer.mark.MarkController
import com.bytedance.ep.m_video_lesson.video.layer.mark.VideoMarkDataRepository
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.host.LayerHost

class MoreActionLayer(
    private val markRepository: MarkController?
) : BaseVideoLayer(PlayerEvent.MORE_ACTION), MoreViewCallback {

    private var courseId: Long? = null
    private var lessonId: Long? = null
    private var courseDetail: CourseDetailInfoResponse? = null
    private var moreActionView: MoreActionView? = null

    override fun setupContent(context: Context, inflater: LayoutInflater, parentView: ConstraintLayout) {
        val moreActionView1 = MoreActionView(context)
        this.moreActionView = moreActionView1
        moreActionView1.setMoreViewCallback(this)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        parentView.addView(moreActionView1, layoutParams)
    }

    override fun onEventBound(player: LayerHost) {
        moreActionView?.clearCallback()
        super.onEventBound(player)
    }

    override fun getPanelHeight(): Int {
        return LayerIds.instance.moreLayerIndex
    }

    override fun getPortraitWidth(): Int {
        return ResourceUtils.dpToPxInt(310)
    }

    override fun getLandscapeWidth(): Int {
        return ResourceUtils.dpToPxInt(480)
    }

    override fun getLandscapeHeight(): Int {
        return ResourceUtils.dpToPxInt(520)
    }

    override fun isLoopModeEnabled(): Boolean {
        return getVideoPlayer()?.isLoop() ?: false
    }

    override fun onFeedbackClick() {
        dismissMoreView()
        notifyEvent(BaseEvent(PlayerEvent.FEEDBACK_CLICK))
        LessonLogger.from(context)?.logFeedbackClick()
    }

    override fun onOverlayWindowClick() {
        dismissMoreView()
        notifyEvent(BaseEvent(PlayerEvent.OVERLAY_WINDOW_CLICK))
        LessonLogger.from(context)?.logOverlayWindowClick()
    }

    override fun onDanmakuSettingClick() {
        dismissMoreView()
        notifyEvent(BaseEvent(PlayerEvent.DANMAKU_SETTING_CLICK))
    }

    override fun onMarkPanelClick() {
        val activity = (markRepository as VideoMarkDataRepository).getActivity()
        OverlayPermissionHelper.requestOverlayPermission(activity as FragmentActivity, 1001)
    }

    override fun onLoopModeChanged(enabled: Boolean) {
        VideoLogger.logMarkIgnoreSwitch(VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()), enabled)
        markRepository?.refreshMarks()
    }

    override fun onDanmakuChanged(enabled: Boolean) {
        notifyEvent(BaseEvent(PlayerEvent.DANMAKU_SWITCH_CHANGED, enabled))
        VideoLogger.logDanmakuSwitch(VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()), enabled)
    }

    override fun onEyeProtectionChanged(enabled: Boolean) {
        getVideoPlayer()?.getVideoContext()?.setLoop(enabled)
        VideoPlayLogUtils.logRepeatPlayClick(
            status = if (enabled) "" else "",
            extra = getVideoLoggerExtraJson(context)
        )
    }

    override fun onStart() {
        super.onStart()
        syncEyeProtectionState()
        PunchCardManager.instance.setBallEnabled(true)
        moreActionView?.refreshEyeProtectionSwitch()
        moreActionView?.refreshLoopModeSwitch()
        moreActionView?.refreshTimeOffView()
    }

    override fun onStop() {
        super.onStop()
        resetPanel()
        PunchCardManager.instance.setBallEnabled(false)
    }

    override fun onEventReceived(event: Event?): Boolean {
        if ((event?.getEventType() ?: 0) == PlayerEvent.MORE_ACTION) {
            val data = event?.payload as? Map<*, *>
            this.courseId = data?.get("course_id") as? Long
            this.lessonId = data?.get("lesson_id") as? Long
            this.courseDetail = data?.get("course_detail") as? CourseDetailInfoResponse
        }
        return super.onEventReceived(event)
    }

    private fun syncEyeProtectionState() {
        val gestureLayer = getLayer(GestureLayer::class.java)
        val checked = gestureLayer?.isDanmakuEnabled() ?: false
        moreActionView?.setDanmakuChecked(checked)
    }

    private fun dismissMoreView() {
        setShowing(false)
    }
}

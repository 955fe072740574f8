/*
 * Runs the player's "more actions" panel as a video layer: it builds a MoreActionView, becomes
 * that view's callback, and turns the view's callbacks into player events, settings calls and log
 * entries. The layer is built with the SHOW_MORE_ACTION_LAYER event id, and on that event
 * handleVideoEvent stores the course and lesson values from the event's map payload. onShow pulls
 * the current danmaku, eye-protection, loop-mode and timer state into the view and enables the
 * punch-card ball, which onDismiss turns off again.
 */
package com.bytedance.ep.m_video_lesson.video.layer.more

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.log.VideoPlayLogUtils
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager
import com.bytedance.ep.m_video_lesson.utils.OverlayPermissionHelper
import com.bytedance.ep.m_video_lesson.utils.helper.getVideoLoggerExtraJson
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.BaseVideoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.DanmakuLayerApi
import com.bytedance.ep.m_video_lesson.video.layer.mark.MarkController
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.Event

/**
 * markRepository may be null; then a change from the mark-ignore switch is only logged and no
 * marks are refreshed.
 */
class MoreActionLayer(
    private val markRepository: MarkController?
) : BaseVideoLayer(PlayerEvent.SHOW_MORE_ACTION_LAYER), MoreViewCallback {

    /**
     * Set only in handleVideoEvent; null until then, or when the payload entry is missing or has
     * another type.
     */
    private var courseId: Long? = null
    private var lessonId: Long? = null
    private var courseDetail: CourseDetailInfoResponse? = null
    /**
     * Created in setupContent; before that, every moreActionView?. call in this layer does
     * nothing.
     */
    private var moreActionView: MoreActionView? = null

    override fun setupContent(context: Context, inflater: LayoutInflater, parentView: ConstraintLayout) {
        // Fills parentView with the panel at full size and makes this layer the receiver of all of
        // the view's user actions.
        val moreActionView1 = MoreActionView(context)
        this.moreActionView = moreActionView1
        moreActionView1.setMoreViewCallback(this)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        parentView.addView(moreActionView1, layoutParams)
    }

    override fun onRegister(list: MutableList<Int>?, videoPlayer: VideoPlayer?) {
        // Drops the view's callback before the base registration runs; the view then reports
        // nothing until setMoreViewCallback is called again.
        moreActionView?.clearCallback()
        super.onRegister(list, videoPlayer)
    }

    override fun getLayerType(): Int {
        return LayerIds.instance.moreLayerIndex
    }

    /**
     * Sizes are given in dp and converted to pixels: 310dp high and 480dp wide, with 520dp for
     * getLandscapeHeight.
     */
    override fun getDialogHeight(): Int {
        return ResourceUtils.dpToPxInt(310)
    }

    override fun getDialogWidth(): Int {
        return ResourceUtils.dpToPxInt(480)
    }

    fun getLandscapeHeight(): Int {
        return ResourceUtils.dpToPxInt(520)
    }

    override fun isLoopModeEnabled(): Boolean {
        // Returns false when no VideoContext is found for this context.
        return VideoContext.getVideoContext(context)?.w() ?: false
    }

    /**
     * Each click handler here dismisses the layer first, then posts its event; the log call is
     * skipped when no LessonLogger is found for the context.
     */
    override fun onFeedbackClick() {
        dismissMoreView()
        notifyEvent(BaseEvent(PlayerEvent.FEEDBACK_CLICK))
        LessonLogger.fromContext(context)?.logFeedbackClick()
    }

    override fun onOverlayWindowClick() {
        dismissMoreView()
        notifyEvent(BaseEvent(PlayerEvent.OVERLAY_WINDOW_CLICK))
        LessonLogger.fromContext(context)?.logOverlayWindowClick()
    }

    override fun onDanmakuSettingClick() {
        dismissMoreView()
        notifyEvent(BaseEvent(PlayerEvent.DANMAKU_SETTING_CLICK))
    }

    override fun onMarkPanelClick() {
        // Leaves the layer shown; the context must be a FragmentActivity, or the cast throws.
        val activity = context
        OverlayPermissionHelper.requestOverlayPermission(activity as FragmentActivity, 1001)
    }

    override fun onLoopModeChanged(enabled: Boolean) {
        // Called by the view's mark-ignore switch after the new value is saved in local settings.
        VideoLogger.logMarkIgnoreSwitch(playConfig.videoLoggerExtra, enabled)
        markRepository?.refreshMarks()
    }

    override fun onDanmakuChanged(enabled: Boolean) {
        // The event and report are sent even when no DanmakuLayerApi answers and the setter is
        // skipped.
        queryStateInquirer(DanmakuLayerApi::class.java)?.setDanmakuEnabled(enabled)
        notifyEvent(BaseEvent(if (enabled) PlayerEvent.DANMAKU_SWITCH_ON else PlayerEvent.DANMAKU_SWITCH_OFF))
        VideoLogger.reportBulletScreenSwitch(enabled, playConfig.videoLoggerExtra)
    }

    override fun onEyeProtectionChanged(enabled: Boolean) {
        // When no VideoContext is found, the call is skipped but the log entry is still written.
        VideoContext.getVideoContext(context)?.d(enabled)
        VideoPlayLogUtils.logRepeatPlayClick(
            actionType = if (enabled) "" else "",
            params = getVideoLoggerExtraJson(context)
        )
    }

    override fun onShow() {
        super.onShow()
        // Copies the danmaku state from DanmakuLayerApi into the view's danmaku switch, using
        // false when no such layer answers.
        syncEyeProtectionState()
        PunchCardManager.instance.setBallEnabled(true)
        moreActionView?.refreshEyeProtectionSwitch()
        moreActionView?.refreshLoopModeSwitch()
        moreActionView?.refreshTimeOffView()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Undoes the setBallEnabled(true) from onShow.
        PunchCardManager.instance.setBallEnabled(false)
    }

    override fun handleVideoEvent(event: Event?): Boolean {
        // Only the show event is read; the values are cast with as?, so a course_id stored as Int
        // rather than Long gives null. Every event is still passed to the base class.
        if ((event?.eventType ?: 0) == PlayerEvent.SHOW_MORE_ACTION_LAYER) {
            val data = (event as? BaseEvent)?.payload as? Map<*, *>
            this.courseId = data?.get("course_id") as? Long
            this.lessonId = data?.get("lesson_id") as? Long
            this.courseDetail = data?.get("course_detail") as? CourseDetailInfoResponse
        }
        return super.handleVideoEvent(event)
    }

    private fun syncEyeProtectionState() {
        val gestureLayer = queryStateInquirer(DanmakuLayerApi::class.java)
        val checked = gestureLayer?.isDanmakuEnabled ?: false
        moreActionView?.setDanmakuChecked(checked)
    }

    private fun dismissMoreView() {
        dismissLayer()
    }
}

/*
 * Hosts the danmaku settings panel as a video layer built on BaseVideoLayer with the
 * DANMAKU_SETTING_CLICK event. setupContent creates a DanmakuSettingsPanel and gives it a filter
 * that sends panel events through this layer's notifyEvent. It then attaches the panel's root view
 * so it fills the parent, and onShow asks the panel to refresh its state. setupContent must run
 * before onShow because the panel field is lateinit. Every override first consults PatchProxy and,
 * when the proxy reports the call as supported, returns the proxy's result instead of running the
 * body.
 */
package com.bytedance.ep.m_video_lesson.video.layer.danmaku.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.BaseVideoLayer
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.DanmakuController
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.Event

/**
 * 弹幕设置面板
 */
class DanmakuSettingLayer(private val danmakuParams: DanmakuController?) : BaseVideoLayer(PlayerEvent.DANMAKU_SETTING_CLICK) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayerId(): Int {
        val redirector = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21427);
        if (redirector.isSupported) {
            return (redirector.result as Int)
        }
        return LayerIds.getLayerIdII()
    }

    override fun onShow() {
        val redirector = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21428);
        if (redirector.isSupported) {
            return
        }
        // Throws UninitializedPropertyAccessException if setupContent has not yet created the
        // panel.
        danmakuSettingView.refreshState()
    }

    override fun onDismiss() {
        val redirector = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21429);
        if (redirector.isSupported) {
            return
        }
        // Only the base dismissal runs here; the panel's state is not touched on dismiss.
        super.onDismiss()
    }

    /**
     * The filter is handed to the panel in setupContent. Inside the lambda, this is the layer, so
     * notifyEvent sends the event through the layer and its Boolean result goes back to the panel.
     * The cast throws ClassCastException for any Event that is not a BaseEvent.
     */
    private val filter: (Event) -> Boolean = {
        val redirector = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 21426);
        if (redirector.isSupported) {
            redirector.result as Boolean
        } else {
            notifyEvent(it as BaseEvent)
        }
    }

    private lateinit var danmakuSettingView: DanmakuSettingsPanel

    override fun getDialogHeight(): Int {
        val redirector = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21431);
        if (redirector.isSupported) {
            return (redirector.result as Int)
        }
        // Fixed at 310 dp, converted to pixels for the current display density.
        return ResourceUtils.dpToPxInt(310)
    }

    override fun setupContent(context: Context, inflater: LayoutInflater, parentView: ConstraintLayout) {
        val redirector = PatchProxy.proxy(arrayOf(context, inflater, parentView), this, changeQuickRedirect, false, 21430);
        if (redirector.isSupported) {
            return
        }
        // A new panel is built on every call, replacing any earlier reference. The controller may
        // be null and is passed on unchanged.
        danmakuSettingView = DanmakuSettingsPanel(filter, context, danmakuParams)
        danmakuSettingView.initViews()
        // MATCH_PARENT in both directions makes the panel fill the ConstraintLayout supplied by
        // the base layer.
        parentView.addView(danmakuSettingView.getRootView(), ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }
}

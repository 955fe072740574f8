/*
 * Hosts the punch-card ball as a panel layer of the video player for the PUNCH_CARD event. It
 * builds the ball view, registers itself as the view's panel listener and turns the ball's close
 * into a player event.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.AbstractPanelViewLayer
import com.bytedance.ep.m_video_lesson.video.layer.base.PanelController
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.ss.android.videoshop.event.BaseEvent

class PunchCardLayer : AbstractPanelViewLayer(PlayerEvent.PUNCH_CARD), PanelController.PanelListener {

    private var ballView: PunchCardBallView? = null

    override fun getLayerType(): Int {
        return LayerIds.instance.getPunchCardLayerIndex()
    }

    override fun createPanelView(): PanelController.PanelView {
        ballView = PunchCardBallView(context)
        // This registration is what lets the view's dismiss() reach onClosed.
        ballView!!.setCallback(this)
        return ballView!!
    }

    override fun onClosed() {
        notifyEvent(BaseEvent(304))
    }

}

/*
 * Shows a full-size, centred load-fail view on event 113. A tap on its retry text dispatches
 * command 207, unless retryEnabled is false. The view is created once in onCreateView, and
 * failTips is written into its retry text each time onCreateView runs. With useParentContainer
 * set, the view is placed in the host's layer container instead of the default parent. Only the
 * view's own click handler hides it again.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.loadfail

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ep.m_gallery.R
import com.bytedance.ep.m_gallery.video.videoshop.layer.LayerIds
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.layer.base.BaseLayer

class LoadFailLayer(
    private val useParentContainer: Boolean = false,
    private val retryEnabled: Boolean = true,
    private val failTips: CharSequence = "点击重试") : BaseLayer() {

    private val mEventIds = arrayListOf(
        113
    )

    private var retryView: LoadFailView? = null

    override fun getLayerId(): Int = LayerIds.LAYER_5

    override fun getEventIds(): ArrayList<Int> {
        return mEventIds
    }

    private fun showRetryView() {
        retryView?.show()
    }

    private fun requestRetry() {
        // When retry is disabled nothing is dispatched, yet LoadFailView still hides itself after
        // this callback returns.
        if (!retryEnabled)
            return
        dispatchEvent(VideoCommandEvent(207))
    }

    override fun getParentView(): ViewGroup? {
        // A missing layerHost gives a null parent here.
        return if (!useParentContainer) super.getParentView()
        else layerHost?.getLayerContainer()
    }

    override fun onEvent(event: Event): Boolean {
        when (event.eventType) {
            113 -> {
                showRetryView()
            }
        }
        return super.onEvent(event)
    }

    override fun onCreateView(
        context: Context,
        inflater: LayoutInflater
    ): List<Pair<View, RelativeLayout.LayoutParams>> {

        val endViewContainerLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        endViewContainerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        if (retryView == null) {
            // Built from the layer's getContext() rather than the context parameter.
            retryView = LoadFailView(getContext()).also {
                it.onRetry = { requestRetry() }
            }

        }
        // This runs even when the view is reused, so the current failTips is always applied.
        retryView?.findViewById<TextView>(R.id.video_retry_btn)?.text = failTips

        return listOf(Pair(retryView as View, endViewContainerLayoutParams))
    }
}

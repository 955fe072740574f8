/*
 * Shows a full-size, centred replay view over the video when event 102 arrives and the host has a
 * play entity, and hides it on events 101 or 104. The view is built once in onCreateView and kept
 * in mReplayView. Both onEvent paths reach it through safe calls, so they do nothing until a view
 * exists. Showing it also calls galleryOperation.onEndViewShown(). A tap on the view's replay
 * control leads to requestReplay, which dispatches COMMAND_VIDEO_REPLAY_CLICK.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.end

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.ep.GalleryOperation
import com.bytedance.ep.m_gallery.video.videoshop.layer.LayerIds
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.layer.base.BaseLayer

//点击重播按钮时，通知组件外部事件
const val COMMAND_VIDEO_REPLAY_CLICK = 214

class EndReplayLayer(private val galleryOperation: GalleryOperation) : BaseLayer() {

    /**
     * The event types onEvent handles; getEventIds returns this same list instance on every call.
     */
    private val mEventIds = arrayListOf(
            102,
            101,
            104
    )

    private var mReplayView: EndReplayView? = null

    override fun getLayerId(): Int = LayerIds.LAYER_2

    override fun getEventIds(): ArrayList<Int> {
        return mEventIds
    }

    private fun showEndView() {
        mReplayView?.show()
        galleryOperation.onEndViewShown()
    }

    private fun hideEndView() {
        mReplayView?.hide()
    }

    private fun requestReplay() {
        dispatchEvent(VideoCommandEvent(COMMAND_VIDEO_REPLAY_CLICK))
    }

    /**
     * The result is always super.onEvent(event), whichever branch runs. A null event matches no
     * branch.
     */
    override fun onEvent(event: Event?): Boolean {
        when (event?.eventType) {
            102 -> {
                // The end view is shown only when the host has a play entity.
                if (layerHost?.playEntity != null) {
                    showEndView()
                }
            }
            104,
            101 -> {
                hideEndView()
            }
        }
        return super.onEvent(event)
    }

    override fun onCreateView(context: Context?, inflater: LayoutInflater?): List<Pair<View, RelativeLayout.LayoutParams>> {
        // With no context no replay view is built, so later show and hide calls stay no-ops.
        context ?: return super.onCreateView(context, inflater)

        val endViewContainerLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        endViewContainerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        // Reusing the view means repeated calls return the same instance, with its replayClick
        // already wired.
        if (mReplayView == null) {
            mReplayView = EndReplayView(context).also {
                it.replayClick = { requestReplay() }
            }
        }
        return mutableListOf(Pair(mReplayView as View, endViewContainerLayoutParams))
    }
}

package com.bytedance.ep.m_video_lesson.video.layer.toolbar

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.event.PositionEvent
import com.ss.android.videoshop.layer.base.BaseLayer

/**
 * The lesson player's toolbar layer (written from its callers: VideoLayerController adds it on the
 * player's event 104 with the page's [ToolBarOverlay], InitLayerLayerViewReference reads and writes
 * its [mLayerView] through the static accessors below, and the other layers ask it, as the
 * [ToolbarStateProvider] on the player, whether the toolbar is locked, full screen or showing).
 * Its view is the toolbar container ([ToolBarContract.ToolBarView]), made once, when the layer's
 * views are first asked for.
 */
class ToolbarLayer(private val toolbarCustomItemClick: ToolBarOverlay?) : BaseLayer(), ToolbarStateProvider {

    private lateinit var mLayerView: ToolBarContract.ToolBarView

    companion object {
        @JvmStatic
        fun getMLayerView(layer: ToolbarLayer): ToolBarContract.ToolBarView = layer.mLayerView

        @JvmStatic
        fun setMLayerView(layer: ToolbarLayer, layerView: ToolBarContract.ToolBarView?) {
            layer.mLayerView = layerView ?: return
        }
    }

    private fun initLayer(context: Context) {
        if (!::mLayerView.isInitialized) {
            mLayerView = ToolbarContainer(context)
        }
    }

    override fun onCreateView(context: Context, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> {
        initLayer(context)
        return listOf(
            Pair(
                mLayerView as View,
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            )
        )
    }

    override fun getSupportEvents(): ArrayList<Int> = arrayListOf(200)

    override fun handleVideoEvent(event: Event): Boolean {
        if (!::mLayerView.isInitialized) {
            return false
        }
        if (event.eventType == 200 && event is PositionEvent) {
            mLayerView.updateProgress(event.position, event.duration)
        }
        return false
    }

    override fun getIndex(): Int = 0

    override fun getTotalCount(): Int = 0

    override fun isFullscreen(): Boolean = videoPlayer?.isFullScreen == true

    override fun isLocked(): Boolean = ::mLayerView.isInitialized && mLayerView.isLockedState()

    /** What Context.isToolbarShowing reads: whether the page's toolbar overlay shows. */
    override fun isMuted(): Boolean = toolbarCustomItemClick?.isShowing() == true
}

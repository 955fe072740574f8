/*
 * A video layer that lays a full-size cover over the host's root container. Events 115 and 100
 * show the cover and load the play entity's cover URL, and event 112 fades it out. The CoverView
 * is built once in onCreateView, and clicking its play button sends command 207 through
 * execCommand.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.cover

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.ep.m_gallery.video.videoshop.layer.LayerIds
import com.bytedance.ep.m_video.entity.coverUrl as entityCoverUrl
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.layer.base.BaseLayer
import com.ss.android.videoshop.mediaview.SimpleMediaView

open class CoverLayer : BaseLayer() {

    /**
     * Assigned only in onCreateView; updateCover checks isInitialized before using it.
     */
    lateinit var layerView: CoverView

    override fun getLayerId(): Int {
        return LayerIds.LAYER_COVER
    }

    // Video events that show or hide the cover
    private val eventIds = arrayListOf<Int>(
            115,
            100,
            112,
            113
    )

    override fun getEventIds(): ArrayList<Int> {
        return eventIds
    }

    /**
     * Runs from the CoverView callback registered in onCreateView, after the view has started
     * hiding itself.
     */
    private fun notifyCoverDismissed() {
        execCommand(VideoCommandEvent(207))
    }

    private fun hideCover() {
        layerView.hide()
    }

    /**
     * The view is made visible before the URL is loaded, so the fade-in and the image load start
     * together.
     */
    private fun showCover() {
        layerView.show()
        updateCover()
    }

    override fun getParentView(): ViewGroup? {
        return if (layerHost == null) {
            null
        } else layerHost?.getLayerRootContainer()
    }

    /**
     * Public, so it can run before the view exists; it returns without effect until onCreateView
     * has run and a play config is set.
     */
    fun updateCover() {
        if (!::layerView.isInitialized) return
        val playEntity = playConfig ?: return
        val url = playEntity.entityCoverUrl
        layerView.setCoverUrl(url)
    }

    override fun attach(host: SimpleMediaView?) {
        super.attach(host)
    }

    override fun onEvent(event: Event?): Boolean {
        val eventType = event?.eventType

        // Event 113 is subscribed but has no branch here, so it only reaches super.onEvent.
        when (eventType) {
            115,
            100 -> {
                showCover()
            }

            112 -> {
                hideCover()
            }
        }

        // Every event is still passed to the base layer, and its result is returned.
        return super.onEvent(event)
    }

    override fun onCreateView(context: Context?, inflater: LayoutInflater?): List<android.util.Pair<View, RelativeLayout.LayoutParams>> {
        // Reuses the view on later calls, so the dismiss callback is registered only once;
        // context!! throws if the first call gets a null context.
        if (!::layerView.isInitialized) {
            layerView = CoverView(context!!)
            layerView.setCallback {
                notifyCoverDismissed()
            }
        }

        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        return listOf(android.util.Pair<View, RelativeLayout.LayoutParams>(layerView, layoutParams))
    }
}

/*
 * A loading-indicator layer. onCreateView builds a 40 by 40 dp progress bar centred in the host's
 * root container. onEvent hides the bar on events 112, 113 or 116, and nothing in this class shows
 * it again.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.progress

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bytedance.ep.m_gallery.R
import com.bytedance.ep.m_gallery.video.videoshop.layer.LayerIds
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.layer.base.BaseLayer

class ProgressLayer : BaseLayer() {

    private lateinit var progressBar: ProgressBar

    override fun getLayerId(): Int {
        return LayerIds.LAYER_PROGRESS
    }

    // Video events on which the loading indicator is hidden
    private val eventIds = arrayListOf(
            112,
            113,
            116
    )

    override fun getEventIds(): ArrayList<Int> {
        return eventIds
    }

    override fun getParentView(): ViewGroup? {
        return if (layerHost == null) {
            null
        } else layerHost?.getLayerRootContainer()
    }

    override fun onEvent(event: Event?): Boolean {

        // A null event type is never in the list, so it leaves the bar unchanged.
        if (eventIds.contains(event?.eventType)) {
            progressBar.visibility = View.GONE
        }

        return super.onEvent(event)
    }

    override fun onCreateView(context: Context?, inflater: LayoutInflater?): List<android.util.Pair<View, RelativeLayout.LayoutParams>> {
        // Only the first call with a non-null context builds and returns the bar. Later calls, or
        // a null context, fall back to super.onCreateView.
        if (!::progressBar.isInitialized && context != null) {
            progressBar = ProgressBar(context)
            progressBar.setProgressDrawable(ContextCompat.getDrawable(
                context,
                R.drawable.gallery_video_loading_progress
            ))
            // A fixed 40 dp square, converted to pixels; the rule below centres it in the parent.
            val width = ResourceUtils.dpToPxInt(40)
            val height = ResourceUtils.dpToPxInt(40)
            val layoutParams = RelativeLayout.LayoutParams(width, height)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)

            return listOf(
                android.util.Pair<View, RelativeLayout.LayoutParams>(progressBar, layoutParams)
            )
        }

        return super.onCreateView(context, inflater)
    }
}

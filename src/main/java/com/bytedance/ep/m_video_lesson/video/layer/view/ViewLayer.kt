/*
 * Adds a layer that only inflates a fixed panel layout, takes its type from LayerIds and asks for
 * a 310dp dialog height. On release it runs the base release first and then clears its view, the
 * opposite order from SpeedLayer.
 */
package com.bytedance.ep.m_video_lesson.video.layer.view

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_video_lesson.VideoLessonResources.LayoutRes
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.BaseVideoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.uikit.base.dpToPxInt

class ViewLayer : BaseVideoLayer(PlayerEvent.VIEW_LAYER) {

    override fun getLayerType(): Int {
        return LayerIds.getViewLayerId()
    }

    override fun onRelease() {
        super.onRelease()
        clearLayerView()
    }

    override fun getDialogHeight(): Int {
        return dpToPxInt(310)
    }

    override fun setupContent(context: Context, inflater: LayoutInflater, layout: ConstraintLayout) {
        // Passing the layout as root attaches the panel directly, so no reference to the inflated
        // view is kept.
        inflater.inflate(LayoutRes.layer_view_panel, layout)
    }
}

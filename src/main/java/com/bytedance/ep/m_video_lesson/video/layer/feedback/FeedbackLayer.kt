/*
 * A BaseVideoLayer built with FEEDBACK_CLICK that hosts one FeedbackPanel in a 310 dp wide dialog.
 * setupContent creates the panel on the first call only and adds it at full size to the given
 * layout, and the panel's send action dismisses the layer. onShow rebuilds the panel's text and
 * tags. onDismiss clears the selection and closes any open input dialog before the base class
 * finishes the dismissal.
 */
package com.bytedance.ep.m_video_lesson.video.layer.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.BaseVideoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FeedbackLayer : BaseVideoLayer(PlayerEvent.FEEDBACK_CLICK) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var feedbackView: FeedbackPanel? = null

    override fun getLayerId(): Int {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21461)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            LayerIds.feedbackLayerId()
        }
    }

    override fun onShow() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21462).isSupported) {
            return
        }
        // reset rebuilds every tag as unselected but leaves the selected list alone; that list is
        // emptied by clearAll in onDismiss.
        feedbackView?.resetContent()
    }

    override fun onDismiss() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21463).isSupported) {
            return
        }
        feedbackView?.clearAll()
        super.onDismiss()
    }

    override fun getDialogWidth(): Int {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21465)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // 310 dp, converted to pixels for the current density.
        return ResourceUtils.dpToPxInt(310)
    }

    override fun setupContent(context: Context, inflater: LayoutInflater, layout: ConstraintLayout) {
        if (PatchProxy.proxy(arrayOf<Any>(context, inflater, layout), this, changeQuickRedirect, false, 21464).isSupported) {
            return
        }
        // Later calls, even with another layout, keep the first panel and add nothing.
        if (feedbackView == null) {
            feedbackView = FeedbackPanel(context) {
                if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21460).isSupported) {
                    return@FeedbackPanel
                }
                // After a submission the layer closes, which in turn runs onDismiss and clears the
                // panel.
                this@FeedbackLayer.dismissLayer()
            }
            layout.addView(feedbackView, ViewGroup.LayoutParams(-1, -1))
        }
    }
}

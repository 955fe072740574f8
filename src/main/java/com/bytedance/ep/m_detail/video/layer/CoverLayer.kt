/*
 * Shows a full-size cover image over the video player and hides it on a specific player event. The
 * layer subscribes to three event types. Types 115 and 100 load the play entity's cover URL into
 * one SimpleDraweeView and make it visible. Type 112 sets the view to GONE. The view is created in
 * onCreateView and kept in coverImage, so event handling only changes an image that already
 * exists. Each method with a PatchProxy check returns early when the proxy reports isSupported.
 */
package com.bytedance.ep.m_detail.video.layer

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.ep.m_detail.video.VideoCode
import com.bytedance.ep.m_video.entity.coverUrl
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.layer.base.BaseVideoLayer

class CoverLayer : BaseVideoLayer() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getZIndex() = VideoCode.FIRST_CODE

    /**
     * getSupportEvents returns this list, and its three codes match the cases in handleVideoEvent,
     * so a new case there needs its code added here too.
     */
    private val eventTypes = arrayListOf(115, 100, 112)
    override fun getSupportEvents(): ArrayList<Int>? = eventTypes

    /**
     * Null until onCreateView runs; while it is null, hideCover and showImage do nothing.
     */
    private var coverImage: SimpleDraweeView? = null

    private fun hideCover() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11014).isSupported) {
            return
        }
        coverImage?.also {
            it.visibility = View.GONE
        }
    }

    private fun getImageUrl(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11015)
        if (result.isSupported) {
            return result.result as String?
        }
        // A null cover URL is passed unchanged to showImage or setImageURI.
        return playEntity.coverUrl
    }

    private fun showImage(url: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 11013).isSupported) {
            return
        }
        coverImage?.also {
            it.setImageURI(url)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * The cover is updated first, and the event is then still passed to the base class, whose
     * result is returned.
     */
    override fun handleVideoEvent(event: Event): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 11016)
        if (result.isSupported) {
            return result.result as Boolean
        }
        when (event.eventType) {
            115,
            100 -> {
                // No image is requested while the player has no play entity.
                playEntity?.also {
                    showImage(getImageUrl())
                }
            }
            112 -> {
                hideCover()
            }
        }
        return super.handleVideoEvent(event)
    }


    override fun onCreateView(context: Context?, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>>? {
        val result = PatchProxy.proxy(arrayOf<Any?>(context, inflater), this, changeQuickRedirect, false, 11012)
        if (result.isSupported) {
            return result.result as List<Pair<View, RelativeLayout.LayoutParams>>?
        }
        // Without a context, no view is built and null is returned.
        context ?: return null
        // Repeated calls reuse the existing image view, so the URL is set here only on first
        // creation; later changes come from showImage.
        val view = coverImage ?: SimpleDraweeView(context).let {b ->
            coverImage = b
            b.also { image ->
                image.setImageURI(getImageUrl())
            }
        }
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return listOf(Pair<View, RelativeLayout.LayoutParams>(view, lp))
    }
}

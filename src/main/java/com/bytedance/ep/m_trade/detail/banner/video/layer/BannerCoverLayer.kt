/*
 * Shows and hides a full-size cover image over the banner video. The first a(context, inflater)
 * call builds one SimpleDraweeView and returns it as the layer's only view. After that, a(event)
 * shows the view with a URL freshly read from T() on codes 100 and 115, and hides it on 112. b()
 * returns VideoBannerIds.firstId, which is the same id the dispatcher uses to add this layer.
 */
package com.bytedance.ep.m_trade.detail.banner.video.layer

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.m_trade.detail.banner.video.VideoBannerIds
import com.bytedance.ep.m_video.entity.coverUrl as entityCoverUrl
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class BannerCoverLayer : b_2() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Event types this layer listens to
    private val eventTypes =
        arrayListOf(115, 100, 112)

    /**
     * Null until the first view request, so showCover and hideCover do nothing before then.
     */
    private var coverView: SimpleDraweeView? = null

    override fun b(): Int {
        return VideoBannerIds.firstId
    }

    override fun a(
        context: Context?,
        inflater: LayoutInflater
    ): List<android.util.Pair<View, RelativeLayout.LayoutParams>>? {
        if (context == null) {
            return null
        }

        // Later calls return the same view instead of building a new one.
        if (coverView == null) {
            coverView = SimpleDraweeView(context)
            coverView?.setImageURI(coverUrl)
        }
        // -1 is MATCH_PARENT, so the cover fills the layer in both directions.
        return listOf(Pair<View, RelativeLayout.LayoutParams>(coverView, RelativeLayout.LayoutParams(-1, -1)))
    }

    private fun hideCover() {
        coverView?.visibility = View.GONE
    }

    /**
     * Read fresh on each access from the video entity that T() carries (not PlayConfig's own coverUrl).
     */
    private val coverUrl: String
        get() = T().entityCoverUrl

    private fun showCover(coverUrl: String?) {
        coverView?.setImageURI(coverUrl)
        coverView?.visibility = View.VISIBLE
    }

    override fun c(): ArrayList<Int>? {
        return eventTypes
    }

    override fun a(event: g): Boolean {
        when (event.g()) {
            100,
            115 -> T()?.let { showCover(coverUrl) }
            112 -> hideCover()
        }
        // Every event, handled or not, is passed on to the superclass, and its result is returned.
        return super.a(event)
    }
}

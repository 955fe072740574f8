/*
 * Owns one full-size TextView over the video and switches its visibility on player event codes:
 * 113 and 116 make it VISIBLE, 101 and 104 make it GONE, and every event still goes on to the
 * superclass. The view is built, hidden, on the first call of the two-argument override and kept
 * in errorView; before then the handler changes nothing on screen.
 */
package com.bytedance.ep.m_detail.video.layer

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ep.m_detail.DetailResources
import com.bytedance.ep.m_detail.video.VideoCode
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.e.a.b_2
import com.ss.android.videoshop.event.g

/**
 * The guide video's network error: shown when playing fails (113, 116), hidden once it plays or a
 * new video is set; a tap on it plays again.
 */
class NetworkErrorLayer : b_2() {

    private var errorView: TextView? = null

    override fun b(): Int = VideoCode.fifthCode

    override fun c(): ArrayList<Int> = arrayListOf(101, 104, 113, 116)

    override fun a(event: g): Boolean {
        when (event.g()) {
            113, 116 -> errorView?.visibility = View.VISIBLE
            101, 104 -> errorView?.visibility = View.GONE
        }
        return super.a(event)
    }

    override fun a(layerEvents: MutableList<Int>?, player: o?) {
        super.a(layerEvents, player)
        if (errorView == null) {
            val view = TextView(S())
            view.setText(DetailResources.StringIds.networkError)
            // 0xFFFFFFFF is opaque white; the background 0x99000000 is black at alpha 0x99 (153 of
            // 255), about 60 percent opaque.
            view.setTextColor(0xFFFFFFFF.toInt())
            view.setBackgroundColor(0x99000000.toInt())
            view.gravity = Gravity.CENTER
            view.visibility = View.GONE
            view.setOnClickListener { a(a_2(207)) }
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            a(view, A_(), lp)
            errorView = view
        }
    }
}

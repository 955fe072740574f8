package com.bytedance.ep.m_detail.video.layer

import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.bytedance.ep.m_detail.video.VideoCode
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.event.PositionEvent
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

/**
 * The guide video's progress bar along the bottom edge, moved by the player's position events; it
 * fades out as the page is dragged to close.
 */
class DetailProgressbarLayer : b_2() {

    var progressBar: ProgressBar? = null

    override fun b(): Int = VideoCode.SECOND_CODE

    override fun c(): ArrayList<Int> = arrayListOf(101, 104, 200)

    override fun C_(): Set<Int> = setOf(104)

    override fun a(event: g): Boolean {
        when (event.g()) {
            101 -> progressBar?.progress = 0
            200 -> (event as? PositionEvent)?.let {
                progressBar?.max = maxOf(it.duration.toInt(), 100)
                progressBar?.progress = it.position.toInt()
            }
        }
        return super.a(event)
    }

    override fun a(layerEvents: MutableList<Int>?, player: o?) {
        super.a(layerEvents, player)
        if (progressBar == null) {
            val bar = ProgressBar(S(), null, android.R.attr.progressBarStyleHorizontal)
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPxInt(2))
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            a(bar, A_(), lp)
            progressBar = bar
        }
    }

    /** The page is dragged [percent] (0 to 1) of the way to closing: the bar fades out with it. */
    fun updateDragPercent(percent: Float) {
        progressBar?.alpha = 1f - percent.coerceIn(0f, 1f)
    }
}

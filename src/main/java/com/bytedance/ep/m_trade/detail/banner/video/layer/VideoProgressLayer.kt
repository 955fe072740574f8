/*
 * Draws a thin horizontal progress bar along the bottom of the player and updates it from event
 * codes. Codes 102 and 104 reset the bar to 0. Code 112 sets its maximum from V()?.c() and resets
 * it. Code 200 moves it to the event's position. Codes 101, 108 and 111 are requested but pass
 * straight to super. The bar is built once in a(layerEvents, player), which has to run before any
 * event reaches a(event).
 */
package com.bytedance.ep.m_trade.detail.banner.video.layer

import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.detail.IGoodsDetailPagerOperation
import com.bytedance.ep.m_trade.detail.banner.video.VideoBannerIds
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.event.PositionEvent
import com.ss.android.videoshop.e.a.b_2

class VideoProgressLayer(
    private val goodsDetailPagerOperation: IGoodsDetailPagerOperation
) : b_2() {

    /**
     * Set in a(layerEvents, player). a(event) writes to it without a check, so an event arriving
     * before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var progressBar: ProgressBar

    override fun b(): Int {
        return VideoBannerIds.secondId
    }

    private val interestedEvents: ArrayList<Int> = arrayListOf(
        101,
        104,
        111,
        112,
        102,
        108,
        200
    )

    override fun c(): ArrayList<Int> {
        return interestedEvents
    }

    override fun C_(): Set<Int> {
        return setOf(104)
    }

    override fun a(event: g): Boolean {
        when (event.g()) {
            104 -> {
                progressBar.progress = 0
            }
            102 -> {
                progressBar.progress = 0
            }
            112 -> {
                // The bar's maximum never drops below 100
                val max = maxOf(V()?.c() ?: 0, 100)
                progressBar.max = max
                progressBar.progress = 0
            }
            200 -> {
                // Event 200 is assumed to be a PositionEvent; its position is cast to Int, so values above
                // Int.MAX_VALUE wrap.
                val position = (event as PositionEvent).position
                // The position set here only shows correctly against the maximum set at code 112.
                progressBar.progress = position.toInt()
            }
        }
        return super.a(event)
    }

    override fun a(layerEvents: MutableList<Int>?, player: o?) {
        // super runs first. The isInitialized guard then makes later calls keep the existing bar
        // instead of adding a second one.
        super.a(layerEvents, player)
        if (!this::progressBar.isInitialized) {
            progressBar =
                ProgressBar(S(), null, android.R.attr.progressBarStyleHorizontal)
            progressBar.progressDrawable = ContextCompat.getDrawable(
                S(),
                TradeResources.CourseServiceIcons.progressDrawable
            )
            // Full width and 2 dp tall, pinned to the parent's bottom edge.
            val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ResourceUtils.dpToPxInt(2)
            )
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            a(progressBar, A_(), lp)
        }
    }
}

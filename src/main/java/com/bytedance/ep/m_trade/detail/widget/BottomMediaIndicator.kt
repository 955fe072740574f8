/*
 * Shows a "current/total" position counter for a media pager in one of two layouts. With videos,
 * it shows a row holding a video-count label and an image-index label, and a selection background
 * slides 50dp between them; without videos, it shows one plain text. bind must run first: it
 * stores the total and whether videos exist, switches layouts, resets the position to 1 and wires
 * both labels to a callback that gets true from the video label and false from the image label.
 * updateIndex then rewrites the counter and animates only when the position crosses between 1 and
 * above 1.
 */
package com.bytedance.ep.m_trade.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.uikit.anim.buildAnimator
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BottomMediaIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Tapping the image-index label reports false to the caller's callback; a null callback
         * makes the tap do nothing.
         */
        private fun onImageClick(call: ((isVideo: Boolean) -> Unit)?, v: View) {
            if (PatchProxy.proxy(arrayOf(call, v), null, quickRedirect, true, 16962).isSupported) return
            call?.invoke(false)
        }

        private fun onVideoClick(call: ((isVideo: Boolean) -> Unit)?, v: View) {
            if (PatchProxy.proxy(arrayOf(call, v), null, quickRedirect, true, 16964).isSupported) return
            call?.invoke(true)
        }
    }

    private var hasVideo = false
    private var total = 0
    /**
     * A 1-based position that updateIndex reads before it overwrites it; position 1 is the one the
     * background treats as the video side.
     */
    private var currentIndex = 1

    init {
        LayoutInflater.from(context).inflate(R.layout.m_trade_view_bottom_media_indicator, this, true)
    }

    fun updateIndex(index: Int) {
        if (PatchProxy.proxy(arrayOf(index), this, quickRedirect, false, 16960).isSupported) return
        if (hasVideo) {
            findViewById<TextView>(R.id.imageIndexTv).text = "$index/$total"

            // Slide the selection background only when switching between the video and the images
            if ((currentIndex > 1 && index == 1)
                || (currentIndex == 1 && index > 1)
            ) {
                // Example: going from 3 to 1 slides the background from 50dp back to 0, and going
                // from 1 to 2 slides it from 0 to 50dp; going from 2 to 3 skips this block.
                val fromX = if (index == 1) ResourceUtils.dpToPxInt(50).toFloat() else 0f
                val toX = if (index == 1) 0f else ResourceUtils.dpToPxInt(50).toFloat()
                buildAnimator {
                    // Setting fromX at start makes each run begin on the expected side, whatever
                    // translation an earlier run left behind.
                    onStart = {
                        findViewById<View>(R.id.indicatorSelectedBg).translationX = fromX
                    }
                    animate {
                        targets = listOf(findViewById<View>(R.id.indicatorSelectedBg))
                        animateTranslationX(fromX, toX)
                        duration = 400
                    }
                }.startAnimator()
            }
        } else {
            findViewById<TextView>(R.id.onlyImageTv).text = "$index/$total"
        }

        // Stored after the crossing check so the next call compares against this position.
        currentIndex = index
    }

    fun bind(total: Int, videoCount: Int, call: ((isVideo: Boolean) -> Unit)?) {
        if (PatchProxy.proxy(arrayOf(total, videoCount, call), this, quickRedirect, false, 16963).isSupported) return
        hasVideo = videoCount > 0
        this.total = total

        findViewById<ConstraintLayout>(R.id.indicatorWithVideo).visibility = if (hasVideo) VISIBLE else GONE
        findViewById<TextView>(R.id.onlyImageTv).visibility = if (hasVideo) GONE else VISIBLE
        // Rebinding resets to the first item so the crossing check in updateIndex starts from a
        // known position.
        currentIndex = 1

        if (hasVideo) {
            findViewById<TextView>(R.id.videoCountTv).text = "$videoCount"
            findViewById<TextView>(R.id.imageIndexTv).text = "1/$total"

            findViewById<TextView>(R.id.videoCountTv).setOnClickListener {
                onVideoClick(
                    call,
                    it
                )
            }
            findViewById<TextView>(R.id.imageIndexTv).setOnClickListener {
                onImageClick(
                    call,
                    it
                )
            }
        } else {
            findViewById<TextView>(R.id.onlyImageTv).text = "1/$total"
        }
    }
}

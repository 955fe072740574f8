/*
 * Adds itself to a parent as a full-width, wrap-height banner and inflates the feed's no-network
 * layout into itself. show() makes both the layout and its inner container visible. It wires the
 * detail text to open NoNetworkActivity, and the close icon to collapse only the inner container.
 * hide() collapses both, so after the close icon is tapped the outer layout stays VISIBLE and
 * empty until the next show() or hide().
 */
package com.bytedance.ep.m_feed.view.nonetwork

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.pagelist.NoNetworkActivity
import com.bytedance.ep.m_feed.FeedResIds

class NoNetworkLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), NoNetworkVisibility {

    /**
     * Exposes the layout itself so callers can treat it as a plain View.
     */
    val noNetworkView: View get() = this

    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        LayoutInflater.from(context)
            .inflate(FeedResIds.LayoutRes.noNetworkView, this, true)
        // Being clickable, the banner takes taps on its empty area instead of letting them reach
        // views behind it.
        isClickable = true
    }

    override fun show() {
        visibility = VISIBLE
        findViewById<ConstraintLayout>(FeedResIds.FeedIds.noNetworkContainer).visibility = VISIBLE
        findViewById<TextView>(FeedResIds.FeedIds.noNetworkDetailText).setOnClickListener {
            NoNetworkActivity.start(context)
        }
        findViewById<ImageView>(FeedResIds.FeedIds.closeIcon).setOnClickListener {
            findViewById<ConstraintLayout>(FeedResIds.FeedIds.noNetworkContainer).visibility = GONE
        }
    }

    override fun hide() {
        findViewById<ConstraintLayout>(FeedResIds.FeedIds.noNetworkContainer).visibility = GONE
        visibility = GONE
    }
}

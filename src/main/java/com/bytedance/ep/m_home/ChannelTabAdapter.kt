/*
 * Builds the channel tab strip, with one gradient title per channel and a two-colour indicator.
 * Replacing the list with an unequal one rebuilds the tabs, and each title reports clicks through
 * the optional onChannelClick callback.
 */
package com.bytedance.ep.m_home

import android.content.Context
import android.widget.LinearLayout
import com.bytedance.ep.m_home.common.indicator.ColorfulIndicatorView
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.Channel
import com.bytedance.ep.uikit.base.dp
import com.bytedance.ep.uikit.pagerindicator.GradientTitleView
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter
import com.bytedance.ep.utils.setLeftMargin
import com.bytedance.ep.utils.setRightMargin

class ChannelTabAdapter(private val onChannelClick: ((Channel?, Int) -> Unit)? = null) :
    TabAdapter() {
    /**
     * The setter compares with equals, so assigning a new list holding equal channels skips
     * notifyDataSetChanged. Only an unequal list, or a change to or from null, rebuilds the tabs.
     */
    var channels: List<Channel>? = null
        set(value) {
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * A null list yields zero tabs.
     */
    override fun getCount() = channels?.size ?: 0

    override fun getIndicator(context: Context): PagerIndicator {
        return ColorfulIndicatorView(context).apply {
            colors =
                mutableListOf(
                    0xFF29E596.toInt(),
                    0xD7D9B47C.toInt()
                )
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return GradientTitleView(context).apply {
            isTextScaleEnable = true
            isTextBoldEnable = true
            gradientColorEnable = true
            // A null list or a channel with a null title gives an empty label.
            text = channels?.get(index)?.title ?: ""
            selectTextSize = 28f
            normalTextSize = 16f
            applyTextSize()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Every title gets 7dp on both sides, and the first title then widens its left margin
            // to 16dp.
            setLeftMargin(7.dp)
            setRightMargin(7.dp)
            if (index == 0) {
                setLeftMargin(16.dp)
            }
            if (index == 1) {
                setRightMargin(16.dp)
            }
            // The list is read when the click happens, so after a list swap the callback gets the
            // current list's entry at that index.
            setOnClickListener { onChannelClick?.invoke(channels?.get(index), index) }
        }
    }
}

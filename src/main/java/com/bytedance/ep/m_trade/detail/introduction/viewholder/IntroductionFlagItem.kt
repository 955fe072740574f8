/*
 * Declares a list row of the vh_introduction_flag layout that carries intro, works and video show
 * flags and is rendered by NoticesViewHolder.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.R

class IntroductionFlagItem(val showIntro: Boolean, val showWorks: Boolean, val showVideo: Boolean) : DiffableItem {

    override fun getViewType(): Int = R.layout.vh_introduction_flag

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return NoticesViewHolder(view)
    }

}

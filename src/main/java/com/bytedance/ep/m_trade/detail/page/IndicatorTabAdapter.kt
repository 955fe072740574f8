/*
 * Builds the detail page's tab strip: the count and titles come from the fragment, all tabs share
 * one drawable indicator, and tapping a title asks the fragment to switch to that index.
 */
package com.bytedance.ep.m_trade.detail.page

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.bytedance.ep.m_trade.TradeResources.ColorResources
import com.bytedance.ep.m_trade.TradeResources.CourseServiceIcons
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.pagerindicator.DrawableIndicator
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator
import com.bytedance.ep.uikit.pagerindicator.TitleWithRightTipView
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter

class IndicatorTabAdapter(private val fragment: GoodsDetailFragment) : TabAdapter() {
  override fun getCount(): Int {
    // Must not exceed tabList's size, because getTitleView indexes tabList with each position.
    return fragment.tabCount
  }

  override fun getIndicator(context: Context): PagerIndicator {
    return DrawableIndicator(context).apply {
      setDrawableRes(CourseServiceIcons.tabIndicator)
      setSpacing(0, ResourceUtils.dpToPxInt(6))
    }
  }

  override fun getTitleView(context: Context, index: Int): IPagerTitleView {
    TitleWithRightTipView(fragment.requireContext()).let {
      // All three branches give the same 16 dp left and right padding and no top or bottom
      // padding.
      when (index) {
        0 ->
          it.setPadding(ResourceUtils.dpToPxInt(16), 0, ResourceUtils.dpToPxInt(16), 0)
        getCount() - 1 ->
          it.setPadding(ResourceUtils.dpToPxInt(16), 0, ResourceUtils.dpToPxInt(16), 0)
        else ->
          it.setPadding(ResourceUtils.dpToPxInt(16), 0, ResourceUtils.dpToPxInt(16), 0)
      }
      it.simpleTitleView.run {
        text = fragment.tabList[index]
        // The text size is given in pixels converted from 16 dp, and the normal and selected sizes
        // are both 16.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.dpToPxInt(16).toFloat())
        normalTextSize = 16f
        selectTextSize = 16f
        setGravity(Gravity.CENTER)
        gradientColorEnable = true
        textScaleEnable = false
        textBoldEnable = true
        // requireContext throws when the fragment is detached, so titles must be built while it is
        // attached.
        normalTextColor = ContextCompat.getColor(fragment.requireContext(), ColorResources.tabTitleNormal)
        selectedTextColor = ContextCompat.getColor(fragment.requireContext(), ColorResources.tabTitleSelected)
      }
      it.setOnClickListener {
        fragment.changeIndex(index)
      }
      // Returns from getTitleView itself, not only from the let block.
      return it
    }
  }
}

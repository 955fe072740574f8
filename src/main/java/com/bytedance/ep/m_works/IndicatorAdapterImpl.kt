/*
 * Supplies the tab strip for the works wall screen: one title per entry in the activity's tab
 * list, plus a line indicator under the selected title. The count and titles come from the same
 * list that ViewPagerAdapterImpl reads, so tabs and pages stay in step. Tapping a title moves the
 * activity's ViewPager, animating only when the target page is next to the current one.
 */
package com.bytedance.ep.m_works

import android.content.Context
import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView
import com.bytedance.ep.uikit.pagerindicator.LineIndicator
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator
import com.bytedance.ep.uikit.pagerindicator.SimpleTitleView
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter

class IndicatorAdapterImpl(
    private val activity: WorksWallActivity,
) : TabAdapter() {
    override fun getCount(): Int {
        return WorksWallActivity.getTabs(activity).size
    }

    override fun getIndicator(context: Context): PagerIndicator {
        return LineIndicator(context).apply {
            this.paint.color = ContextCompat.getColor(activity, R.color.works_indicator_line)
            // Both the keys and the values are converted from dp to device pixels when the
            // indicator is built, so the map holds pixel sizes for the current screen density.
            this.setIndicatorWidthMap(ArrayMap<Int, Int>().apply {
                this[ResourceUtils.dpToPxInt(35)] = ResourceUtils.dpToPxInt(16)
                this[ResourceUtils.dpToPxInt(60)] = ResourceUtils.dpToPxInt(20)
                this[ResourceUtils.dpToPxInt(80)] = ResourceUtils.dpToPxInt(24)
            })
            this.mode = LineIndicator.MODE_EXACTLY
            // A radius of zero gives the indicator line square ends.
            this.roundRadius = ResourceUtils.dpToPx(0f)
            this.startInterpolator = AccelerateInterpolator(1.2f)
            this.endInterpolator = DecelerateInterpolator(2.0f)
            this.xOffset = UIUtils.dip2Px(context, 13.3f)
            this.yOffset = UIUtils.dip2Px(context, 2f)
            this.lineHeight = UIUtils.dip2Px(context, 3f)
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return SimpleTitleView(activity).apply {
            // The `when` branches are tried in order, so index 0 always gets the first branch even
            // when it is also the last tab. With the two tabs used here, the first tab gets 16dp
            // on the left and 20dp on the right, and the second gets 20dp on the left and 16dp on
            // the right; only middle tabs get 20dp on both sides.
            when (index) {
                0 -> {
                    this.setPadding(
                        ResourceUtils.dpToPxInt(16),
                        0,
                        ResourceUtils.dpToPxInt(20),
                        0,
                    )
                }
                getCount() - 1 -> {
                    this.setPadding(
                        ResourceUtils.dpToPxInt(20),
                        0,
                        ResourceUtils.dpToPxInt(16),
                        0,
                    )
                }
                else -> {
                    this.setPadding(
                        ResourceUtils.dpToPxInt(20),
                        0,
                        ResourceUtils.dpToPxInt(20),
                        0,
                    )
                }
            }
            this.text = WorksWallActivity.getTabs(activity)[index]
            this.gravity = Gravity.CENTER
            this.gradientColorEnable = true
            // The selected and normal sizes are equal and scaling is off, so the active tab stands
            // out only through its color and bold text.
            this.selectTextSize = 16f
            this.normalTextSize = 16f
            this.textScaleEnable = false
            this.textBoldEnable = true
            this.normalTextColor = ContextCompat.getColor(this.context, R.color.works_tab_text_normal)
            this.selectedTextColor = ContextCompat.getColor(this.context, R.color.works_tab_text_selected)
            this.setOnClickListener { onIndicatorClick(index, activity, it) }
        }
    }

    companion object {
        @JvmStatic
        private fun onIndicatorClick(index: Int, context: WorksWallActivity, v: View?) {
            // The distance sets the animation: going from page 0 to page 1 gives 1, so the pager
            // scrolls smoothly; going from 0 to 3 gives 3, so it jumps straight to the page.
            val currentCount = Math.abs(index - context.binding.viewPager.currentItem)
            // Tapping the tab that is already selected does nothing.
            if (index != context.binding.viewPager.currentItem) {
                context.binding.viewPager.setCurrentItem(index, currentCount <= 1)
            }
        }
    }
}

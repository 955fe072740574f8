/*
 * Draws one course filter row. The separator between the goods and course titles appears only when
 * both titles exist. The row asks a CourseFilterListener, found as a dependency, whether it is
 * selected: if so, the text is bold in the selected colour on a fixed background; if not, the text
 * is normal on the bg_filter_option drawable. Taps go to the same listener through dispatchClick.
 * Styling reflects the listener's answer at bind time, so a change of selection restyles a row
 * only when bind runs for it again.
 */
package com.bytedance.ep.m_homework.filter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.uikit.base.ResourceUtils

class CourseFilterViewHolder(override val containerView: View) : BaseItemViewHolder<CourseFilterItem>(containerView) {
    override fun bind(item: CourseFilterItem) {
        // hide and show text according to course and goods title
        containerView.findViewById<TextView>(HomeworkResources.IdRes.tv_separator).visibility =
            if (item.filterCourse.courseTitle.isNullOrEmpty() || item.filterCourse.goodsTitle.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // May be null; then isSelected is never asked, the row takes the unselected styling, and
        // taps do nothing.
        val listener = findDependency(CourseFilterListener::class.java)
        if (listener?.isSelected(item) == true) {
            containerView.findViewById<TextView>(HomeworkResources.IdRes.tv_goods_title).apply {
                setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.text_selected))
                typeface = Typeface.DEFAULT_BOLD
            }
            containerView.findViewById<TextView>(HomeworkResources.IdRes.tv_separator).apply {
                setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.text_selected))
                typeface = Typeface.DEFAULT_BOLD
            }
            containerView.findViewById<TextView>(HomeworkResources.IdRes.tv_course_title).apply {
                setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.text_selected))
                typeface = Typeface.DEFAULT_BOLD
            }
            // Both branches set colour, typeface and background on all three views, so nothing
            // left by an earlier bind of this holder carries over.
            containerView.setBackgroundColor(-328966)
        } else {
            containerView.findViewById<TextView>(HomeworkResources.IdRes.tv_goods_title).apply {
                setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.text_normal))
                typeface = Typeface.DEFAULT
            }
            containerView.findViewById<TextView>(HomeworkResources.IdRes.tv_separator).apply {
                setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.text_normal))
                typeface = Typeface.DEFAULT
            }
            containerView.findViewById<TextView>(HomeworkResources.IdRes.tv_course_title).apply {
                setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.text_normal))
                typeface = Typeface.DEFAULT
            }
            containerView.setBackgroundResource(HomeworkResources.DrawableResources.bg_filter_option)
        }
        containerView.findViewById<TextView>(HomeworkResources.IdRes.tv_goods_title)
            .text = item.filterCourse.goodsTitle
        containerView.findViewById<TextView>(HomeworkResources.IdRes.tv_course_title)
            .text = item.filterCourse.courseTitle
        // The listener and item are captured at bind time, so a tap reports the item this holder
        // last bound.
        containerView.setOnClickListener {
            dispatchClick(listener, item, it)
        }
    }

    companion object {
        @JvmStatic
        private fun dispatchClick(listener: CourseFilterListener?, item: CourseFilterItem, clickView: View) {
            listener?.onItemClick(item)
        }
    }
}

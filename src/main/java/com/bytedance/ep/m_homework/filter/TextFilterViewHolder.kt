/*
 * Binds a text filter row whose root view is itself the TextView. It shows the item's title and
 * asks a TextFilterListener, found as a dependency, whether the row is selected. The answer
 * switches between bold selected styling on a fixed background and normal styling on the
 * bg_filter_option drawable. Taps go to the same listener.
 */
package com.bytedance.ep.m_homework.filter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.uikit.base.ResourceUtils

class TextFilterViewHolder(override val containerView: View) :
    BaseItemViewHolder<TextFilterItem>(containerView) {
    override fun bind(item: TextFilterItem) {
        // If the root is not a TextView, bind stops here with no text, styling or click handler
        // set.
        val view = containerView as? TextView ?: return

        val listener = findDependency(TextFilterListener::class.java)
        view.text = item.title

        if (listener?.isSelected(item) == true) {
            view.setTextColor(ResourceUtils.getViewColor(view, HomeworkResources.ColorResources.text_selected))
            view.setBackgroundColor(-328966)
            view.typeface = Typeface.DEFAULT_BOLD
        } else {
            view.setTextColor(ResourceUtils.getViewColor(view, HomeworkResources.ColorResources.text_normal))
            view.background = ResourceUtils.getViewDrawable(view, HomeworkResources.DrawableResources.bg_filter_option)
            view.typeface = Typeface.DEFAULT
        }

        view.setOnClickListener {
            dispatchClick(listener, item, it)
        }
    }

    companion object {
        @JvmStatic
        private fun dispatchClick(listener: TextFilterListener?, item: TextFilterItem, clickView: View) {
            listener?.onItemClick(item)
        }
    }
}

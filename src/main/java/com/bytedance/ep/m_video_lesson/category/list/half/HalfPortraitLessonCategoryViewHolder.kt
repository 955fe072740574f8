/*
 * Binds a half-portrait category header. It sets the header's top margin from the item's position
 * in the adapter's item list, so only the first header sits flush at the top. The base container
 * holder then binds the title through titleView.
 */
package com.bytedance.ep.m_video_lesson.category.list.half

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.LessonContainerViewHolder
import com.bytedance.ep.m_video_lesson.databinding.VideoLessonItemHalfPortraitLessonCategoryBinding
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class HalfPortraitLessonCategoryViewHolder(override val containerView: View) :
    LessonContainerViewHolder<HalfPortraitLessonCategoryItem>(containerView) {

    private val binding by lazy {
        InflateBindMethods.getBindMethod(VideoLessonItemHalfPortraitLessonCategoryBinding::class.java)
            .invoke(null, itemView) as VideoLessonItemHalfPortraitLessonCategoryBinding
    }

    override val titleView: TextView get() = binding.tvLessonCategoryTitle

    override fun bindItem(item: HalfPortraitLessonCategoryItem) {
        // When the adapter is not an ItemList, the elvis branch below sets the top margin to 0.
        val adapter = adapter as? ItemList
        adapter?.also {
            binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // indexOf uses equals; an item not in the list gives -1 and so also gets the
                // 12.5dp margin.
                val position = it.items.indexOf(item)
                topMargin = if (position != 0) {
                    dpToPx(12.5f).toInt()
                } else {
                    0
                }
            }
        } ?: binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = dpToPxInt(0)
        }
        // The margin is set before the base binding runs.
        super.bindItem(item)
    }

    public override val logTag: String
        get() = "HalfPortraitLessonCategoryViewHolder"
}

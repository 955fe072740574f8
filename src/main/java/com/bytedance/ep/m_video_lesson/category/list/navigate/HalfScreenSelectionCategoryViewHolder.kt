/*
 * Gives the category-item holder base the title text of the half-screen selection layout, taken
 * from a view binding over the item view.
 */
package com.bytedance.ep.m_video_lesson.category.list.navigate

import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.CategoryItemViewHolder
import com.bytedance.ep.m_video_lesson.databinding.VideoLessonItemHalfScreenSelectionCategoryBinding
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class HalfScreenSelectionCategoryViewHolder(override val containerView: View) :
    CategoryItemViewHolder<HalfScreenSelectionCategoryItem>(containerView) {

    /**
     * Bound lazily on the first titleView read and reused afterwards, so no binding work happens
     * when the holder is constructed.
     */
    private val binding by lazy {
        // Calls the binding class's static bind method on the item view
        (InflateBindMethods.getBindMethod(VideoLessonItemHalfScreenSelectionCategoryBinding::class.java)
            .invoke(null, itemView) as VideoLessonItemHalfScreenSelectionCategoryBinding)
    }

    override val titleView: TextView
        get() = binding.tvCategoryTitle
}

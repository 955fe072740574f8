/*
 * Gives the category-item holder base the title text of the full-screen selection layout, taken
 * from a view binding over the item view.
 */
package com.bytedance.ep.m_video_lesson.category.list.navigate

import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.CategoryItemViewHolder
import com.bytedance.ep.m_video_lesson.databinding.VideoLessonItemFullScreenSelectionCategoryBinding
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class FullScreenSelectionCategoryViewHolder(override val containerView: View) :
    CategoryItemViewHolder<FullScreenSelectionCategoryItem>(containerView) {

    /**
     * Bound lazily on the first titleView read and reused afterwards, so no binding work happens
     * when the holder is constructed.
     */
    private val binding by lazy {
        // Calls the binding class's static bind method on the item view
        (InflateBindMethods.getBindMethod(VideoLessonItemFullScreenSelectionCategoryBinding::class.java)
            .invoke(null, itemView) as VideoLessonItemFullScreenSelectionCategoryBinding)
    }

    override val titleView: TextView
        get() = binding.tvCategoryTitle
}

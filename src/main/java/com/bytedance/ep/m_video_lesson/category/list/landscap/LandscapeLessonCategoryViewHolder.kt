/*
 * Supplies the landscape category layout to the lesson-container holder base. The only view it
 * exposes is the title text, which is read from a binding created on first use.
 */
package com.bytedance.ep.m_video_lesson.category.list.landscap

import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.LessonContainerViewHolder
import com.bytedance.ep.m_video_lesson.databinding.VideoLessonItemLandscapeLessonCategoryBinding
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class LandscapeLessonCategoryViewHolder(override val containerView: View) :
    LessonContainerViewHolder<LandscapeLessonCategoryItem>(containerView) {

    /**
     * Deferred until titleView is first read, then kept for the life of this holder, so
     * construction does no binding work.
     */
    private val binding by lazy {
        // Calls the binding class's static bind method on the item view
        (InflateBindMethods.getBindMethod(VideoLessonItemLandscapeLessonCategoryBinding::class.java)
            .invoke(null, itemView) as VideoLessonItemLandscapeLessonCategoryBinding)
    }

    override val titleView: TextView
        get() = binding.tvLessonCategoryTitle

    override val logTag: String get() = "LandscapeLessonCategoryViewHolder"
}

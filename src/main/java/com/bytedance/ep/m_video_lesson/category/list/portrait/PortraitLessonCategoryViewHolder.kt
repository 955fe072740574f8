/*
 * Supplies the title widget and log tag that LessonContainerViewHolder needs for a portrait
 * category header. The binding is built lazily on first access, from itemView through the binding
 * class's static bind method. After that, titleView reads the category title view from the cached
 * binding.
 */
package com.bytedance.ep.m_video_lesson.category.list.portrait

import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.LessonContainerViewHolder
import com.bytedance.ep.m_video_lesson.databinding.VideoLessonItemFullPortraitLessonCategoryBinding
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class PortraitLessonCategoryViewHolder(override val containerView: View) :
    LessonContainerViewHolder<PortraitLessonCategoryItem>(containerView) {

    // Binds the item view through the cached static bind method of the binding class
    private val bindingLazy = lazy {
        InflateBindMethods.getBindMethod(VideoLessonItemFullPortraitLessonCategoryBinding::class.java)
            .invoke(null, itemView) as VideoLessonItemFullPortraitLessonCategoryBinding
    }
    /**
     * Delegating to bindingLazy means the bind call runs at most once per holder.
     */
    private val binding by bindingLazy

    override val titleView: TextView
        get() = binding.tvLessonCategoryTitle

    override val logTag: String
        get() = "FullPortraitLessonCategoryViewHolder"
}

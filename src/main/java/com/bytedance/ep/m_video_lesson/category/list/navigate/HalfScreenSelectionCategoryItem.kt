/*
 * Wraps a LessonUnit as the half-screen selection category row. The layout id is its view type,
 * and createHolder builds a HalfScreenSelectionCategoryViewHolder from the inflated view.
 */
package com.bytedance.ep.m_video_lesson.category.list.navigate

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.LessonUnitItem
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit

class HalfScreenSelectionCategoryItem(data: LessonUnit) : LessonUnitItem(data) {

    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.video_lesson_item_half_screen_selection_category
    }

    override fun createHolder(view: View): BaseItemViewHolder<*> {
        return createHalfScreenViewHolder(view)
    }

    /**
     * Keeps the concrete holder type; createHolder returns the same holder as the base type.
     */
    fun createHalfScreenViewHolder(view: View): HalfScreenSelectionCategoryViewHolder =
        HalfScreenSelectionCategoryViewHolder(view)
}

/*
 * A list item for one full-portrait lesson category header that wraps a Cell through
 * LessonUnitHolder. It reports the category layout resource as its view type and builds a
 * PortraitLessonCategoryViewHolder, with createHolder delegating to createCategoryViewHolder.
 */
package com.bytedance.ep.m_video_lesson.category.list.portrait

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.category.listing.LessonUnitHolder
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class PortraitLessonCategoryItem(data: Cell) : LessonUnitHolder(data) {

    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.video_lesson_item_full_portrait_lesson_category
    }

    /**
     * The returned holder expects a view inflated from the layout named in getViewType.
     */
    override fun createHolder(view: View): BaseItemViewHolder<*> {
        return createCategoryViewHolder(view)
    }

    fun createCategoryViewHolder(view: View): PortraitLessonCategoryViewHolder {
        return PortraitLessonCategoryViewHolder(view)
    }
}

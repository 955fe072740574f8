/*
 * Maps a lesson unit cell to the landscape category row. Its layout resource id is the view type,
 * and createHolder builds a LandscapeLessonCategoryViewHolder from the inflated view.
 */
package com.bytedance.ep.m_video_lesson.category.list.landscap

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.category.listing.LessonUnitHolder
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class LandscapeLessonCategoryItem(data: Cell) : LessonUnitHolder(data) {

    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.video_lesson_item_landscape_lesson_category
    }

    override fun createHolder(view: View): BaseItemViewHolder<*> {
        return createLandscapeCategoryViewHolder(view)
    }

    /**
     * Typed factory, so callers get the concrete holder; createHolder widens it to the base type.
     */
    fun createLandscapeCategoryViewHolder(view: View): LandscapeLessonCategoryViewHolder {
        return LandscapeLessonCategoryViewHolder(view)
    }
}

/*
 * Shows a lesson unit cell as a half-portrait category header. The layout resource id serves as
 * the view type, and createHolder wraps the view in HalfPortraitLessonCategoryViewHolder.
 */
package com.bytedance.ep.m_video_lesson.category.list.half

import android.view.View
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.listing.LessonUnitHolder
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class HalfPortraitLessonCategoryItem(data: Cell) : LessonUnitHolder(data) {

    override fun getViewType(): Int {
        return R.layout.video_lesson_item_half_portrait_lesson_category
    }

    override fun createHolder(view: View): HalfPortraitLessonCategoryViewHolder =
        HalfPortraitLessonCategoryViewHolder(view)

}

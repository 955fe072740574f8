/*
 * Shows a lesson cell in the half-portrait card layout. The layout resource id also serves as the
 * view type, and createHolder wraps the inflated view in a HalfPortraitLessonCardViewHolder.
 */
package com.bytedance.ep.m_video_lesson.category.list.half

import android.view.View
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.listing.LessonInfoHolder
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class HalfPortraitLessonCardItem(data: Cell) : LessonInfoHolder(data) {

    override fun getViewType(): Int {
        return R.layout.video_lesson_item_half_portrait_lesson_card
    }

    override fun createHolder(view: View): HalfPortraitLessonCardViewHolder =
        HalfPortraitLessonCardViewHolder(view)

}

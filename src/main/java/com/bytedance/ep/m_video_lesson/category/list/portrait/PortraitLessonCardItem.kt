/*
 * A list item for one full-portrait lesson card that wraps a Cell through LessonInfoHolder. It
 * reports the portrait card layout resource as its view type and builds a
 * PortraitLessonCardViewHolder for a view inflated from that layout, with createHolder delegating
 * to createLessonCardViewHolder.
 */
package com.bytedance.ep.m_video_lesson.category.list.portrait

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.category.listing.LessonInfoHolder
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.m_video_lesson.VideoLessonResources

class PortraitLessonCardItem(data: Cell) : LessonInfoHolder(data) {

    /**
     * The layout resource id doubles as the view type, so every item returning this id gets
     * holders built for this layout.
     */
    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.video_lesson_item_full_portrait_lesson_card
    }

    override fun createHolder(view: View): BaseItemViewHolder<*> {
        return createLessonCardViewHolder(view)
    }

    fun createLessonCardViewHolder(view: View): PortraitLessonCardViewHolder {
        return PortraitLessonCardViewHolder(view)
    }
}

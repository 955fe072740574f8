/*
 * Maps a lesson cell to the landscape lesson card row: its layout resource id is the view type,
 * and createHolder hands the inflated view to a LandscapeLessonCardViewHolder.
 */
package com.bytedance.ep.m_video_lesson.category.list.landscap

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.category.listing.LessonInfoHolder
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class LandscapeLessonCardItem(data: Cell) : LessonInfoHolder(data) {

    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.video_lesson_item_landscape_lesson_card
    }

    /**
     * Returns the wildcard base type, while the helper below keeps the concrete holder type for
     * callers that need it.
     */
    override fun createHolder(view: View): BaseItemViewHolder<*> {
        return createLandscapeViewHolder(view)
    }

    fun createLandscapeViewHolder(view: View): LandscapeLessonCardViewHolder {
        return LandscapeLessonCardViewHolder(view)
    }
}

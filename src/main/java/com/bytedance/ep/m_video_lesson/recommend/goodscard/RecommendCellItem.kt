/*
 * Describes one recommended course row: a cell with an optional title and label, shown with the
 * item_recommend_course layout by a RecommendCourseViewHolder.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.recommend.viewholder.RecommendCourseViewHolder
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Label

class RecommendCellItem(
    val cell: Cell,
    var title: String?, tabPosition: Int, var label: Label?
) : RecommendItem {
    /**
     * The tab position is read only when a holder is created and is passed to it; title and label
     * stay mutable on the item.
     */
    private val tabPosition: Int

    init {
        this.tabPosition = tabPosition
    }

    override fun getViewType() = R.layout.item_recommend_course
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return RecommendCourseViewHolder(view, tabPosition)
    }

}

/*
 * The same Cell-backed item as DownloadPanelItem, but with its own view type: the special item
 * layout, bound by DownloadPanelSpecialViewHolder, which recolors titles for these rows.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class DownloadPanelSpecialItem(cell: Cell) : DownloadPanelItem(cell) {
    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.downloadPanelSpecialItem
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return DownloadPanelSpecialViewHolder(view)
    }
}

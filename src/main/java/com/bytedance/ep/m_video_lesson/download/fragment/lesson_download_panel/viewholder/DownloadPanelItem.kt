/*
 * List item wrapping one Cell, whose view type is the download panel item layout, bound by a
 * DownloadPanelViewHolder. It is open so that variants can swap the layout and the holder.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

open class DownloadPanelItem(val cell: Cell) : DiffableItem {

    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.downloadPanelItem
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return DownloadPanelViewHolder<DownloadPanelItem>(view)
    }
}

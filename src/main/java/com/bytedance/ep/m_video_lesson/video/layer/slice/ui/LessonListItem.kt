package com.bytedance.ep.m_video_lesson.video.layer.slice.ui

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.video.layer.slice.contract.SliceLayer
import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper

/**
 * A slice as a row of the slice panel's list: its title, marked while it is the selected one; a
 * tap reports the slice to the panel (the list's SliceLayer).
 */
class LessonListItem(val slice: VideoSliceWrapper) : DiffableItem {

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> = LessonListViewHolder(view)

    override fun getViewType(): Int = R.layout.item_video_slice

    override fun equals(other: Any?): Boolean = other is LessonListItem && other.slice == slice

    override fun hashCode(): Int = slice.hashCode()

    class LessonListViewHolder(view: View) : BaseItemViewHolder<LessonListItem>(view) {

        override fun bind(item: LessonListItem) {
            requireViewById<TextView>(R.id.tv_slice_title).text = item.slice.videoSlice.title.orEmpty()
            itemView.isSelected = item.slice.isSelected
            itemView.setOnClickListener {
                findDependency(SliceLayer::class.java)?.onSliceClick(item.slice, bindingAdapterPosition)
            }
        }

        /** The panel passes the selection as the payload when only that changed; the slice holds it too. */
        override fun bindWithPayloads(item: LessonListItem, payloads: List<Any>) {
            bind(item)
        }
    }
}

/*
 * A list item for a load-more row in one ListDirection, using the load-more layout as its view
 * type; isLoading is mutable so the holder can mark a request in flight and restore the spinner
 * when the item is bound again.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import androidx.annotation.LayoutRes
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection

class LoadMoreItem(val direction: ListDirection, var isLoading: Boolean = false) : DiffableItem {

  @LayoutRes
  override fun getViewType(): Int = R.layout.m_video_lesson_item_lesson_view_load_more

  override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
    return LoadMoreViewHolder(view)
  }
}

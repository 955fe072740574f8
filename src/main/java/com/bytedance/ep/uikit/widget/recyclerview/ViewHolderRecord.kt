package com.bytedance.ep.uikit.widget.recyclerview

import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/*
 * 检测到的当前可见的 View Holder
 * 相当于是一个数据容器
 */
data class ViewHolderRecord(
  private val viewHolder: WeakReference<RecyclerView.ViewHolder>,
  val adapterPosition: Int
)

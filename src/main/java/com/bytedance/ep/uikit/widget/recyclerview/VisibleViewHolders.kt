/*
 * Turns a layout manager's visible-position range into records of its attached view holders.
 * findVisibleViewHolder checks the range against the RecyclerView and walks the layout manager's
 * children from index 0 for as many entries as the range spans. It keeps only holders whose
 * adapter position is non-negative, holding each through a weak reference.
 */
package com.bytedance.ep.uikit.widget.recyclerview

import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.ref.WeakReference

// 热修复补丁的入口
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/*
 * 检查 position 是否在 LayoutManager 的范围内
 */
fun RecyclerView.isPositionValid(position: Int): Boolean {
  val patchProxyResult = PatchProxy.proxy(arrayOf(this, position), null, changeQuickRedirect, true, 31167)
  if (patchProxyResult.isSupported) {
    return patchProxyResult.result as Boolean
  }
  val layoutManager = layoutManager ?: return false
  // For example, with 10 items, positions 0 through 9 are valid. When there is no layout manager,
  // no position is valid.
  return position >= 0 && position < layoutManager.itemCount
}

/*
 * 检测出可见 ViewHolder
 */
fun <T : RecyclerView.LayoutManager> T.findVisibleViewHolder(recyclerView: RecyclerView, visibleItemPositionRange: T.() -> IntRange): List<ViewHolderRecord> {
  val patchProxyResult = PatchProxy.proxy(arrayOf(this, recyclerView, visibleItemPositionRange), null, changeQuickRedirect, true, 31166)
  if (patchProxyResult.isSupported) {
    return patchProxyResult.result as List<ViewHolderRecord>
  }
  // 数据来源错误就直接返回
  if (recyclerView.layoutManager != this) {
    return emptyList()
  }

  // The lambda runs with this manager as its receiver, so it can call the manager's own position
  // finders.
  val range = visibleItemPositionRange(this)
  val start = range.first
  val endInclusive = range.last
  //  如果位置错误就直接返回
  if (start < 0 || endInclusive < 0) {
    return emptyList()
  }
  // 区域高度错误，直接返回
  if (start > endInclusive) {
    return emptyList()
  }

  // Checks the span length (last minus first) as if it were a position. For example, 3..7 checks 4
  // against itemCount.
  if (!recyclerView.isPositionValid(endInclusive - start)) {
    return emptyList()
  }

  // Reads children 0 through last minus first by layout manager child index. Missing children and
  // holders with a negative adapter position are dropped, and any throwable yields an empty list.
  return try {
    (0..endInclusive - start).asSequence().mapNotNull { index ->
      this.getChildAt(index)?.let { view -> recyclerView.getChildViewHolder(view) }
    }.mapNotNull { viewHolder ->
      if (viewHolder.adapterPosition < 0) null else ViewHolderRecord(WeakReference(viewHolder), viewHolder.adapterPosition)
    }.toList()
  } catch (e: Throwable) {
    emptyList()
  }
}

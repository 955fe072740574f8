/*
 * Watches a bound RecyclerView's scroll events and, once scrolling has settled, reports the
 * adapter positions of the on-screen view holders to the supplied action. setRecyclerView attaches
 * a single scroll listener. Any scroll movement or non-idle state cancels the pending update, and
 * a return to idle posts updateTask 300 ms later on the view's handler. That task calls
 * dispatchVisibleItems, which gets fresh records from computeVisibleItems, replaces visibleItems
 * and then invokes action. reset detaches the listener and drops both the view and the records.
 */
package com.bytedance.ep.uikit.widget.recyclerview

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/*
 * 跟踪 RecyclerView 中当前可见的 ViewHolder
 * 可见元素变化时会调用 action
 */
class VisibleItemTracker(
  /*
   * 用来指定可见元素变化时要做的操作
   */
  private val action: (RecyclerView.Adapter<*>, List<ViewHolderRecord>) -> Unit
) {
  companion object {
    // 热修复补丁的入口
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Static entry point used by updateTask. Unless the redirect handles the call, it runs a
     * dispatch on the given tracker.
     */
    private fun runUpdate(visibleItemTracker: VisibleItemTracker) {
      if(PatchProxy.proxy(arrayOf(visibleItemTracker), null, changeQuickRedirect, true, 31156).isSupported){
        return
      }
      visibleItemTracker.dispatchVisibleItems()
    }
  }

  private var recyclerView: RecyclerView? = null
  /**
   * Kept as one instance so that removeCallbacks and postDelayed always target the same task,
   * which leaves at most one update queued.
   */
  private val updateTask: Runnable = Runnable {
    runUpdate(this)
  }
  /**
   * Holds the last records passed to action. The consumer receives this same list object, which is
   * cleared and refilled on the next dispatch.
   */
  private val visibleItems = mutableListOf<ViewHolderRecord>()

  private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
    // Becomes true after any scroll movement or non-idle state, so only a return to idle that
    // follows such activity schedules an update.
    private var scrolling = false

    private fun cancelPendingUpdate(rv: RecyclerView) {
      if (PatchProxy.proxy(arrayOf(rv), this, changeQuickRedirect, false, 31152).isSupported) {
        return
      }
      scrolling = true
      // The handler is null while the view is detached, and then there is nothing queued to
      // cancel.
      rv.handler?.removeCallbacks(updateTask)
    }

    override fun onScrollStateChanged(rv: RecyclerView, scrollState: Int) {
      if (PatchProxy.proxy(arrayOf(rv, scrollState), this, changeQuickRedirect, false, 31153).isSupported) {
        return
      }
      super.onScrollStateChanged(rv, scrollState)
      if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
        cancelPendingUpdate(rv)
      }
      if (scrolling && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
        scrolling = false
        val handler = rv.handler
        if (handler == null) {
          // Without a handler the update runs at once on the calling thread instead of being
          // delayed.
          updateTask.run()
        } else {
          handler.removeCallbacks(updateTask)
          // Debounces the update: each settle restarts the 300 ms wait, so a drag followed by a
          // fling dispatches only after the final idle.
          handler.postDelayed(updateTask, 300L)
        }
      }
    }

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
      if (PatchProxy.proxy(arrayOf(rv, dx, dy), this, changeQuickRedirect, false, 31154).isSupported) {
        return
      }
      super.onScrolled(rv, dx, dy)
      cancelPendingUpdate(rv)
    }
  }

  /*
   * 重置,内部状态会被清空
   */
  fun reset() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31161).isSupported) {
      return
    }
    // With no view bound, visibleItems is left untouched.
    if (recyclerView == null) {
      return
    }
    visibleItems.clear()
    // This must run before the field is nulled, because unregisterScrollListener reaches the view
    // through recyclerView.
    unregisterScrollListener()
    recyclerView = null
  }

  /*
   * 注册一个监听器,用于检测视图的可见性变化
   */
  private fun registerScrollListener() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31157).isSupported) {
      return
    }
    recyclerView?.addOnScrollListener(scrollListener)
  }

  /*
   * 移除先前在[registerScrollListener]添加的滚动监听器
   */
  private fun unregisterScrollListener() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31159).isSupported) {
      return
    }
    recyclerView?.removeOnScrollListener(scrollListener)
  }

  /*
   *  把检测到的可见元素派发给消费者
   */
  private fun dispatchVisibleItems() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31162).isSupported) {
      return
    }
    val newItems = computeVisibleItems()
    // Dispatch is skipped when the new records equal the current ones or are all contained in
    // them. An empty result always counts as contained, so action is never called with an empty
    // list.
    if (visibleItems == newItems || visibleItems.containsAll(newItems)) {
      return
    }
    visibleItems.clear()
    visibleItems.addAll(newItems)
    // If there is no adapter, no callback is made, even though visibleItems has already been
    // replaced.
    recyclerView?.adapter?.let { action(it, visibleItems) }
  }

  /*
   * 检测出当前可见的ItemView元素
   */
  private fun computeVisibleItems(): List<ViewHolderRecord> {
    val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31160);
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as List<ViewHolderRecord>
    }
    // RecyclerView 或 LayoutManager 不存在的话, 直接返回
    val recyclerView = this.recyclerView ?: return emptyList()
    val layoutManager = recyclerView.layoutManager ?: return emptyList()

    // 这个只是一个简单的性能优化, 如果没有元素, 那就不需要做接下来的操作，直接返回
    if (layoutManager.itemCount <= 0) {
      return emptyList()
    }

    // For example, a first position of 3 and a last of 7 give 3..7. A -1 from either finder makes
    // findVisibleViewHolder return an empty list.
    return when (layoutManager) {
      is LinearLayoutManager -> {
        val currentLayoutManager = recyclerView.layoutManager
        if (currentLayoutManager == null || currentLayoutManager.itemCount <= 0) {
          emptyList()
        } else {
          (currentLayoutManager as? LinearLayoutManager)
            ?.findVisibleViewHolder(recyclerView) { findFirstVisibleItemPosition()..findLastVisibleItemPosition() }
            ?: emptyList()
        }
      }
      is GridLayoutManager -> {
        val currentLayoutManager = recyclerView.layoutManager
        if (currentLayoutManager == null || currentLayoutManager.itemCount <= 0) {
          emptyList()
        } else {
          (currentLayoutManager as? GridLayoutManager)
            ?.findVisibleViewHolder(recyclerView) { findFirstVisibleItemPosition()..findLastVisibleItemPosition() }
            ?: emptyList()
        }
      }
      else -> emptyList()
    }
  }

  /*
   * 绑定 RecyclerView, 并在上面注册滚动监听器
   */
  fun setRecyclerView(recyclerView: RecyclerView) {
    if (PatchProxy.proxy(arrayOf(recyclerView), this, changeQuickRedirect, false, 31158).isSupported) {
      return
    }
    // Rebinding the same view does nothing, so the listener is never added twice.
    if (this.recyclerView == recyclerView) {
      return
    }
    // Records from the previous view are dropped, so the first dispatch on the new view is
    // compared against an empty list.
    visibleItems.clear()
    if (this.recyclerView != null) {
      unregisterScrollListener()
    }
    this.recyclerView = recyclerView
    if (this.recyclerView != null) {
      registerScrollListener()
    }
  }
}

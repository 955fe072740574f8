/*
 * Tells a callback whether a RecyclerView should keep following new content: false as soon as the
 * user drags, and when scrolling stops, true after a fling or programmatic scroll, or after a drag
 * only if the list already sits at its bottom.
 */
package com.drariza.scene.chat.utils

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addAutoScrollListener(autoScrollCallBack: (autoScroll: Boolean) -> Unit) {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Holds the previous scroll state; it starts at 0, which equals SCROLL_STATE_IDLE.
        private var scrollState = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // 滑动开始滑动 state 保存最后一次拖动的状态
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // 手指拖拽滑动
                    autoScrollCallBack.invoke(false)
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    // 惯性滑动
                    // 拖拽后的惯性滑动保留拖拽状态
                    if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) return
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // 停止状态
                    when (scrollState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // True only when the list cannot scroll any further down, meaning the
                            // drag ended at the bottom.
                            autoScrollCallBack.invoke(!canScrollVertically(1))
                        }
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            autoScrollCallBack.invoke(true)
                        }
                    }
                }
            }
            scrollState = newState

        }
    })
}

package com.bytedance.ep.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The adapter positions a list shows; -1 (RecyclerView.NO_POSITION) when none is shown or the
 * layout manager keeps no such record.
 */
object RecyclerViewUtils {

    @JvmStatic
    fun getFirstVisiblePosition(recyclerView: RecyclerView): Int {
        return when (val manager = recyclerView.layoutManager) {
            is LinearLayoutManager -> manager.findFirstVisibleItemPosition()
            is StaggeredGridLayoutManager -> manager.findFirstVisibleItemPositions(null).filter { it >= 0 }.minOrNull()
                ?: RecyclerView.NO_POSITION
            else -> RecyclerView.NO_POSITION
        }
    }

    @JvmStatic
    fun getLastVisiblePosition(recyclerView: RecyclerView): Int {
        return when (val manager = recyclerView.layoutManager) {
            is LinearLayoutManager -> manager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> manager.findLastVisibleItemPositions(null).maxOrNull()
                ?: RecyclerView.NO_POSITION
            else -> RecyclerView.NO_POSITION
        }
    }
}

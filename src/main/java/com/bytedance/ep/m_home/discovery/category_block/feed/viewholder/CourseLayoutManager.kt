/*
 * Lays out children in one horizontal row, left to right, and turns off horizontal scrolling so
 * the row never scrolls sideways.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class CourseLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }
}

/*
 * Controls a floating view placed in a FrameLayout that can be bound to RecyclerViews and a
 * SmartRefreshLayout and reports whether it is showing.
 */
package com.bytedance.ep.i_operation

import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout

interface FloatAdView {
    /**
     * alignBottom defaults to false, so Kotlin callers may omit it.
     */
    fun showFloatAd(container: FrameLayout, alignBottom: Boolean = false, )

    fun bindRecyclerView(recyclerView: RecyclerView)

    fun bindRecyclerViewAt(recyclerView: RecyclerView, top: Int)

    fun setRecyclerViewOffset(recyclerView: RecyclerView, top: Int, bottom: Int)

    fun bindRefreshLayout(refreshLayout: SmartRefreshLayout)

    fun setRefreshEnabled(enabled: Boolean)

    fun dismiss()

    fun hide()

    fun isShowing(): Boolean
}

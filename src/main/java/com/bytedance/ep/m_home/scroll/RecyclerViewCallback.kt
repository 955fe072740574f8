/*
 * Contract for objects tied to a RecyclerView: attach a view, react to visibility changes, supply
 * a footer view and report whether loading is enabled.
 */
package com.bytedance.ep.m_home.scroll

import android.view.View

import androidx.recyclerview.widget.RecyclerView

interface RecyclerViewCallback {
    fun attachRecyclerView(recyclerView: RecyclerView?)

    fun onVisibilityChanged(recyclerView: RecyclerView?, visibility: Boolean)

    fun getFooterView(): View?

    fun isLoadingEnabled(): Boolean
}

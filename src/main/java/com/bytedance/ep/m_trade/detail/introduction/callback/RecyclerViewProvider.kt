/*
 * Exposes a nullable RecyclerView, so every caller must handle null.
 */
package com.bytedance.ep.m_trade.detail.introduction.callback

import androidx.recyclerview.widget.RecyclerView

interface RecyclerViewProvider {
    val recyclerView: RecyclerView?
}

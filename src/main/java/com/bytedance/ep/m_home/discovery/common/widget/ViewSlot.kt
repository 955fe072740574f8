/*
 * Mutable holder pairing an optional view with an adapter position, a count and an offset.
 */
package com.bytedance.ep.m_home.discovery.common.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewSlot(
    var view: View? = null,
    var position: Int = RecyclerView.NO_POSITION,
    var count: Int = 0,
    var offset: Int = 0
)

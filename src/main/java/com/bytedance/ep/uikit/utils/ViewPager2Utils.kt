package com.bytedance.ep.uikit.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2 shows its pages through a RecyclerView, its one child.
 */
object ViewPager2Utils {
    @JvmStatic
    fun getRecyclerView(viewPager: ViewPager2): RecyclerView? {
        return viewPager.getChildAt(0) as? RecyclerView
    }
}

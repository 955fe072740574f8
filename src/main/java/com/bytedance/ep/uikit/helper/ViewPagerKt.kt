/*
 * Returns ViewPager2's RecyclerView, taken from its first child, or null when that child isn't
 * one.
 */
package com.bytedance.ep.uikit.helper

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.findRecyclerView(): RecyclerView? {
    if(childCount > 0){
        val childView = getChildAt(0)
        if(childView is RecyclerView){
            return childView
        }
    }
    return null
}

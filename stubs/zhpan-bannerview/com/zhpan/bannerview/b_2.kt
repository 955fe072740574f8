package com.zhpan.bannerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Stand-in for the zhpan BannerViewPager library's page holder (the library is not served): a
 * RecyclerView holder whose page view the project reads as [a].
 */
open class b_2<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    val a: View = itemView
}

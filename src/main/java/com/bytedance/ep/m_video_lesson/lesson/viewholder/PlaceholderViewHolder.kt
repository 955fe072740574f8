/*
 * A holder for PlaceholderItem that binds nothing beyond the base class and exposes the given view
 * as its containerView.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder

internal class PlaceholderViewHolder(containerView: View) :
    BaseItemViewHolder<PlaceholderItem>(containerView) {

    private val itemView = containerView

    override val containerView: View
        get() = itemView
}

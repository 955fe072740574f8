/*
 * This holder binds SpecialTitleViewType rows and only passes the row view on to
 * BaseItemViewHolder.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder

class SpecialTitleViewHolder(
    override val containerView: View
) : BaseItemViewHolder<SpecialTitleViewType>(containerView)

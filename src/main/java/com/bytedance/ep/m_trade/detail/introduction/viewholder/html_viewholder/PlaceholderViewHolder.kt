/*
 * Holds the placeholder layout with no bind override, relying entirely on BaseItemViewHolder.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder.html_viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder

class PlaceholderViewHolder(override val containerView: View) : BaseItemViewHolder<PlaceholderItem>(containerView)

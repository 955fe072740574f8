/*
 * Holds the blank row's view and adds no binding of its own.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder

class BlankViewHolder(override val containerView: View) : BaseItemViewHolder<CellItem>(containerView) {
}

/*
 * Callback interface that receives a clicked InterestLabel and its new selected state.
 */
package com.bytedance.ep.m_mine.interest.view

import com.bytedance.ep.m_mine.interest.model.InterestLabel

interface InterestItemClickListener {
    fun onItemClick(label: InterestLabel, selected: Boolean)
}

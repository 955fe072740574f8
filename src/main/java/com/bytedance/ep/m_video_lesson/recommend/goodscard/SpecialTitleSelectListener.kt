/*
 * Callback fired when a tab index row is tapped; TabListHolder implements it.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import com.bytedance.ep.m_video_lesson.model.SpecialTitleItem

interface SpecialTitleSelectListener {
    fun onSpecialTitleSelected(titleItem: SpecialTitleItem)
}

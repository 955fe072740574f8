/*
 * Declares one callback that asks an implementer to scroll to a given special title item.
 */
package com.bytedance.ep.m_video_lesson.recommend

import com.bytedance.ep.m_video_lesson.model.SpecialTitleItem

interface RecommendScroller {
    fun scrollToItem(item: SpecialTitleItem)
}

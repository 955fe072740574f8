/*
 * Opens the goods list page for a chosen special issue title.
 */
package com.bytedance.ep.m_video_lesson.recommend.specialIssue

import com.bytedance.ep.m_video_lesson.model.SpecialTitleItem

interface SpecialIssueNavigator {
    fun openSpecialIssueGoodsListPage(titleItem: SpecialTitleItem)
}

package com.bytedance.ep.m_homework.growth

/**
 * 弹窗内容数据
 */
data class GrowthDialogContent(
    val title: String,
    val content: String,
    val growthCount: Int
)

package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.widget

/**
 * Colours (resource ids) of the download panel's resolution choices, normal and selected, of the
 * divider between them, and the height the resolution row opens to.
 */
data class ResolutionItemStyle(
    val titleColor: Int,
    val selectedTitleColor: Int,
    val subtitleColor: Int,
    val selectedSubtitleColor: Int,
    val dividerColor: Int,
    val height: Int
)

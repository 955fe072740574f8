package com.bytedance.ep.m_video_lesson.video.layer.mark

/**
 * The player's marks (written from its callers: the mark layers and the more-action panel, which
 * asks the page's one to redraw its marks after the "ignore others' marks" switch).
 */
interface MarkController {
    fun refreshMarks()
}

package com.bytedance.ep.m_video_lesson.video.layer.mark

/**
 * The mark buttons' actions on the player (written from its callers: `MarkLayerView` calls them,
 * `MarkActionLayer` does them): the important mark, the question to the teacher, the screen capture.
 */
interface MarkActions {
    fun showMarkPanel()

    fun notifyMarksChanged()

    fun hideMarkPanel()
}

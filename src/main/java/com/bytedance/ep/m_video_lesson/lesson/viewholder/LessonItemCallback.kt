package com.bytedance.ep.m_video_lesson.lesson.viewholder

/**
 * What the course row (LevelCourseViewHolder) tells the rows inside it: whether it has been
 * scrolled to the selected lesson, after which the row's cards may report their impressions.
 * Written from its callers.
 */
interface LessonItemCallback {
    var isChecked: Boolean
}

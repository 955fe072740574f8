/*
 * A lesson intent holding the course id and version used to load categories locally.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

data class FetchCourseCategoriesFromLocalIntent(val courseId: Long, val courseVersion: Long) :
    ILessonIntent

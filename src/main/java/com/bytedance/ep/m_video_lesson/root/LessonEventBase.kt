package com.bytedance.ep.m_video_lesson.root

/**
 * Marker type with no members, grouping the lesson callback interfaces.
 */
internal interface LessonEventBase

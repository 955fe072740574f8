/*
 * Page loader that also lets listeners register and unregister for the all-lessons page's
 * visibility changes.
 */
package com.bytedance.ep.m_video_lesson.category.listing

interface OpenAllLessonListPageHost : LessonPageLoader {
    interface OpenAllLessonListPageListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    fun registerOpenAllLessonListPage(listener: OpenAllLessonListPageListener)
    fun unRegisterOpenAllLessonListPage(listener: OpenAllLessonListPageListener)
}

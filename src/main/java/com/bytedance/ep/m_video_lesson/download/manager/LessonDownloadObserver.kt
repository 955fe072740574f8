/*
 * Base class for the observers LessonDownloadHandler notifies of start, pause and finish; a null
 * courseId or lessonId matches any value, and every callback does nothing unless overridden.
 */
package com.bytedance.ep.m_video_lesson.download.manager

import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo

abstract class LessonDownloadObserver(public var courseId: Long? = null, public val lessonId: Long? = null) {
    open fun onStart(lessonDownloadInfo: LessonDownloadInfo) {

    }
    open fun onPause(lessonDownloadInfo: LessonDownloadInfo) {

    }

    open fun onFinish(lessonDownloadInfo: LessonDownloadInfo) {

    }
}

/*
 * Tells whether a lesson's download has finished by looking up its record in LessonDownloadManager
 * by course id and lesson id.
 */
package com.bytedance.ep.m_video_lesson.utils.helper

import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.util.isDownloadSuccess
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

fun isLessonDownloaded(lessonInfo: LessonInfo): Boolean {
    val downloadInfo = LessonDownloadManager.getLessonDownloadInfo(lessonInfo.courseId, lessonInfo.lessonId)
    // A lesson with no download record counts as not downloaded.
    return if (downloadInfo != null) {
        downloadInfo.isDownloadSuccess()
    } else {
        false
    }
}

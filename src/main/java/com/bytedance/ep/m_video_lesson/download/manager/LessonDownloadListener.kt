/*
 * Declares the callbacks through which a LessonDownloader reports progress, state changes and
 * completion, each passing the downloader and the lesson's download info, plus a query for whether
 * the listener is still listening.
 */
package com.bytedance.ep.m_video_lesson.download.manager

import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo

interface LessonDownloadListener {
    fun onProgress(lessonDownloader: LessonDownloader, lessonDownloadInfo: LessonDownloadInfo)
    fun onStateChanged(lessonDownloader: LessonDownloader, lessonDownloadInfo: LessonDownloadInfo)
    fun onComplete(lessonDownloader: LessonDownloader, lessonDownloadInfo: LessonDownloadInfo)
    fun onStateChangedWithResult(
        success: Boolean,
        lessonDownloader: LessonDownloader,
        lessonDownloadInfo: LessonDownloadInfo
    )

    fun isListening():Boolean
}

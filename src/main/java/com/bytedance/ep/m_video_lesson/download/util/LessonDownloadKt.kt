/*
 * Gives LessonDownloadInfo extension functions that each forward to LessonDownloadManager, so
 * callers query and control a lesson's download through the lesson object itself. On the control
 * side, startLesson and resumeLesson both call resume, stopLesson calls suspend, pauseLesson calls
 * deleteSync and cancelLesson calls deleteAsync. getTaskInfo, getTaskError and getDownloadItem
 * return null when the manager has no task or downloader for the lesson.
 */
package com.bytedance.ep.m_video_lesson.download.util

import com.bytedance.ep.m_video_lesson.download.bean.CourseDownloadInfo
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.constant.ErrorType
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

fun LessonDownloadInfo.pauseLesson() {
    LessonDownloadManager.deleteSync(this)
}

fun LessonDownloadInfo.resumeLesson() {
    LessonDownloadManager.resume(this)
}

fun LessonDownloadInfo.cancelLesson() {
    LessonDownloadManager.deleteAsync(this)
}

fun LessonDownloadInfo.startLesson() {
    LessonDownloadManager.resume(this)
}

fun LessonDownloadInfo.stopLesson() {
    LessonDownloadManager.suspend(this)
}

fun LessonDownloadInfo.isLessonPaused(): Boolean {
    return LessonDownloadManager.isPaused(this)
}

/**
 * Pending here means the manager does not hold the lesson at all.
 */
fun LessonDownloadInfo.isLessonPending(): Boolean {
    return LessonDownloadManager.isNotManaged(this)
}

fun LessonDownloadInfo.isDownloadSuccess(): Boolean {
    return LessonDownloadManager.isCompleted(this)
}

fun LessonDownloadInfo.isLessonDownloading(): Boolean {
    return LessonDownloadManager.isRunning(this)
}

fun LessonDownloadInfo.isDownloadFailed(): Boolean {
    return LessonDownloadManager.hasError(this)
}

fun LessonDownloadInfo.getTaskInfo(): String? {
    return LessonDownloadManager.getTask(this)?.toString()
}

fun LessonDownloadInfo.getTaskError(): String? {
    return LessonDownloadManager.getTask(this)?.error?.toString()
}

fun LessonDownloadInfo.getErrorType(): ErrorType? {
    return LessonDownloadManager.getErrorType(this)
}

fun LessonDownloadInfo.getDownloadedSize(): Long {
    return LessonDownloadManager.getDownloadedBytes(this)
}

fun LessonDownloadInfo.getTotalSize(): Long {
    return LessonDownloadManager.getTotalBytes(this)
}

/**
 * Gives a whole-number percent. A total of 0 or less gives 0, and 1023 of 2048 bytes gives 102300
 * / 2048 = 49, since multiplying before the Long division keeps the fraction from truncating to 0
 * first.
 */
fun LessonDownloadInfo.getDownloadProgress(): Int {
    val totalSize = getTotalSize()
    if (totalSize <= 0L) {
        return 0
    }
    return (getDownloadedSize() * 100 / totalSize).toInt()
}

fun LessonDownloadInfo.getLastUpdateTime(): Long {
    return LessonDownloadManager.getCurrentSpeed(this)
}

fun LessonDownloadInfo.getLessonInfo(): LessonInfo? {
    return LessonDownloadManager.getLessonInfo(this)
}

fun LessonDownloadInfo.getDownloadItem(): CourseDownloadInfo? {
    return LessonDownloadManager.getLessonDownloader(this)?.courseDownloadInfo
}

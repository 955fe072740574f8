/*
 * Builds and sends analytics events for the lesson download screens through LogEvent.EventBuilder:
 * each method obtains a builder by event name, chains string and int fields, and ends with flush.
 * Many events carry course_id as a string and a fixed course_type of video. Some methods drop the
 * event when the event name or enterFrom is null. Lesson results go through
 * reportLessonDownloadResult or reportLessonDownloadCancel, and both share
 * reportLessonDownloadResultEvent, so success, failure and cancel events have the same fields.
 */
package com.bytedance.ep.m_video_lesson.download.util

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.constant.ErrorType
import com.ss.ttvideoengine.Resolution

object DownloadTracker {
    /** The tracker under the name its Kotlin callers reach it by. */
    val instance: DownloadTracker
        get() = this

    fun reportPlayDownloadPageShow(courseId: Long, enterFrom: String?) {
        // Returns before building anything when enterFrom is null, so this page-show event is only
        // sent with an entry source; reportVideoPlayDownloadClick follows the same rule.
        enterFrom ?: return
        LogEvent.EventBuilder.obtain("video_play_download_page_show")
            .addString("course_id", courseId.toString())
            .addString("course_type", "video")
            .addString("enter_from", enterFrom)
            .flush()
    }

    fun reportVideoPlayDownloadClick(
        courseId: Long,
        lessonId: Long?,
        isAll: Boolean,
        lessonCount: Int?,
        resolution: Resolution,
        enterFrom: String?,
    ) {
        enterFrom ?: return
        // resolution_is_adjust is 1 when the chosen resolution differs from ResolutionSelector's
        // global resolution and 0 when they match; type is all_in for a whole-course download and
        // lesson_cell otherwise.
        LogEvent.EventBuilder.obtain("video_play_download_click")
            .addString("course_id", courseId.toString())
            .addString("course_type", "video")
            .addString("type", if (isAll) "all_in" else "lesson_cell")
            .addString("resolution", ResolutionSelector.getResolutionTag(resolution))
            .addInt("resolution_is_adjust", if (ResolutionSelector.getGlobalResolution() != resolution) 1 else 0)
            .addString("enter_from", enterFrom)
            .let {
                // Each let passes the builder through unchanged when its value is null, so
                // lesson_id and lesson_count appear only when given and the chain still reaches
                // flush.
                if (lessonId != null) {
                    it.addString("lesson_id", lessonId.toString())
                } else {
                    it
                }
            }
            .let {
                if (lessonCount != null) {
                    it.addInt("lesson_count", lessonCount)
                } else {
                    it
                }
            }
            .flush()
    }

    fun reportMyDownloadPageShow(enterFrom: String?) {
        // Unlike the play-page show event, enterFrom is passed here even when null; what addString
        // does with null is up to LogEvent.
        LogEvent.EventBuilder.obtain("my_download_page_show")
            .addString("enter_from", enterFrom)
            .flush()
    }

    fun reportMyDownloadDoneShow(courseId: Long, isInvalid: Int) {
        LogEvent.EventBuilder.obtain("my_download_done_show")
            .addString("event_page", "download")
            .addString("course_id", courseId.toString())
            .addString("course_type", "video")
            .addString("tab", "downloaded_course")
            .addInt("is_invalid", isInvalid)
            .flush()
    }

    fun reportMyDownloadDoneClick(courseId: Long, isInvalid: Int) {
        LogEvent.EventBuilder.obtain("my_download_done_click")
            .addString("course_id", courseId.toString())
            .addString("course_type", "video")
            .addInt("is_invalid", isInvalid)
            .flush()
    }

    fun reportLessonDownloadPopup(lessonDownloadInfo: LessonDownloadInfo, actionType: String) {
        LogEvent.EventBuilder.obtain("download_lesson_cell_popup")
            .addString("course_id", lessonDownloadInfo.courseId.toString())
            .addString("course_type", "video")
            .addString("lesson_id", lessonDownloadInfo.lessonId.toString())
            .addString("action_type", actionType)
            .flush()
    }

    fun reportAllLessonPopup(courseId: Long, actionType: String) {
        LogEvent.EventBuilder.obtain("download_all_lesson_popup")
            .addString("course_id", courseId.toString())
            .addString("course_type", "video")
            .addString("action_type", actionType)
            .flush()
    }

    fun reportMyDownloadedLessonClick(
        lessonDownloadInfo: LessonDownloadInfo, enterFrom: String
    ) {
        LogEvent.EventBuilder.obtain("my_downloaded_lesson_click")
            .addString("course_id", lessonDownloadInfo.courseId.toString())
            .addString("lesson_id", lessonDownloadInfo.lessonId.toString())
            .addString("enter_from", enterFrom)
            .addString("course_type", "video")
            .flush()
    }

    fun reportDownloadAction(eventName: String?, actionType: String?) {
        // A null eventName drops the event, while a null actionType is still handed to the
        // builder.
        eventName ?: return
        LogEvent.EventBuilder.obtain(eventName)
            .addString("action_type", actionType)
            .flush()
    }

    fun reportDownloadActionWithParams(
        eventName: String?,
        actionType: String?,
        params: Map<String, Any?>?,
    ) {
        eventName ?: return
        // The caller's params are added after action_type in the same event.
        LogEvent.EventBuilder.obtain(eventName)
            .addString("action_type", actionType)
            .addAll(params)
            .flush()
    }

    /**
     * Success is checked before failure, so a lesson that is both completed and in error counts as
     * success; a failed lesson with NOT_ENOUGH_DISK_SPACE gives result fail and fail_reason
     * storage, and a failure with no error type gives fail with a null reason.
     */
    fun reportLessonDownloadResult(lessonDownloadInfo: LessonDownloadInfo) {
        // Any other state, such as running, paused or not managed, hits else and returns without
        // sending an event.
        val (result, failReason) = when {
            lessonDownloadInfo.isDownloadSuccess() -> "success" to null
            lessonDownloadInfo.isDownloadFailed() -> "fail" to when (lessonDownloadInfo.getErrorType()) {
                ErrorType.NETWORK_ERROR -> "network"
                ErrorType.RESOURCE_ERROR -> "resource"
                ErrorType.NOT_ENOUGH_DISK_SPACE -> "storage"
                ErrorType.UNKNOWN -> "else"
                null -> null
            }
            else -> return
        }
        reportLessonDownloadResultEvent(lessonDownloadInfo, result, failReason)
    }

    /**
     * Shared by the result and cancel paths so both send the same fields; resolution_is_adjust
     * compares the lesson's resolution with the global one, the same way the click event does.
     */
    private fun reportLessonDownloadResultEvent(
        lessonDownloadInfo: LessonDownloadInfo,
        result: String,
        failReason: String?
    ) {
        LogEvent.EventBuilder.obtain("video_lesson_download_result")
            .addString("course_id", lessonDownloadInfo.courseId.toString())
            .addString("lesson_id", lessonDownloadInfo.lessonId.toString())
            .addString("course_type", "video")
            .addString("resolution", ResolutionSelector.getResolutionTag(lessonDownloadInfo.resolution))
            .addInt("resolution_is_adjust", if (ResolutionSelector.getGlobalResolution() != lessonDownloadInfo.resolution) 1 else 0)
            .addString("result", result)
            .addString("fail_reason", failReason)
            .flush()
    }

    fun reportMyDownloadDoneLessonShow(params: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain("my_download_done_lesson_show")
            .addAll(params)
            .flush()
    }

    fun reportDownloadDeleteClick(isCourse: Boolean, params: Map<String, Any?>) {
        // isCourse picks between the course and lesson delete event names; the rest of the event
        // is the params.
        LogEvent.EventBuilder.obtain(if (isCourse) "my_download_course_delete" else "my_download_lesson_delete")
            .addAll(params)
            .flush()
    }

    fun reportMyDownloadIngCellClick() {
        LogEvent.EventBuilder.obtain("my_download_ing_cell_click")
            .flush()
    }

    fun reportLessonDownloadCancel(lessonDownloadInfo: LessonDownloadInfo){
        // Sends a cancel result with no fail reason and without checking the download state.
        reportLessonDownloadResultEvent(lessonDownloadInfo, "cancel", null)
    }

    fun reportMoreLessonClick(courseId: Long){
        LogEvent.EventBuilder.obtain("download_more_lesson_click")
            .addString("course_id", courseId.toString())
            .addString("course_type", "video")
            .flush()
    }

    fun reportInvalidLessonToastShow(params: Map<String, Any?>){
        LogEvent.EventBuilder.obtain("invalid_lesson_toast_show")
            .addAll(params)
            .flush()
    }

    fun reportDownloadEnterClick(courseId: Long, lessonId: Long){
        LogEvent.EventBuilder.obtain("download_enter_click")
            .addString("course_id", courseId.toString())
            .addString("course_type", "video")
            .addString("lesson_id", lessonId.toString())
            .flush()
    }

    fun reportResolutionSelectClick(courseId: Long, resolution: Resolution){
        // Unlike the click and result events, this one has no resolution_is_adjust field.
        LogEvent.EventBuilder.obtain("download_resolution_select_click")
            .addString("course_id", courseId.toString())
            .addString("course_type", "video")
            .addString("resolution", ResolutionSelector.getResolutionTag(resolution))
            .flush()
    }
}

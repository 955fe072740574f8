package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.view

import com.bytedance.ep.m_video_lesson.download.bean.DownloadPage
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.ss.ttvideoengine.Resolution

/**
 * Sink the presenter pushes panel state into; course detail, download page and resolution list may
 * all be null.
 */
interface LessonDownloadView {

    fun setCourseDetail(courseDetail: CourseDetailInfoResponse?)

    fun setDownloadItem(downloadPage: DownloadPage?)

    fun setLoadStatus(loadStatus: LoadStatus)

    fun setResolution(resolution: Resolution)

    fun setResolutions(resolutions: List<Resolution>?)

    fun setCourseId(courseId: Long)
}

/*
 * Callback contract through which the download panel receives the course detail, loaded pages,
 * load status, resolution choices and used cache size. Every member takes nullable input except
 * status and size.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.view

import com.bytedance.ep.m_video_lesson.download.bean.DownloadPage
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.ss.ttvideoengine.Resolution

interface LessonDownloadView {

    fun onCourseDetailLoaded(courseDetail: CourseDetailInfoResponse?)

    fun onPageLoaded(downloadPage: DownloadPage?)

    fun onLoadStatusChanged(loadStatus: LoadStatus)

    fun onResolutionChanged(resolution: Resolution?)

    fun onResolutionListLoaded(resolutions: List<Resolution>?)

    fun onCachedSizeUpdated(usedSpace: Long)
}

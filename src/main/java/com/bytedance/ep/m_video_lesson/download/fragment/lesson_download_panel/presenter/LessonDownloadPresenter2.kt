package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.presenter

import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.view.LessonDownloadView
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.ss.ttvideoengine.Resolution

/**
 * Presenter for the lesson download panel. loadDownloadList supplies the course, its first page of cells with
 * the cursors on either side, and the view to update.
 */
interface LessonDownloadPresenter2 {

    fun getResolutions(): MutableList<Resolution>?

    fun getResolution(): Resolution?

    fun getCourseDetail(): CourseDetailInfoResponse?

    fun init()

    /**
     * Either cursor may be null.
     */
    fun loadDownloadList(
        courseId: Long,
        courseDetail: CourseDetailInfoResponse?,
        specifiedLessonInfos: List<Cell>?,
        forwardCursor: Cursor?,
        backwardCursor: Cursor?,
        view: LessonDownloadView?
    )

    fun release()

    /**
     * Sets the resolution used for downloads, read back through resolution.
     */
    fun setResolution(resolution: Resolution)

    fun refresh()

    fun selectAll()

    fun isAllSelected(): Boolean

    fun isDownloading(): Boolean

    fun onDestroy()
}

/*
 * Holds the per-course summary behind one downloaded-course row: lesson totals, watched count,
 * total byte size, course detail, download info and whether the row is swiped open. All fields are
 * mutable, and update changes any of them in place and returns the same instance so calls can be
 * chained.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group

import com.bytedance.ep.m_video_lesson.download.bean.CourseDownloadInfo
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class DownloadedLessonGroup(
    val courseId: Long,
    var totalCount: Int = 0,
    var watchedCount: Int = 0,
    var totalSize: Long = 0L,
    var courseDetail: CourseDetailInfoResponse? = null,
    var courseDownloadInfo: CourseDownloadInfo? = null,
    var isSwipe: Boolean = false,
) {
    // A null argument keeps the current value of that field.
    fun update(
        totalCount: Int? = null,
        watchedCount: Int? = null,
        totalSize: Long? = null,
        courseDetail: CourseDetailInfoResponse? = null,
        courseDownloadInfo: CourseDownloadInfo? = null,
        isSwipe: Boolean? = null,
    ): DownloadedLessonGroup {
        // If the proxy reports the call as supported, its result is returned and none of the
        // fields below change.
        val result = PatchProxy.proxy(arrayOf(totalCount, watchedCount, totalSize, courseDetail, courseDownloadInfo, isSwipe), this, changeQuickRedirect, false, 18941)
        if (result.isSupported) {
            return result.result as DownloadedLessonGroup;
        }
        this.totalCount = totalCount ?: this.totalCount
        this.watchedCount = watchedCount ?: this.watchedCount
        this.totalSize = totalSize ?: this.totalSize
        this.courseDetail = courseDetail ?: this.courseDetail
        this.courseDownloadInfo = courseDownloadInfo ?: this.courseDownloadInfo
        this.isSwipe = isSwipe ?: this.isSwipe
        return this
    }
    /**
     * changeQuickRedirect is null unless it is set from elsewhere, and it is passed to the proxy
     * call in update.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

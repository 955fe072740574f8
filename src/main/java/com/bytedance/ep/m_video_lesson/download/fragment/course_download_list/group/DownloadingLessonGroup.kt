/*
 * Holds the summary for the in-progress downloads row: how many lessons are pending and which
 * lesson is shown. update mutates it in place and returns the same instance.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group

import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class DownloadingLessonGroup(
    var pendingCount: Int = 0,
    var displayLesson: LessonDownloadInfo? = null
) {
    fun update(
        pendingCount: Int?,
        displayLesson: LessonDownloadInfo?
    ): DownloadingLessonGroup {
        val result = PatchProxy.proxy(arrayOf(pendingCount, displayLesson), this, changeQuickRedirect, false, 18951)
        if (result.isSupported) {
            return result.result as DownloadingLessonGroup;
        }
        this.pendingCount = pendingCount ?: this.pendingCount
        // Unlike pendingCount, a null displayLesson is stored as is, so passing null clears the
        // shown lesson.
        this.displayLesson = displayLesson
        return this
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

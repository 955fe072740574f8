/*
 * Listens for finished lesson downloads of one course. When a download succeeds, it asks the
 * fragment to refresh the horizontal list for that lesson id.
 */
package com.bytedance.ep.m_video_lesson.lesson

import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadObserver
import com.bytedance.ep.m_video_lesson.download.util.isDownloadSuccess
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class HorizontalOutlineFragmentDownloadListener(
    private val fragment: HorizontalOutlineFragment,
    courseId: Long
) : LessonDownloadObserver(courseId) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onFinish(lessonDownloadInfo: LessonDownloadInfo) {
        if (PatchProxy.proxy(arrayOf(lessonDownloadInfo), this, changeQuickRedirect, false, 19697).isSupported) return
        // The base observer's handling runs first, before the list refresh. Failed downloads get
        // only this base handling.
        super.onFinish(lessonDownloadInfo)
        if (lessonDownloadInfo.isDownloadSuccess()) {
            fragment.updateHorizontalList(lessonDownloadInfo.lessonId)
        }
    }
}

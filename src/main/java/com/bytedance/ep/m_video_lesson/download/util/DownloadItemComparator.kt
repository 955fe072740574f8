package com.bytedance.ep.m_video_lesson.download.util

import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo

class DownloadItemComparator : java.util.Comparator<Any?> {

    /**
     * Non-null arguments must be LessonDownloadInfo, or the cast throws.
     */
    override fun compare(a: Any?, b: Any?): Int = compareDownloadItems(a as LessonDownloadInfo?, b as LessonDownloadInfo?)

    fun compareDownloadItems(a: LessonDownloadInfo?, b: LessonDownloadInfo?): Int {
        val aParent = a?.let { it.getDownloadItem() }
        val bParent = b?.let { it.getDownloadItem() }

        // Items under the same download item are ordered by ascending lesson number, with nulls
        // treated as Int.MAX_VALUE. Items under different download items put the newer createTime
        // first.
        return if (aParent == bParent) {
            (a?.lessonNum ?: Int.MAX_VALUE) - (b?.lessonNum ?: Int.MAX_VALUE)
        } else {
            (bParent?.createTime ?: 0L).compareTo(aParent?.createTime ?: 0L)
        }
    }
}
